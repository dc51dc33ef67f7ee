// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), over the app's own copy of it: only the members this app calls.
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    /**
     * WifiUtils' enum has several failure reasons, such as a timeout, but this stub has only this
     * one.
     */
    CONNECTION_FAILED
}
