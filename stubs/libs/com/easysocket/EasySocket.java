// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket;

import android.content.Context;

import com.easysocket.config.EasySocketOptions;
import com.easysocket.connection.SocketConnection;
import com.easysocket.connection.heartbeat.HeartManager;
import com.easysocket.entity.SocketAddress;
import com.easysocket.entity.basemsg.SuperCallbackSender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connections by "ip:port", one of them the default. A connection starts connecting when it is
 * created. Calls on a missing connection throw NullPointerException.
 */
public class EasySocket {
    private static final EasySocket INSTANCE = new EasySocket();
    private final Map<String, SocketConnection> mConnections = new ConcurrentHashMap<>();
    private SocketConnection mDefConnection;

    public static EasySocket getInstance() {
        return INSTANCE;
    }

    public SocketConnection createConnection(EasySocketOptions options, Context context) {
        mDefConnection = createSpecifyConnection(options, context);
        return mDefConnection;
    }

    public SocketConnection createSpecifyConnection(EasySocketOptions options, Context context) {
        SocketAddress address = options.getSocketAddress();
        SocketConnection connection = new SocketConnection(options);
        mConnections.put(address.getIp() + ":" + address.getPort(), connection);
        connection.connect();
        return connection;
    }

    public SocketConnection getDefconnection() {
        return mDefConnection;
    }

    public SocketConnection getConnection(String address) {
        return mConnections.get(address);
    }

    public void destroyConnection() {
        mDefConnection.disconnect(false);
        mConnections.values().remove(mDefConnection);
        mDefConnection = null;
    }

    public void destroyConnection(String address) {
        mConnections.remove(address).disconnect(false);
    }

    public void connect() {
        mDefConnection.connect();
    }

    public void connect(String address) {
        getConnection(address).connect();
    }

    public void disconnect(boolean isNeedReconnect) {
        mDefConnection.disconnect(isNeedReconnect);
    }

    public void upMessage(byte[] message) {
        mDefConnection.upMessage(message);
    }

    public void upMessage(byte[] message, String address) {
        getConnection(address).upMessage(message);
    }

    public SocketConnection.CallbackMessage upCallbackMessage(SuperCallbackSender sender, String address) {
        return getConnection(address).upCallbackMessage(sender);
    }

    public void startHeartBeat(byte[] heart, String address, HeartManager.HeartbeatListener listener) {
        getConnection(address).startHeartBeat(heart, listener);
    }
}
