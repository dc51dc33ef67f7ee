/*
 * Request body for ServiceApi.register; every field starts null until the caller sets it.
 */
package com.weldeto.converter.net.bean;

import java.io.Serializable;

public class RegisterRequestBean implements Serializable {
    public String user;
    public String password;
    public String name;
    public String email;
    public String phone;
    public String desc;
    public String openid;
}
