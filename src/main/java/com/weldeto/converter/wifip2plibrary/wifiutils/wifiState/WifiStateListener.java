/*
 * Callback that reports whether Wi-Fi is enabled, as a boolean.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiState;

public interface WifiStateListener {

    void isSuccess(boolean isWifiEnabled);
}
