/*
 * Callback that receives the list of ScanResult objects from a Wi-Fi scan.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiScan;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ScanResultsListener {
    void onScanResults(List<ScanResult> scanResults);
}
