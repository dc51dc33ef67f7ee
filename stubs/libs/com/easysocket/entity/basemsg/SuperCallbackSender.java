// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.entity.basemsg;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

/**
 * A message whose reply is matched by its callback id. Holds no fields, so Gson writes only the
 * subclass's fields.
 */
public abstract class SuperCallbackSender implements ISendable {
    public abstract byte[] pack();

    public abstract void generateCallbackId();

    public abstract String getCallbackId();

    @Override
    public byte[] parse() {
        return pack();
    }
}
