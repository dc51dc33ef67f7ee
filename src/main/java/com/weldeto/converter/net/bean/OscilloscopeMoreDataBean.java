/*
 * Oscilloscope record whose tableDataList holds table rows for each signal.
 */
package com.weldeto.converter.net.bean;

/**
 * tableDataList stays raw text; each parsed entry pairs a signal with a list of string values.
 */
public class OscilloscopeMoreDataBean extends BaseOscilloscopeBean {
    /**
     * tableDataList : [
     * {"signal": "AAAAAAAAA","timeInterval": null,"valueList": ["1", "0", "50", "60", "70"]},
     * {"signal": "BBBBBBBBB","timeInterval": null,"valueList": ["0", "40", "60", "70", "80"]},
     * {"signal": "CCCCCCCCC","timeInterval": null,"valueList": ["0", "70", "40", "55", "78"]}
     * ]
     */

    public String tableDataList;

}
