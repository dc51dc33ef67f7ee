// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.interfaces.conn;

import com.easysocket.entity.SocketAddress;

public interface ISocketActionListener {
    void onSocketConnSuccess(SocketAddress socketAddress);

    void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect);

    void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect);

    /** The whole frame, header and body. */
    void onSocketResponse(SocketAddress socketAddress, byte[] readData);
}
