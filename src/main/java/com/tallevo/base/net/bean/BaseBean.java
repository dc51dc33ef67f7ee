/*
 * Serializable base for response beans; subclasses inherit the public _err field that
 * ErrorResponse splits.
 */
package com.tallevo.base.net.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    /**
     * The server's error, such as "E1104: text"; empty on success.
     */
    public String _err;
}
