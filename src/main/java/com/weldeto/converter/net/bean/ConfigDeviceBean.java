/*
 * Device record sent by sendConfigDevice and returned by the device list and delete calls.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

public class ConfigDeviceBean extends BaseBean {
    /**
     * The key is built once per instance from DN plus the creation time in milliseconds, for
     * example DN1585292599194. Two beans made in the same millisecond therefore share a key.
     */
    public String key = "DN" + System.currentTimeMillis();
    public String project = "conventor0207";
    public String user = "admin";
    public String type = "distribution";
    public int state;
    public ValueDTO value;

    public static class ValueDTO {

        public String desc;
        public String project;
        public String user;
        public String equipment;
    }
}
