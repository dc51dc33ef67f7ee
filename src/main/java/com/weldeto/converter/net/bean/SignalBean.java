/*
 * Signal record of a device template, returned by getFunctionList and getFunctionDetail. canWrite
 * decides writability by comparing desc with fixed Chinese and English labels. format gives enum
 * labels, and expression links the signal to a related signal through a list of divisor entries.
 * The numeric bounds and precision sit alongside the raw string value.
 */
package com.weldeto.converter.net.bean;

import com.tallevo.base.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SignalBean extends BaseBean {

    // 显示名称的文字
    public static final String DESC_READ_EN = "only read";              // 只读 readonly
    /**
     * Each label exists in Chinese and in English, so canWrite accepts desc in either language.
     */
    public static final String DESC_READ = "只读";
    public static final String DESC_READ_AND_WRITE_EN = "read write";   // 可读写 writable
    public static final String DESC_READ_AND_WRITE = "可读写";
    public static final String DESC_STOP_WRITE_EN = "shutdown writable";    // 停机可写 shutdwnWrite
    public static final String DESC_STOP_WRITE = "停机可写";

    // 单位枚举类型    用于根据unit类型显示不同的画面
    // f：频率
    // t：时间
    // k：电动势

    // 信号位的类型
    public static final String DATA_TYPE_ENUM = "enum";

    /**
     * unit : f
     * project : conventor0207
     * desc : 停机可写
     * name : 自学习时间
     * template : MACV
     * visible : true
     * enable : true
     * _id : PC20200324093640375
     * user : conventor0207
     * value : 30
     * dataType : number
     * max : 500
     * signal : PC20200324093640375
     * statistic : false
     * min : 1
     * format : null
     * version : 1.0.0
     * type : parameter
     * group :
     * bname : PA07001_T
     * index : 15
     */

    public String unit;    // 单位
    public String project;
    public String desc;    // 信号读写类型
    public String name;    // 名称
    public String template;
    public Boolean visible;
    public Boolean enable;
    public String _id;
    public String user;
    /**
     * Kept as a String even for the number data type, for example 30 in the sample.
     */
    public String value;
    public String dataType;
    /**
     * max and min are boxed and null when absent; the sample range is 1 to 500.
     */
    public Integer max;
    public String signal;
    public Boolean statistic;
    public Integer min;
    public String version;
    public String type;
    public String group;
    public String definition;
    public String bname;
    public Integer index;
    /**
     * Name/value pairs for enum signals; the sample, a number signal, has null here.
     */
    public List<FormatDTO> format;
    /**
     * A primitive, so 0 when absent.
     */
    public int precision;           // 精度
    public Expression expression;

    /**
     * Needs an exact, case-sensitive match against one of the four writable labels. A null desc or
     * a read-only label gives false. For example, desc 停机可写 gives true and only read gives false.
     */
    public boolean canWrite() {
        return DESC_STOP_WRITE.equals(desc)
                || DESC_READ_AND_WRITE.equals(desc)
                || DESC_STOP_WRITE_EN.equals(desc)
                || DESC_READ_AND_WRITE_EN.equals(desc);
    }

    public boolean canRead() {
        // Always true, whatever desc holds.
        return true;
    }

    public static class FormatDTO implements Serializable {
        public String value;
        public String name;
    }

    public static class Expression implements Serializable{
        public String relateSignal;
        public String relateType;
        public List<Divisor> divisorList;
    }

    /**
     * Each entry holds a value with its own unit, divisor, data type and format.
     */
    public static class Divisor implements Serializable {

        public String value;    // 信号取值
        public String unit;     // 单位
        public int divisor;     // 除数
        public String dataType; // 数据类别 -- enum number
        public List<FormatDTO> format;

    }

}
