/*
 * Event carrying an int address in a public, mutable field.
 */
package com.weldeto.converter.event;

public class DeviceAddressChangeEvent {

    public int address;

    public DeviceAddressChangeEvent(int address) {
        this.address = address;
    }
}
