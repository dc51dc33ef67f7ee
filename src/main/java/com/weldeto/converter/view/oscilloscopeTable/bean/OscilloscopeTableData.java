/*
 * Serializable table holding a code, a name and a list of name/value rows.
 */
package com.weldeto.converter.view.oscilloscopeTable.bean;

import java.io.Serializable;
import java.util.List;

public class OscilloscopeTableData implements Serializable {
    public String code;
    public String name;
    /**
     * 数据
     */
    public List<OscilloscopeTableRow> rowList;
}
