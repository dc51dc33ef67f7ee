/*
 * Request body and response for ServiceApi.authorityJudge.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;

/**
 * 权限认证请求体
 */
public class AuthorityJudge extends BaseBean {
    /**
     * Result flag; false until it is set from a response.
     */
    public boolean data;
    /**
     * Created eagerly so callers can fill person, project and user without a null check.
     */
    public ParametersDTO parameters = new ParametersDTO();

    public static class ParametersDTO implements Serializable {

        public String person;
        public String project;
        public String user;

    }
}
