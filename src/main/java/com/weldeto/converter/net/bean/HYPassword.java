/*
 * Password configuration record from getHYPassword, holding the creator, timestamps and a value
 * that carries the password string.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;

public class HYPassword extends BaseBean {

    /**
     * creator : {"name":"ROOT","id":"admin","_id":"5d10ba165beaae0ebd6dd66a"}
     * project : conventor0207
     * user : admin
     * type : parameter
     * key : HYPassword
     * value : {"password":"..."}
     * createtime : 2020/05/07 13:59:06
     * updatetime : 2020/05/07 13:59:06
     * _id : HYPassword
     */

    public CreatorDTO creator;
    public String project;
    public String user;
    public String type;
    public String key;
    /**
     * value.password carries the configured password; value is null when the response has no value
     * object.
     */
    public ValueDTO value;
    /**
     * Both times are strings in the server's yyyy/MM/dd HH:mm:ss form.
     */
    public String createtime;
    public String updatetime;
    public String _id;

    /**
     * Same shape as ErrorEventBean.CreatorDTO, but declared separately.
     */
    public static class CreatorDTO implements Serializable {
        /**
         * name : ROOT
         * id : admin
         * _id : 5d10ba165beaae0ebd6dd66a
         */

        public String name;
        public String id;
        public String _id;
    }

    public static class ValueDTO implements Serializable {
        public String password;
    }
}
