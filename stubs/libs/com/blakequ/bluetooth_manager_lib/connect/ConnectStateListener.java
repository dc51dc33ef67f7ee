// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.connect;

/** Called on the main thread. */
public interface ConnectStateListener {
    void onConnectStateChanged(String address, ConnectState state);
}
