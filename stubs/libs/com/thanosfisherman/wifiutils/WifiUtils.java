// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), over the app's own copy of it: only the members this app calls.
package com.thanosfisherman.wifiutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;

import com.thanosfisherman.wifiutils.utils.SSIDUtils;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

public class WifiUtils extends com.weldeto.converter.wifip2plibrary.wifiutils.WifiUtils implements WifiConnectorBuilder.WifiUtilsBuilder {

    private WifiUtils(Context context) {
        super(context);
    }

    public static WifiConnectorBuilder.WifiUtilsBuilder withContext(Context context) {
        return new WifiUtils(context);
    }

    public static void enableLog(boolean enabled) {
        // This stand-in writes no log of its own.
    }

    @Override
    public boolean isWifiConnected() {
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    @Override
    public void disconnect(DisconnectionSuccessListener disconnectionSuccessListener) {
        if (mWifiManager.disconnect()) disconnectionSuccessListener.success();
        else disconnectionSuccessListener.failed();
    }

    @Override
    public void remove(String ssid, RemoveSuccessListener removeSuccessListener) {
        for (WifiConfiguration config : mWifiManager.getConfiguredNetworks()) {
            if (SSIDUtils.convertToQuotedString(ssid).equals(config.SSID) && mWifiManager.removeNetwork(config.networkId)) {
                removeSuccessListener.success();
                return;
            }
        }
        removeSuccessListener.failed();
    }
}
