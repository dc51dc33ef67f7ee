/*
 * Authority record posted by sendRegisterOKInfo. The constructor fills key and value, and the
 * other fields start with fixed values.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;
import com.blankj.utilcode.util.TimeUtils;

public class RegisterOKBean extends BaseBean {

    public String key;
    public String project = "conventor0207";
    public String user = "admin";
    public String type = "authority";
    public ValueDTO value;

    public RegisterOKBean() {
        // The key is AU plus the time formatted as yyyyMMddHHmmss, 16 characters in all, so beans
        // built in the same second share a key.
        String dateStr = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
        key = "AU" + dateStr;
        value = new ValueDTO();
    }

    /**
     * days defaults to 0 and user to null; set both before posting.
     */
    public static class ValueDTO {

        /**
         * 第一次注册可用天数
         */
        public int days = 0;

        public String user;

    }
}
