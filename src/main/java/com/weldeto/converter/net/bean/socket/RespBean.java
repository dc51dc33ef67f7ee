/*
 * Reply holder with a numeric code, a message, and data kept as a raw string.
 */
package com.weldeto.converter.net.bean.socket;

import java.io.Serializable;

public class RespBean implements Serializable {

    public Integer code;
    public String msg;
    public String data;
}
