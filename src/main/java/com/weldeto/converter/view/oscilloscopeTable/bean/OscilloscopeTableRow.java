/*
 * Serializable single table row that pairs a name string with a value string.
 */
package com.weldeto.converter.view.oscilloscopeTable.bean;

import java.io.Serializable;

public class OscilloscopeTableRow implements Serializable {
    public String name;
    public String value;
}
