/*
 * Emergency fault code record, posted by sendErrorInfo and listed by getErrorInfoList. The outer
 * fields identify the project, user, key and record type. ValueDTO carries the fault details, the
 * attached signal readings and the photo paths.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike FunctionInfoReqBean, no field has a default here, so callers must set project, user, key
 * and type before posting.
 */
public class ErrorInfoReqBean extends BaseBean {


    /**
     * project : conventor0207
     * user : admin
     * key : EM20200425151109672
     * type : emergency
     * value : {"status":"0","name":"测试","person":"ceshi","group":"bit","id":"et-1587798669601","template":"MACe","plan":"测试","code":"2","reason":"原因","format":"{\"0\":\"正常\",\"1\":\"故障\"}","fault":"停机","templateName":"机组","remark":"备注","functions":[{"divisor":0,"name":"信号","prefix":"S","value":"0","unit":"","signal":"PC20200426102104385"}],"starttime":"2020/04/25 15:01:19","endtime":"2020/04/25 15:11:19","photos":["resource/upload/img/public/b.jpeg"]}
     */


    public String project;
    public String user;
    public String key;
    public String type;
    /**
     * Stays null until assigned, so a record built without it is sent with no value object.
     */
    public ValueDTO value;

    /**
     * The start and end times are strings in the yyyy/MM/dd HH:mm:ss form shown in the sample, not
     * parsed dates.
     */
    public static class ValueDTO implements Serializable {
        /**
         * status : 0
         * name : 测试
         * person : ceshi
         * group : bit
         * id : et-1587798669601
         * template : MACe
         * plan : 测试
         * code : 2
         * reason : 原因
         * format : {"0":"正常","1":"故障"}
         * fault : 停机
         * templateName : 机组
         * remark : 备注
         * functions : [{"divisor":0,"name":"信号","prefix":"S","value":"0","unit":"","signal":"PC20200426102104385"}]
         * starttime : 2020/04/25 15:01:19
         * endtime : 2020/04/25 15:11:19
         * photos : ["resource/upload/img/public/b.jpeg"]
         */

        public String status;
        public String name;
        public String person;
        public String group;
        public String id;
        public String template;
        public String plan;
        public String code;
        public String reason;
        /**
         * A JSON object stored as text, unlike the list of name/value pairs that
         * FunctionInfoReqBean uses for format.
         */
        public String format;
        public String fault;
        public String templateName;
        public String remark;
        public String starttime;
        public String endtime;
        /**
         * One entry per signal reading attached to the record.
         */
        public List<FunctionDTO> functions;
        /**
         * Resource paths in the same form as the upload endpoint's path.
         */
        public List<String> photos;
    }

    /**
     * divisor is a primitive int and holds 0 unless it is set.
     */
    public static class FunctionDTO implements Serializable {
        /**
         * divisor : 0
         * name : 信号
         * prefix : S
         * value : 0
         * unit :
         * signal : PC20200426102104385
         */

        public int divisor;
        public String name;
        public String prefix;
        public String value;
        public String unit;
        public String signal;

    }
}
