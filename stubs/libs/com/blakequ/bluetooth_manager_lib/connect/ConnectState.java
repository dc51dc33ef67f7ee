// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.connect;

public enum ConnectState {
    CONNECTING, CONNECTED, DISCONNECTED
}
