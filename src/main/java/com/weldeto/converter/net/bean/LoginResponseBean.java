/*
 * Parsed reply of ServiceApi.login, including the token the server returns.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

public class LoginResponseBean extends BaseBean {
    public String name;
    public String token;
    public String user;
    public String desc;
}
