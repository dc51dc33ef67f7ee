/*
 * Wraps one OkSocket connection for a fixed ConnectionInfo and set of options, and matches replies
 * to requests by id. initSocket must run first: it creates the connection manager that the other
 * methods use and registers an internal listener before connecting. That listener logs traffic and
 * passes each incoming JSON reply to the one-shot listener stored under the same "id". It also
 * forwards every event to an optional outside receiver set with setSocketReceiver. sendData with a
 * listener stores the listener in the shared map before it sends.
 */
package com.weldeto.converter.wifip2plibrary.wlan;

import com.blankj.utilcode.util.LogUtils;
import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;
import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.ISocketActionListener;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OKSocketHelper {
    String                           TAG                = "OKSocketHelper";
    private final ConnectionInfo     connectionInfo;
    private final OkSocketOptions    option;

    /**
     * Null until initSocket runs; setHeartBeat and onHeartBeat use it without a null check, so
     * they require initSocket first.
     */
    private       IConnectionManager mIConnectionManager;
    /**
     * Pending response listeners keyed by their id; an entry is removed when its reply arrives, or
     * all entries at once by cleanListenerMap.
     */
    private final        Map<Integer,       OKSocketHelper.            OnSocketResponseListener> mResponseListenerMap = new HashMap<>();
    /**
     * Optional outside listener; when it is null, events are only handled internally.
     */
    private              ISocketActionListener                         socketReceiver;

    /**
     * Registered with the connection manager in initSocket; each callback forwards to
     * socketReceiver when one is set.
     */
    private final         ISocketActionListener mySocketReceiver  = new ISocketActionListener() {
        @Override
        public void onSocketIOThreadStart(String action) {
            if (socketReceiver != null) socketReceiver.onSocketIOThreadStart(action);
        }

        @Override
        public void onSocketIOThreadShutdown(String action, Exception e) {
            if (socketReceiver != null) socketReceiver.onSocketIOThreadShutdown(action, e);
        }

        @Override
        public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
            try {
                LogUtils.iTag(TAG, "onSocketReadResponse " + new String(data.getBodyBytes()) + Arrays.toString(data.getBodyBytes()));
                // The body is parsed as a JSON object; optInt returns 0 when "id" is absent, so a
                // listener registered with id 0 also catches replies that have no id. For example,
                // the body {"id":5} calls the listener registered as 5 once and then removes it,
                // so a later reply with id 5 reaches no listener.
                JSONObject jsonObject = new JSONObject(new String(data.getBodyBytes()));
                int        id         = jsonObject.optInt("id");
                OKSocketHelper.OnSocketResponseListener listener = mResponseListenerMap.get(id);
                if (listener != null) {
                    listener.onSocketResponse(info, action, data);
                    mResponseListenerMap.remove(id);
                }
            } catch (Exception ignored) {
            }
            // Forwarded for every reply, matched or not, after any matched listener has run.
            if (socketReceiver != null) socketReceiver.onSocketReadResponse(info, action, data);
        }

        @Override
        public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
            // Logs the bytes that the sendable's parse() produces before forwarding the event.
            LogUtils.iTag(TAG, "onSocketWriteResponse " + Arrays.toString(data.parse()));
            if (socketReceiver != null) socketReceiver.onSocketWriteResponse(info, action, data);
        }

        @Override
        public void onPulseSend(ConnectionInfo info, IPulseSendable data) {
            if (socketReceiver != null) socketReceiver.onPulseSend(info, data);

        }

        @Override
        public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
            if (socketReceiver != null) socketReceiver.onSocketDisconnection(info, action, e);

        }

        @Override
        public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
            if (socketReceiver != null) socketReceiver.onSocketConnectionSuccess(info, action);

        }

        @Override
        public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
            if (socketReceiver != null) socketReceiver.onSocketConnectionFailed(info, action, e);
        }
    };

    
    public OKSocketHelper(final ConnectionInfo info, final OkSocketOptions option) {
        this.connectionInfo = info;
        this.option = option;
    }

    /**
     * 初始化sokcet
     */
    public void initSocket() {
        // Each call opens a manager for the stored ConnectionInfo and replaces the previous
        // reference in the field.
        mIConnectionManager = OkSocket.open(connectionInfo);
        mIConnectionManager.option(option);
        // The receiver is registered before connect() so that events from this connection attempt
        // reach it.
        mIConnectionManager.registerReceiver(mySocketReceiver);
        mIConnectionManager.connect();
    }


    /**
     * 添加心跳包 心跳包为发送数据
     *
     * @param pings 心跳包数据
     */
    public void setHeartBeat(IPulseSendable pings) {
        // Sets the pulse payload and then starts pulsing; requires initSocket to have run.
        mIConnectionManager.getPulseManager().setPulseSendable(pings).pulse();
    }

    /**
     * 表示成功收到心跳回应
     */
    public void onHeartBeat() {
        mIConnectionManager.getPulseManager().feed();
    }

    /**
     * Returns false before initSocket instead of failing.
     */
    public boolean isConnect() {
        if (mIConnectionManager != null) {
            return mIConnectionManager.isConnect();
        } else return false;
    }

    /**
     * Does nothing before initSocket or while already connected.
     */
    public void connect() {
        if (mIConnectionManager != null) {
            if (!mIConnectionManager.isConnect()) {
                mIConnectionManager.connect();
            }
        }
    }

    /**
     * Disconnects only when isConnect() is true, which also covers the case where initSocket has
     * not run.
     */
    public void disconnect() {
        if (isConnect()) {
            mIConnectionManager.disconnect();
        }
    }

    /**
     * 发送数据
     *
     * @param sendable 需要发送的数据
     */
    public void sendData(ISendable sendable) {
        // Does nothing at all before initSocket.
        if (mIConnectionManager != null) {
            byte[] parse = sendable.parse();
            // A null payload is neither logged nor sent.
            if (parse == null) return;
            LogUtils.iTag(TAG, "sendData " + new String(parse) + Arrays.toString(parse));
            mIConnectionManager.send(sendable);
        }
    }

    /**
     * 发送数据，并监听发送后的回调
     */
    public void sendData(ISendable sendable, OKSocketHelper.OnSocketResponseListener responseListener) {
        // The listener is stored before sending so that a fast reply still finds it; an existing
        // listener with the same id is replaced. responseListener must not be null, because its id
        // is read here.
        mResponseListenerMap.put(responseListener.id, responseListener);
        sendData(sendable);
    }

    public void setSocketReceiver(ISocketActionListener receiver) {
        socketReceiver = receiver;
    }

    /**
     * Drops all pending listeners; replies that arrive afterwards go only to socketReceiver.
     */
    public void cleanListenerMap(){
        mResponseListenerMap.clear();
    }

    /**
     * One-shot reply handler; it is called only when id equals the "id" field of the incoming JSON
     * reply.
     */
    public static abstract class OnSocketResponseListener {
        private final int id;

        public OnSocketResponseListener(int id) {
            this.id = id;
        }

        public abstract void onSocketResponse(ConnectionInfo info, String action, OriginalData data);
    }

}
