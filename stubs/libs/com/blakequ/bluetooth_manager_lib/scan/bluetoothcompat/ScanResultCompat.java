// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;

public class ScanResultCompat {
    private final BluetoothLeDevice leDevice;

    public ScanResultCompat(ScanResult result) {
        ScanRecord record = result.getScanRecord();
        String name = record != null ? record.getDeviceName() : null;
        if (name == null) {
            name = result.getDevice().getName();
        }
        leDevice = new BluetoothLeDevice(result.getDevice(), name, result.getRssi());
    }

    public BluetoothLeDevice getLeDevice() {
        return leDevice;
    }
}
