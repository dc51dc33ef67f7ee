// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib;

import android.content.Context;

import com.blakequ.bluetooth_manager_lib.connect.BluetoothConnectManager;
import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;

/** One scan manager and one connect manager for the whole process. */
public class BleManager {
    private static BleParamsOptions sOptions = new BleParamsOptions.Builder().build();
    private static BluetoothConnectManager sConnectManager;
    private static BluetoothScanManager sScanManager;

    public static void setBleParamsOptions(BleParamsOptions options) {
        sOptions = options;
    }

    public static BleParamsOptions getBleParamsOptions() {
        return sOptions;
    }

    public static synchronized BluetoothConnectManager getConnectManager(Context context) {
        if (sConnectManager == null) {
            sConnectManager = new BluetoothConnectManager(context.getApplicationContext());
        }
        return sConnectManager;
    }

    public static synchronized BluetoothScanManager getScanManager(Context context) {
        if (sScanManager == null) {
            sScanManager = new BluetoothScanManager();
        }
        return sScanManager;
    }
}
