/*
 * Wraps the project's WifiUtils builder to turn wifi on or off, scan, connect with a password or
 * WPS, and check location permissions before wifi work. Each method builds a fresh builder from
 * the stored context, so the calls share no state beyond that context. Scan results lose empty
 * SSIDs and are reduced to one entry per SSID before they reach the caller.
 */
package com.weldeto.converter.wifip2plibrary.wlan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.wifip2plibrary.wifiutils.WifiConnectorBuilder;
import com.weldeto.converter.wifip2plibrary.wifiutils.WifiUtils;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiScan.ScanResultsListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiState.WifiStateListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiWps.ConnectionWpsListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class WifiWLANHelper {
    private Context context;

    public WifiWLANHelper(Context context) {
        this.context = context;
    }


    /**
     * If wifi is off this shows a toast and returns without calling the callback; otherwise it
     * asks for both location permissions and passes the result on when a callback is given.
     */
    public void checkPermission(PermissionUtils.SimpleCallback callback) {
        if (!NetworkUtils.getWifiEnabled()) {
            ToastUtils.showLong("请打开WiFi后继续。");
            return;
        }
        PermissionUtils
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        if (callback != null)
                            callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null)
                            callback.onDenied();
                    }
                }).request();
    }

    /**
     * 开启WiFi
     */
    public void openWithWAP(WifiStateListener listener){
        WifiUtils.withContext(context)
                .enableWifi(listener);
    }

    /**
     * 关闭WiFi
     */
    public void closeWithWAP(){
        WifiUtils.withContext(context)
                .disableWifi();
    }

    /**
     * 扫描Wifi
     */
    public void scanWithWAP(ScanResultsListener scanResultsListener){
        WifiUtils.withContext(context)
                .scanWifi(scanResults -> {
                    // Keyed by SSID, so each SSID keeps the place of its first sighting but the
                    // last result seen for it, because put replaces the value without moving the
                    // key; results A1, B, A2 become [A2, B].
                    LinkedHashMap<String, ScanResult> hashMap = new LinkedHashMap<>();
                    for (ScanResult scanResult : scanResults) {
                        // Results with an empty SSID are left out.
                        if (!TextUtils.isEmpty(scanResult.SSID)) {
                            hashMap.put(scanResult.SSID, scanResult);
                        }
                    }

                    if(scanResultsListener != null){
                        scanResultsListener.onScanResults(new ArrayList<>(hashMap.values()));
                    }
                }).start();
    }


    /**
     * 连接到某一个WiFi
     * @param ssid   Wi-Fi名
     * @param password 密码
     */
    public void connectWifiWithWAP(String ssid,String password,ConnectionSuccessListener listener){
        // Waits up to 20 seconds for the connection before reporting the result to the listener.
        WifiUtils.withContext(context)
                .connectWith(ssid, password)
                .setTimeout(20_000L)
                .onConnectionResult(listener)
                .start();
    }

    /**
     * 取消
     */
    public void cancelConnectWithWAP(String ssid,String password,ConnectionSuccessListener listener){
        // The builder is kept in a variable so cancelAutoConnect acts on the same builder that has
        // just started the connection attempt.
        WifiConnectorBuilder.WifiUtilsBuilder utilsBuilder = WifiUtils.withContext(context);
        utilsBuilder.connectWith(ssid, password)
                .onConnectionResult(listener)
                .start();
        utilsBuilder.cancelAutoConnect();
    }
    /**
     * wps连接
     */
    public void wpsConnectWithWAP(String ssid,String pin,ConnectionWpsListener listener){
        // Starts a WPS connection to the SSID with the given pin and reports the outcome to the
        // listener.
        WifiUtils.withContext(context)
                .connectWithWps(ssid, pin)
                .onConnectionWpsResult(listener)
                .start();
    }

}
