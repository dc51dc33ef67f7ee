/*
 * Holds the time and name fields shared by both oscilloscope data beans; both are strings.
 */
package com.weldeto.converter.net.bean;

import java.io.Serializable;

public class BaseOscilloscopeBean implements Serializable {

    /**
     * time : 1585292599194
     * name : abc
     */

    public String time;
    public String name;
}
