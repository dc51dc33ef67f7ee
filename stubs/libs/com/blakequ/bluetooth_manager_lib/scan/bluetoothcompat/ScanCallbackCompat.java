// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

public abstract class ScanCallbackCompat {
    public void onScanResult(int callbackType, ScanResultCompat result) {
    }

    public void onScanFailed(int errorCode) {
    }
}
