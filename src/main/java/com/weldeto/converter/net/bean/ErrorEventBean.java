/*
 * Fault property of a device template, returned by getErrorList and getErrorDetail.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;

/**
 * The boxed fields stay null when the response omits them; the timestamps are plain strings.
 */
public class ErrorEventBean extends BaseBean {

    /**
     * creator : {"name":"ROOT","id":"admin","_id":"5d10ba165beaae0ebd6dd66a"}
     * project : conventor0207
     * template : MACe
     * user : admin
     * type : fault
     * group : bit
     * dataType : bit
     * name : 故障码1
     * value : 0
     * format :  {"0":"false","1":"true"}
     * property : PG20200323100000002
     * version : 1.0.0
     * createtime : 2020/03/23 10:00:00
     * updatetime : 2020/03/23 10:00:00
     * desc :
     * enable : true
     * visible : true
     * _timestamp : 1586499279298
     * _index : 105
     * _id : PG20200323100000002
     * __v : 0
     */

    public CreatorDTO creator;
    public String project;
    public String template;
    public String user;
    public String type;
    public String group;
    public String dataType;
    public String name;
    public String value;
    /**
     * A JSON object kept as raw text that maps value codes to labels, as in the sample. Callers
     * must parse it themselves.
     */
    public String format;
    public String property;
    public String version;
    public String createtime;
    public String updatetime;
    public String desc;
    public Boolean enable;
    public Boolean visible;
    public Integer _index;
    public String _id;
    /**
     * index does not appear in the sample response and is separate from _index.
     */
    public Integer index;

    /**
     * Creator of the record: a name and two ids.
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
}
