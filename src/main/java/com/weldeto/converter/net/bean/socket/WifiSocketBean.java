/*
 * Wraps a caller-supplied byte array so it can be sent as it is; parse() returns that same array
 * without copying it.
 */
package com.weldeto.converter.net.bean.socket;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.io.Serializable;

public class WifiSocketBean implements ISendable, Serializable {

    private final byte[] data;

    public WifiSocketBean(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] parse() {
        return data;
    }
}
