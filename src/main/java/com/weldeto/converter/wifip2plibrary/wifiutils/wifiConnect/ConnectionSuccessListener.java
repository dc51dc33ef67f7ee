/*
 * Callback that reports whether a connection attempt succeeded, as a boolean.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void isSuccessful(boolean isSuccess);
}
