/*
 * Plain Serializable holder for user, name and desc strings.
 */
package com.weldeto.converter.net.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    public String user;
    public String name;
    public String desc;
}
