/*
 * Request body for ServiceApi.login, carrying a username and a password.
 */
package com.weldeto.converter.net.bean;

import java.io.Serializable;

public class LoginRequestBean implements Serializable {
    public String username;
    public String password;
}
