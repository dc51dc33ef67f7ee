/*
 * Reply of register, carrying the user, name and token.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

public class RegisterResponseBean extends BaseBean {
    public String user;
    public String name;
    public String token;
}
