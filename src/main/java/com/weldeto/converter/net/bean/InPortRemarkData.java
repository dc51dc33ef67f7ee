/*
 * Holds seven separate remark strings in one Serializable object; each is null until set.
 */
package com.weldeto.converter.net.bean;

import java.io.Serializable;

public class InPortRemarkData implements Serializable {

    public String remark1;
    public String remark2;
    public String remark3;
    public String remark4;
    public String remark5;
    public String remark6;
    public String remark7;

}
