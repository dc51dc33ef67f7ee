/*
 * Callback that receives a list of Wi-Fi scan results and returns a single ScanResult.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils.wifiConnect;

import android.net.wifi.ScanResult;

import java.util.List;

public interface ConnectionScanResultsListener {
    ScanResult onConnectWithScanResult(List<ScanResult> wifiList);
}
