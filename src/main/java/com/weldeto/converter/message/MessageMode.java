/*
 * Lists three message transport modes: BLE, Wi-Fi and network.
 */
package com.weldeto.converter.message;

public enum  MessageMode {
    MODE_BLE,
    MODE_WIFI,
    MODE_NET
}
