/*
 * Data holder pairing a request type string with a nested device serial number and status.
 */
package com.weldeto.converter.net.bean.socket;

import java.io.Serializable;

public class DeviceNotifyBean implements Serializable {

    public String req_type;
    public DataDTO data;

    public static class DataDTO {
        public String serialNo;
        public String status;
    }
}
