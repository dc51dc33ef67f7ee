/*
 * Broadcast receiver that reads the Wi-Fi state from each broadcast. It calls its callback only
 * when that state is enabled and ignores every other state.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public final class WifiStateReceiver extends BroadcastReceiver {

    private final WifiStateCallback wifiStateCallback;

    public WifiStateReceiver(WifiStateCallback wifiStateCallback) {
        this.wifiStateCallback = wifiStateCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing state extra reads as 0, which is not WIFI_STATE_ENABLED, so it falls to the
        // ignored default.
        switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
            case WifiManager.WIFI_STATE_ENABLED: {
                wifiStateCallback.onWifiEnabled();
                break;
            }
            default:
                break;
        }
    }
}
