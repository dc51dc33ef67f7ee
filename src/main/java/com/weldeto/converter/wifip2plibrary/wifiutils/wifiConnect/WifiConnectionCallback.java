/*
 * Callback with separate methods for a successful and a failed connection.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiConnect;

public interface WifiConnectionCallback {
    void successfulConnect();

    void errorConnect();
}
