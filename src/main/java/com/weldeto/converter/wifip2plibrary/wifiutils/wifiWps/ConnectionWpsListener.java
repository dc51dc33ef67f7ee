/*
 * Callback that reports whether a WPS connection succeeded, as a boolean.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiWps;

public interface ConnectionWpsListener {
    void isSuccessful(boolean isSuccess);
}
