/*
 * Immutable event pairing two MessageMode values with a connection flag; all three public fields
 * are final and set once in the constructor.
 */
package com.weldeto.converter.event;

import com.weldeto.converter.message.MessageMode;

public class ConnectStateChangeEvent {

    public final MessageMode mode;
    public final MessageMode runMode;
    public final boolean isConnect;

    public ConnectStateChangeEvent(MessageMode mode, MessageMode runMode, boolean isConnect) {
        this.mode = mode;
        this.runMode = runMode;
        this.isConnect = isConnect;
    }
}
