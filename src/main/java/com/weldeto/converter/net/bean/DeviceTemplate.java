/*
 * Device template record returned by getDeviceList and getDeviceInfo, holding its metadata and
 * sample units.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The Boolean and Integer fields are boxed and stay null when the server omits them, so test for
 * null before unboxing.
 */
public class DeviceTemplate extends BaseBean {

    /**
     * sampleUnits : [{"name":"暂无信号","type":"enum","value":"0","id":0,"_id":"PC20200323163347978"},{"name":"暂无信号","type":"enum","value":"1","id":1,"_id":"PC20200323164319799"}]
     * tag : A
     * user : conventor0207
     * project : product
     * symbol : MAC
     * vendor : Wecon
     * template : MACe
     * base : M
     * name : 机组
     * type : MACV
     * createtime : 2020/04/06 17:27:59
     * updatetime : 2020/04/06 17:27:59
     * desc :
     * enable : true
     * version : 1.0.0
     * visible : true
     * _timestamp : 1586165279837
     * _index : 1
     * _id : DFVWJlsj
     * __v : 0
     */

    public String tag;
    public String user;
    public String project;
    public String symbol;
    public String vendor;
    public String template;
    public String base;
    public String name;
    public String type;
    public String createtime;
    public String updatetime;
    public String desc;
    public Boolean enable;
    public String version;
    public Boolean visible;
    public Integer _index;
    public String _id;
    public Integer __v;
    /**
     * Separate from _index, which the server sends; index is not part of the server sample.
     */
    public Integer index;   // 用到的时候保存
    /**
     * One entry per sample unit of the template; the sample shows enum units with string values.
     */
    public List<SampleUnitsDTO> sampleUnits;

    /**
     * Each unit has a name, type and value, plus two ids.
     */
    public static class SampleUnitsDTO implements Serializable {
        /**
         * name : 暂无信号
         * type : enum
         * value : 0
         * id : 0
         * _id : PC20200323163347978
         */

        public String name;
        public String type;
        public String value;
        /**
         * Mapped as a String, although the sample shows a numeric id.
         */
        public String id;
        public String _id;
    }
}
