/*
 * Resource record returned by uploadImage, describing the stored file, where it lives and who
 * created it.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The boxed fields stay null when the response omits them; the times are plain strings.
 */
public class UploadImageResp extends BaseBean {

    /**
     * creator : {"name":"ADMIN","id":"admin","_id":"5e82b7299e2ca42bc719d7e9"}
     * resource : resource/upload/a/public
     * type : resource
     * size :
     * name : http.txt
     * path : a/public
     * extension : jpg
     * converts : []
     * _source :
     * project :
     * user :
     * version : 1.0.0
     * _timestamp : 1592565201338
     * updatetime : 2020/06/19 17:12:58
     * enable : true
     * visible : true
     * createtime : 2020/06/19 17:12:58
     * _index : 0
     * _id : resource/upload/a/public
     * __v : 0
     */

    public CreatorDTO creator;
    public String resource;
    public String type;
    /**
     * A boxed Integer, null when absent.
     */
    public Integer size;
    public String name;
    public String path;
    public String extension;
    public String _source;
    public String project;
    public String user;
    public String version;
    /**
     * A Long because millisecond timestamps exceed the int range, for example the sample's
     * 1592565201338.
     */
    public Long _timestamp;
    public String updatetime;
    public Boolean enable;
    public Boolean visible;
    public String createtime;
    public Integer _index;
    public String _id;
    public Integer __v;
    /**
     * Untyped list; the sample holds an empty array.
     */
    public List<?> converts;

    /**
     * Creator of the resource: a name and two ids.
     */
    public static class CreatorDTO implements Serializable {
        /**
         * name : ADMIN
         * id : admin
         * _id : 5e82b7299e2ca42bc719d7e9
         */

        public String name;
        public String id;
        public String _id;
    }
}
