/*
 * Request body for ServiceApi.changePassword.
 */
package com.weldeto.converter.net.bean;

import java.io.Serializable;

/**
 * 修改密码请求体
 */
public class ChangePasswordReq implements Serializable {
    public String user;
    /**
     * Preset to sms, so it is sent with that value unless a caller overwrites it.
     */
    public String type = "sms";
    public String oldPassword;
    public String password;
    public String token;
}
