/*
 * Callback with no arguments that is invoked when Wi-Fi becomes enabled.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiState;

public interface WifiStateCallback {
    void onWifiEnabled();
}
