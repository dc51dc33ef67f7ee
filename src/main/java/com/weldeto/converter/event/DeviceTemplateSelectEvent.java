/*
 * Event carrying a DeviceTemplate in a public, mutable field that is set by the constructor.
 */
package com.weldeto.converter.event;

import com.weldeto.converter.net.bean.DeviceTemplate;

public class DeviceTemplateSelectEvent {

    public DeviceTemplate deviceTemplate;

    public DeviceTemplateSelectEvent( DeviceTemplate deviceTemplate) {
        this.deviceTemplate = deviceTemplate;
    }
}
