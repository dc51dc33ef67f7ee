/*
 * Oscilloscope record whose functionList holds the data series of each signal.
 */
package com.weldeto.converter.net.bean;

/**
 * functionList is a plain String, so callers parse the JSON array shown above themselves.
 */
public class OscilloscopeDataBean extends BaseOscilloscopeBean {
    /**
     * functionList : [
     * {"signal":"AAAAAAAAA","name":"变频器输出电流1000","data":[0,100,200,300,400,500]},
     * {"signal":"BBBBBBBBB","name":"变频器输出电流2000","data":[0,100,200,0,100,200,300]},
     * {"signal":"CCCCCCCCC","name":"变频器输出电流3000","data":[0,100,200,300,400,0,100]}
     * ]
     */

    public String functionList;
}
