// Stand-in for the OkSocket library (com.xuhao.didi): only the members this app calls.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.connection.ConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

public class OkSocket {
    public static IConnectionManager open(ConnectionInfo info) {
        // A new manager is built on every call, whereas OkSocket gives back one cached manager for
        // an equal ConnectionInfo.
        return new ConnectionManager(info);
    }
}
