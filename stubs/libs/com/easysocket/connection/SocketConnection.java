// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.connection;

import com.easysocket.callback.SimpleCallBack;
import com.easysocket.config.CallbackIDFactory;
import com.easysocket.config.EasySocketOptions;
import com.easysocket.connection.heartbeat.HeartManager;
import com.easysocket.entity.OriginReadData;
import com.easysocket.entity.SocketAddress;
import com.easysocket.entity.basemsg.SuperCallbackSender;
import com.easysocket.interfaces.conn.ISocketActionListener;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One connection of EasySocket. Status 2 is connected, 0 is not. A reply whose callback id
 * matches a sent SuperCallbackSender goes to its SimpleCallBack; every reply but a heartbeat
 * answer goes to the subscribed listeners.
 */
public class SocketConnection {
    private final EasySocketOptions mOptions;
    private final SocketAddress mAddress;
    private final IConnectionManager mManager;
    private final List<ISocketActionListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, SimpleCallBack> mCallBacks = new ConcurrentHashMap<>();
    private byte[] mHeart;
    private HeartManager.HeartbeatListener mHeartbeatListener;

    public SocketConnection(EasySocketOptions options) {
        mOptions = options;
        mAddress = options.getSocketAddress();
        mManager = OkSocket.open(new ConnectionInfo(mAddress.getIp(), mAddress.getPort()));
        mManager.option(new OkSocketOptions.Builder()
                .setReaderProtocol(options.getMessageProtocol())
                .setPulseFrequency(options.getHeartbeatFreq())
                .build());
        mManager.registerReceiver(new SocketActionAdapter() {
            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                if (mHeart != null) startHeartBeat(mHeart, mHeartbeatListener);
                for (ISocketActionListener l : mListeners) l.onSocketConnSuccess(mAddress);
            }

            @Override
            public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                for (ISocketActionListener l : mListeners) l.onSocketConnFail(mAddress, false);
            }

            @Override
            public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
                // A lost connection (e != null) is reconnected, a requested disconnect is not.
                for (ISocketActionListener l : mListeners) l.onSocketDisconnect(mAddress, e != null);
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                OriginReadData readData = new OriginReadData(data.getHeadBytes(), data.getBodyBytes());
                if (mHeartbeatListener != null && mHeartbeatListener.isServerHeartbeat(readData)) {
                    mManager.getPulseManager().feed();
                    return;
                }
                CallbackIDFactory factory = mOptions.getCallbackIDFactory();
                String id = factory == null ? null : factory.getCallbackID(readData);
                SimpleCallBack callBack = id == null ? null : mCallBacks.remove(id);
                if (callBack != null) callBack.onResponse(readData);
                for (ISocketActionListener l : mListeners) l.onSocketResponse(mAddress, readData.getOriginDataBytes());
            }
        });
    }

    public void subscribeSocketAction(ISocketActionListener listener) {
        mListeners.add(listener);
    }

    public void unSubscribeSocketAction(ISocketActionListener listener) {
        mListeners.remove(listener);
    }

    public int getConnectionStatus() {
        return mManager.isConnect() ? 2 : 0;
    }

    public void connect() {
        mManager.connect();
    }

    public void disconnect(boolean isNeedReconnect) {
        mManager.disconnect();
        if (isNeedReconnect) mManager.connect();
    }

    public void upMessage(byte[] message) {
        mManager.send(() -> message);
    }

    /** The callback is registered before the message goes out. */
    public CallbackMessage upCallbackMessage(SuperCallbackSender sender) {
        sender.generateCallbackId();
        return callBack -> {
            mCallBacks.put(sender.getCallbackId(), callBack);
            mManager.send(sender);
        };
    }

    public void startHeartBeat(byte[] heart, HeartManager.HeartbeatListener listener) {
        mHeart = heart;
        mHeartbeatListener = listener;
        if (mManager.isConnect()) mManager.getPulseManager().setPulseSendable(() -> heart).pulse();
    }

    public interface CallbackMessage {
        void onCallBack(SimpleCallBack callBack);
    }
}
