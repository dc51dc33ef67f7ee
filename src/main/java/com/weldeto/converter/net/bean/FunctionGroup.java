/*
 * Groups Function items on the client side under a name and a display text, with an isCheck flag
 * for each group.
 */
package com.weldeto.converter.net.bean;

import com.weldeto.converter.message.Function;

import java.io.Serializable;
import java.util.List;

public class FunctionGroup implements Serializable {

    public boolean isCheck;
    public String name;
    public String nameText;
    public List<Function> functionList;

}
