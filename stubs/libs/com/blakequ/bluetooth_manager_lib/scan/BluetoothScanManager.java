// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.blakequ.bluetooth_manager_lib.BleManager;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;

import java.util.List;

/**
 * Cycle scanning: scans for the foreground scan period, pauses for the foreground between-scan
 * period, and scans again, until stopCycleScan.
 */
public class BluetoothScanManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ScanCallbackCompat mScanCallbackCompat;
    private ScanOverListener mScanOverListener;
    private BluetoothLeScanner mScanner;
    private boolean mScanning;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (mScanCallbackCompat != null) {
                mScanCallbackCompat.onScanResult(callbackType, new ScanResultCompat(result));
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopCycleScan();
            if (mScanCallbackCompat != null) {
                mScanCallbackCompat.onScanFailed(errorCode);
            }
        }
    };

    private final Runnable mScanWindowOver = new Runnable() {
        @Override
        public void run() {
            stopScan();
            mHandler.postDelayed(mNextScanWindow, BleManager.getBleParamsOptions().getForegroundBetweenScanPeriod());
            if (mScanOverListener != null) {
                mScanOverListener.onScanOver();
            }
        }
    };

    private final Runnable mNextScanWindow = this::startScanNow;

    public boolean isScanning() {
        return mScanning;
    }

    public void setScanCallbackCompat(ScanCallbackCompat scanCallbackCompat) {
        mScanCallbackCompat = scanCallbackCompat;
    }

    public void setScanOverListener(ScanOverListener scanOverListener) {
        mScanOverListener = scanOverListener;
    }

    public void startScanNow() {
        stopCycleScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (mScanner == null) {
            return;
        }
        mScanning = true;
        mScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        mHandler.postDelayed(mScanWindowOver, BleManager.getBleParamsOptions().getForegroundScanPeriod());
    }

    public void stopCycleScan() {
        mHandler.removeCallbacks(mScanWindowOver);
        mHandler.removeCallbacks(mNextScanWindow);
        stopScan();
    }

    private void stopScan() {
        if (mScanning) {
            mScanning = false;
            mScanner.stopScan(mScanCallback);
        }
    }
}
