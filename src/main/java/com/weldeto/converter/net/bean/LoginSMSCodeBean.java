/*
 * Reply of loginBySMSCode, with the phone and the returned token.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

public class LoginSMSCodeBean extends BaseBean {
    public String phone;
    public String token;
}
