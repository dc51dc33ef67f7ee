/*
 * Signal definition record posted by sendFunctionInfo, holding a signal's edit details and value
 * labels. Project, user and type start with fixed values, so a caller supplies key and value.
 * ValueDTO ties the signal to a template and a person, and format maps each raw value to its
 * label.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FunctionInfoReqBean extends BaseBean {


    /**
     * project : conventor0207
     * user : admin
     * value : {"signal":"PC20200324084009733","status":"需要编辑，需要编辑","signalName":"信号位1","person":"张","group":"controlbit","id":"et-1585013103823","template":"MACe","unit":"是","format":[{"name":"0","value":"正常"},{"name":"1","value":"停机"}],"templateName":"机组","desc":"需要编辑","reason":"需要编辑","value":1,"dataType":"enum","starttime":"2020/03/24 08:38:23"}
     * type : code        type影响这个界面的类型   code："采集" profress："控制"
     * key : PC20200324000000001
     */


    public String project = "conventor0207";
    public String user = "admin";
    public ValueDTO value;
    /**
     * Defaults to code; assign the other type string before posting a record of the other kind.
     */
    public String type = "code";
    public String key;

    public static class ValueDTO implements Serializable {
        /**
         * signal : PC20200324084009733
         * status : 需要编辑，需要编辑
         * signalName : 信号位1
         * person : 张
         * group : controlbit
         * id : et-1585013103823
         * template : MACe
         * unit : 是
         * format : [{"name":"0","value":"正常"},{"name":"1","value":"停机"}]
         * templateName : 机组
         * desc : 需要编辑
         * reason : 需要编辑
         * value : 1
         * dataType : enum
         * starttime : 2020/03/24 08:38:23
         */
        public String signal;
        public String status;
        public String signalName;
        public String person;
        public String group;
        public String id;
        public String name;
        public String template;
        public String unit;
        /**
         * divisor does not appear in the sample; as a primitive it holds 0 unless set.
         */
        public int divisor;
        public String templateName;
        public String desc;
        public String reason;
        public String dataType;
        public String starttime;
        /**
         * A boxed Integer, so it is null when absent, unlike the string value fields elsewhere.
         */
        public Integer value;
        /**
         * Name/value pairs that map each raw value to its label, for example name 0 paired with
         * the first label.
         */
        public List<FormatDTO> format;
    }

    public static class FormatDTO implements Serializable {
        /**
         * name : 0
         * value : 正常
         */
        public String name;
        public String value;
    }

}
