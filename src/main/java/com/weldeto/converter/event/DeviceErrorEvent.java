/*
 * Event wrapping a single final String that is set once at construction.
 */
package com.weldeto.converter.event;

public class DeviceErrorEvent {

    public final String value;

    public DeviceErrorEvent(String value) {
        this.value = value;
    }
}
