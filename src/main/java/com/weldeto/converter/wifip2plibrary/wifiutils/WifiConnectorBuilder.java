/*
 * Declares the fluent builder that WifiUtils implements: setters record a scan, a password
 * connection or a WPS connection together with its listener and timeout, and start() runs the
 * recorded job, while enableWifi, disableWifi and cancelAutoConnect act at once.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils;

import com.weldeto.converter.wifip2plibrary.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiScan.ScanResultsListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiState.WifiStateListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiWps.ConnectionWpsListener;

public interface WifiConnectorBuilder {

    /**
     * One builder per WifiUtils.withContext: scanWifi, connectWith or connectWithWps sets up the
     * job and start() runs it.
     */
    interface WifiUtilsBuilder {
        void enableWifi(WifiStateListener wifiStateListener);

        void disableWifi();

        WifiUtilsBuilder scanWifi(ScanResultsListener scanResultsListener);

        WifiUtilsBuilder connectWith(String ssid, String password);

        WifiUtilsBuilder setTimeout(long timeOutMillis);

        WifiUtilsBuilder onConnectionResult(ConnectionSuccessListener successListener);

        WifiUtilsBuilder connectWithWps(String bssid, String pin);

        WifiUtilsBuilder onConnectionWpsResult(ConnectionWpsListener successListener);

        /**
         * In WifiUtils only one job runs per call: a scan listener wins over an SSID, and an SSID
         * over a WPS BSSID.
         */
        void start();

        void cancelAutoConnect();
    }
}
