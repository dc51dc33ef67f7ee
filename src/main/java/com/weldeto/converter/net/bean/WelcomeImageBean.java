/*
 * Plain data holder for a keyed record with project, user and timestamp strings, whose nested
 * value carries a single URL string.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;

public class WelcomeImageBean extends BaseBean {

    public String _id;
    public String key;
    public String type;
    public String project;
    public String user;
    public String updatetime;
    public String createtime;
    public ValueDTO value;

    public static class ValueDTO implements Serializable {
        public String url;
    }
}
