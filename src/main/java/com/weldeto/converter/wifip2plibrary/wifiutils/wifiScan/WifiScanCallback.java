/*
 * Callback with no arguments that signals scan results are ready.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiScan;

public interface WifiScanCallback {
    void onScanResultsReady();
}
