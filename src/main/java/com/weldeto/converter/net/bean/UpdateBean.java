/*
 * Version record from checkUpdate; value carries a version string and a download url.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;

public class UpdateBean extends BaseBean {

    /**
     * value : {"version":"284e89e44af0bb37853e2de7f59fc979","url":"http://203.0.113.10:9444/m"}
     * type : parameter
     * key : conventor0207
     * project : conventor0207
     * user : admin
     */

    public ValueDTO value;

    /**
     * Both fields are strings; value is null when the response has no value object.
     */
    public static class ValueDTO implements Serializable {
        /**
         * version : 284e89e44af0bb37853e2de7f59fc979
         * url : http://203.0.113.10:9444/m
         */

        public String version;
        public String url;
    }
}
