/*
 * Reply of changePassword, adding a user field to what BaseBean maps.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

/**
 * 修改密码返回值
 */
public class ChangePasswordResp extends BaseBean {
    public String user;
}
