// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), over the app's own copy of it: only the members this app calls.
package com.thanosfisherman.wifiutils;

import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;

public interface WifiConnectorBuilder {
    interface WifiUtilsBuilder extends com.weldeto.converter.wifip2plibrary.wifiutils.WifiConnectorBuilder.WifiUtilsBuilder {
        boolean isWifiConnected();

        void disconnect(DisconnectionSuccessListener disconnectionSuccessListener);

        void remove(String ssid, RemoveSuccessListener removeSuccessListener);
    }
}
