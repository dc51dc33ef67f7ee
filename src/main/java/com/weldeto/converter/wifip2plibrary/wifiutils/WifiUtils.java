/*
 * Each instance gathers one job through the builder setters and runs it on start: a scan answered
 * by a one-shot broadcast receiver, a password connection made through a network request on
 * Android 10 and later or a saved WifiConfiguration before that, or a keypad WPS connection.
 * Results go to the listener set for that job, which must be set before start because the job
 * calls it without checking for null. Enabling Wi-Fi waits for a state-change broadcast before
 * reporting success.
 */
package com.weldeto.converter.wifip2plibrary.wifiutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WpsInfo;
import android.os.Build;

import com.weldeto.converter.wifip2plibrary.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiScan.ScanResultsListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiState.WifiStateListener;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiState.WifiStateReceiver;
import com.weldeto.converter.wifip2plibrary.wifiutils.wifiWps.ConnectionWpsListener;

/**
 * Wi-Fi switching, scanning and connecting over WifiManager.
 */
public class WifiUtils implements WifiConnectorBuilder.WifiUtilsBuilder {
    protected final Context mContext;
    protected final WifiManager mWifiManager;
    protected final ConnectivityManager mConnectivityManager;
    private ScanResultsListener mScanResultsListener;
    private String mSsid;
    private String mPassword;
    /**
     * Default 30 s; on Android 10 and later it is cast to int milliseconds and bounds how long
     * requestNetwork waits before onUnavailable.
     */
    private long mTimeOutMillis = 30_000L;
    private ConnectionSuccessListener mConnectionSuccessListener;
    private String mWpsBssid;
    private ConnectionWpsListener mConnectionWpsListener;
    /**
     * Kept so cancelAutoConnect can unregister the pending request; null when none is pending.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    private WifiStateReceiver mWifiStateReceiver;

    protected WifiUtils(Context context) {
        // Services and receivers hang off the application context, so an instance does not hold an
        // activity; receivers stay registered until this code unregisters them.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static WifiConnectorBuilder.WifiUtilsBuilder withContext(Context context) {
        return new WifiUtils(context);
    }

    @Override
    public void enableWifi(WifiStateListener wifiStateListener) {
        if (mWifiManager.isWifiEnabled()) {
            wifiStateListener.isSuccess(true);
            return;
        }
        // Refused for apps targeting Android 10 and later: the user has to switch Wi-Fi on.
        if (!mWifiManager.setWifiEnabled(true)) {
            wifiStateListener.isSuccess(false);
            return;
        }
        // The callback unregisters the receiver before reporting, so the listener hears success
        // once.
        mWifiStateReceiver = new WifiStateReceiver(() -> {
            mContext.unregisterReceiver(mWifiStateReceiver);
            wifiStateListener.isSuccess(true);
        });
        mContext.registerReceiver(mWifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public void disableWifi() {
        mWifiManager.setWifiEnabled(false);
    }

    @Override
    public WifiConnectorBuilder.WifiUtilsBuilder scanWifi(ScanResultsListener scanResultsListener) {
        mScanResultsListener = scanResultsListener;
        return this;
    }

    @Override
    public WifiConnectorBuilder.WifiUtilsBuilder connectWith(String ssid, String password) {
        mSsid = ssid;
        mPassword = password;
        return this;
    }

    @Override
    public WifiConnectorBuilder.WifiUtilsBuilder setTimeout(long timeOutMillis) {
        mTimeOutMillis = timeOutMillis;
        return this;
    }

    @Override
    public WifiConnectorBuilder.WifiUtilsBuilder onConnectionResult(ConnectionSuccessListener successListener) {
        mConnectionSuccessListener = successListener;
        return this;
    }

    @Override
    public WifiConnectorBuilder.WifiUtilsBuilder connectWithWps(String bssid, String pin) {
        mWpsBssid = bssid;
        // The WPS pin shares the password field, so connectWith and connectWithWps on one builder
        // overwrite each other's secret.
        mPassword = pin;
        return this;
    }

    @Override
    public WifiConnectorBuilder.WifiUtilsBuilder onConnectionWpsResult(ConnectionWpsListener successListener) {
        mConnectionWpsListener = successListener;
        return this;
    }

    @Override
    public void start() {
        if (mScanResultsListener != null) {
            scan();
        } else if (mSsid != null) {
            connect();
        } else if (mWpsBssid != null) {
            connectWps();
        }
    }

    @Override
    public void cancelAutoConnect() {
        if (mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    private void scan() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                mScanResultsListener.onScanResults(mWifiManager.getScanResults());
            }
        };
        // Registered before startScan so results that arrive quickly are not missed.
        mContext.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A throttled scan is refused: the last results are handed on instead.
        if (!mWifiManager.startScan()) {
            // A refused scan sends no broadcast, so the receiver is removed here instead of on
            // receipt.
            mContext.unregisterReceiver(receiver);
            mScanResultsListener.onScanResults(mWifiManager.getScanResults());
        }
    }

    private void connect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The request matches a Wi-Fi network with this SSID and WPA2 passphrase.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(new WifiNetworkSpecifier.Builder().setSsid(mSsid).setWpa2Passphrase(mPassword).build())
                    .build();
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The device's network has no internet: sockets must go over it.
                    mConnectivityManager.bindProcessToNetwork(network);
                    mConnectionSuccessListener.isSuccessful(true);
                }

                @Override
                public void onUnavailable() {
                    mConnectionSuccessListener.isSuccessful(false);
                }
            };
            // Example: the default 30000 ms waits 30 s; the callback stays registered afterwards
            // until cancelAutoConnect removes it.
            mConnectivityManager.requestNetwork(request, mNetworkCallback, (int) mTimeOutMillis);
        } else {
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration takes SSID and key in double quotes when they are plain text
            // rather than hex.
            config.SSID = "\"" + mSsid + "\"";
            config.preSharedKey = "\"" + mPassword + "\"";
            int networkId = mWifiManager.addNetwork(config);
            // -1 is addNetwork's failure value, so enableNetwork is tried only for a real id; true
            // asks the system to connect to it, and the result reports acceptance, not a finished
            // connection.
            mConnectionSuccessListener.isSuccessful(networkId != -1 && mWifiManager.enableNetwork(networkId, true));
        }
    }

    private void connectWps() {
        WpsInfo wpsInfo = new WpsInfo();
        wpsInfo.setup = WpsInfo.KEYPAD;
        wpsInfo.BSSID = mWpsBssid;
        // Uses the pin stored by connectWithWps in mPassword.
        wpsInfo.pin = mPassword;
        mWifiManager.startWps(wpsInfo, new WifiManager.WpsCallback() {
            @Override
            public void onStarted(String pin) {
            }

            @Override
            public void onSucceeded() {
                mConnectionWpsListener.isSuccessful(true);
            }

            @Override
            public void onFailed(int reason) {
                // Every failure reason maps to the same false result.
                mConnectionWpsListener.isSuccessful(false);
            }
        });
    }
}
