/*
 * Reply of sendSMSCode, with user, phone, code, key and timestamp as strings.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

public class SMSCodeBean extends BaseBean {
    public String user;
    public String phone;
    public String code;
    public String key;
    public String timestamp;
}
