/*
 * Quick-view record that lists the signals shown together, sent by sendConvenienceFunctionInfo and
 * listed by getConvenienceFunctionList. Project, user and type start with fixed values, so a new
 * record only needs key and value. ValueDTO holds the template, the person and start time, and the
 * list of codes. Each code names one signal with its group, divisor and unit.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class FunctionInfoConvenienceBean extends BaseBean {

    /**
     * project : conventor0207
     * user : admin
     * value : {"connectType":"dimpoint","codes":[{"div":0,"group":"valueDisplay","name":"远程启停","signal":"PC20200323163555625"},{"div":0,"group":"valueDisplay","name":"故障复位","signal":"PC20200323163522223"},{"div":0,"group":"valueDisplay","name":"外参考","signal":"PC20200326094433307"},{"div":0,"group":"valueDisplay","name":"内参考","signal":"PC20200326094425546"},{"div":0,"group":"valueDisplay","name":"频率","signal":"PC20200323163412555"},{"div":0,"group":"valueDisplay","name":"电流","signal":"PC20200425112116712"}],"name":"张三","template":"MACe","id":"et-1586415019819","person":"张三","starttime":"2020/04/09 14:10:19","templateName":"KV增速机组"}
     * type : quick
     * key : PA20200409141125503
     */


    public String project = "conventor0207";
    public String user = "admin";
    public ValueDTO value;
    public String type = "quick";
    /**
     * key has no default, unlike project, user and type, and must be set before posting.
     */
    public String key;

    public static class ValueDTO implements Serializable {
        /**
         * connectType : dimpoint
         * codes : [{"div":0,"group":"valueDisplay","name":"远程启停","signal":"PC20200323163555625"},{"div":0,"group":"valueDisplay","name":"故障复位","signal":"PC20200323163522223"},{"div":0,"group":"valueDisplay","name":"外参考","signal":"PC20200326094433307"},{"div":0,"group":"valueDisplay","name":"内参考","signal":"PC20200326094425546"},{"div":0,"group":"valueDisplay","name":"频率","signal":"PC20200323163412555"},{"div":0,"group":"valueDisplay","name":"电流","signal":"PC20200425112116712"}]
         * name : 张三
         * template : MACe
         * id : et-1586415019819
         * person : 张三
         * starttime : 2020/04/09 14:10:19
         * templateName : KV增速机组
         */

        public String connectType;
        public String name;
        public String template;
        public String id;
        public String person;
        public String starttime;
        public String templateName;
        /**
         * Each entry names one signal to display, along with its group.
         */
        public List<CodesDTO> codes;
    }

    /**
     * divisor is a primitive int, so it is 0 unless set, which matches the independent-display
     * case described above.
     */
    public static class CodesDTO implements Serializable {
        /**
         * div : 0
         * group : valueDisplay
         * name : 远程启停
         * signal : PC20200323163555625
         * div = 0 独立显示
         * div = 1 列表显示（现在没这个了，这个单位改成选填）
         */

        public int divisor;
        public String group;
        public String name;
        public String signal;
        /**
         * unit does not appear in the sample and stays null when absent.
         */
        public String unit;

    }
}
