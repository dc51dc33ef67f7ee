/*
 * Holds one project: its name, a checked flag, its own functions, groups of other functions and
 * the last response text. Both lists start empty and respString starts as "", so a new instance
 * has no null fields except name.
 */
package com.weldeto.converter.ui.customFunction.bean;

import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.FunctionGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionProject implements Serializable {

    /**
     * 项目名称
     */
    public String name;

    /**
     * 选中
     */
    public boolean isCheck;

    public List<Function> MyFunctionList = new ArrayList<>();

    /**
     * CustomFunctionDialog treats a null or empty list the same way and hides that section.
     */
    public List<FunctionGroup> otherFunctionList = new ArrayList<>();

    /**
     * 上次请求结果的录入
     */
    public String respString = "";
}
