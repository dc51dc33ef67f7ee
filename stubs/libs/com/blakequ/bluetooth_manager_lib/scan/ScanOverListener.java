// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.scan;

/** Called on the main thread when a scan window of the cycle ends. */
public interface ScanOverListener {
    void onScanOver();
}
