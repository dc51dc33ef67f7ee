/*
 * Event carrying one MessageMode in a public, mutable field.
 */
package com.weldeto.converter.event;

import com.weldeto.converter.message.MessageMode;

public class ModeChangeEvent {

    public MessageMode mode;

    public ModeChangeEvent(MessageMode mode) {
        this.mode = mode;
    }
}
