/*
 * One item of getConfigDeviceStateList: a user plus a map of per-device state entries.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.util.Map;

public class ConfigDeviceStateBean extends BaseBean {
    public String user;
    /**
     * Keyed by a string per device; the boxed Integer fields stay null when a response omits them.
     */
    public Map<String, DeviceInfo> value;

    public static class DeviceInfo{
        public Integer online;
        public String ip;
        public Integer port;
        public String userId;
        public Integer used;
    }
}
