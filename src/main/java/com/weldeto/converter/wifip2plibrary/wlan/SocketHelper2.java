/*
 * Keeps one EasySocket connection to a fixed ip and port, stored under the key "ip:port", and ties
 * its setup to an Android lifecycle. In onCreate the stored listener joins a static listener list
 * and, unless turned off, the connection is rebuilt with an 8-byte-header reader protocol, a 30 s
 * heartbeat frequency and callback IDs read from each body's JSON "id" field. One static
 * dispatcher is subscribed to every connection built here and fans each event out to every
 * listener in that list. So a listener added through one helper also hears events from every other
 * helper's address. Heartbeat data given to startHeartBeat is only used by the next initSocket,
 * and sending and status checks look the connection up by the same key.
 */
package com.weldeto.converter.wifip2plibrary.wlan;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.easysocket.EasySocket;
import com.easysocket.callback.SimpleCallBack;
import com.easysocket.config.CallbackIDFactory;
import com.easysocket.config.EasySocketOptions;
import com.easysocket.connection.heartbeat.HeartManager;
import com.easysocket.entity.OriginReadData;
import com.easysocket.entity.SocketAddress;
import com.easysocket.entity.basemsg.SuperCallbackSender;
import com.easysocket.interfaces.config.IMessageProtocol;
import com.easysocket.interfaces.conn.ISocketActionListener;
import com.easysocket.interfaces.conn.SocketActionListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SocketHelper2 implements DefaultLifecycleObserver {
    private final Context context;
    private SocketActionListener mSocketActionListener;
    private final String ip;
    private final int port;
    /**
     * Lookup key for this connection in EasySocket: the ip, a colon, then the port, built once in
     * the constructor.
     */
    private final String address;

    public SocketHelper2(Context context, String ip, int port) {
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.address = ip+":"+port;
    }

    /**
     * Defaults to true; set it to false before onCreate to keep onCreate from building the
     * connection.
     */
    private boolean isInitSocket = true;

    public void setIsInitSocket(boolean isInitSocket) {
        this.isInitSocket = isInitSocket;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Only a listener stored before onCreate is registered; one set later stays unregistered
        // until a later onCreate.
        if (mSocketActionListener != null) {
            addSocketActionListener(mSocketActionListener);
        }
        if (isInitSocket) {
            initSocket();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Removing it from the static list stops events from reaching a listener whose owner is
        // gone, and lets it be collected.
        if (mSocketActionListener != null) {
            removeSocketActionListener(mSocketActionListener);
        }
    }

    private synchronized void initSocket() {
        try {
            // Any connection already under this key is destroyed first, so a repeat call replaces
            // it rather than adding a second one; a failure here is only printed and setup goes
            // on.
            EasySocket.getInstance().destroyConnection(address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EasySocketOptions options = new EasySocketOptions.Builder()
                .setSocketAddress(new SocketAddress(ip, port))
                // 配置心跳
                .setHeartbeatFreq(30000L)
                // 配置默认的唯一callbackId
                .setCallbackIDFactory(new CallbackIDFactory() {
                    @Override
                    public String getCallbackID(OriginReadData originReadData) {
                        try {
                            // A body that parses as JSON gives its "id" string, or an empty string
                            // when the key is absent; a body that does not parse is printed and
                            // yields null.
                            return new JSONObject(originReadData.getBodyString()).optString("id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .setReaderProtocol(new IMessageProtocol() {

                            @Override
                            public int getBodyLength(byte[] byteBuffer, ByteOrder byteOrder) {
                                // A null buffer, or one shorter than the 8-byte header, reports a
                                // body length of 0.
                                if (byteBuffer == null || byteBuffer.length < getHeaderLength()) {
                                    return 0;
                                }

                                // body 长度位于包头第 4~7 字节
                                ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOfRange(byteBuffer, 4, byteBuffer.length));
                                // The copy starts at byte 4, so getInt reads bytes 4 to 7 in the
                                // given order; for example 00 00 00 10 read big-endian gives 16.
                                buffer.order(byteOrder);
                                int length = buffer.getInt();
                                // A length with the top bit set reads as negative and is treated
                                // as an empty body.
                                if (length < 0) {
                                    return 0;
                                }
                                return length;
                            }

                            @Override
                            public int getHeaderLength() {
                                // Header is 8 bytes: four leading bytes this reader ignores, then
                                // the 4-byte body length.
                                return 8;
                            }
                        }
        )
                .build();

        // Builds the connection for this address and subscribes the shared static dispatcher to
        // it, so its events go to every listener in the list.
        EasySocket.getInstance()
                .createSpecifyConnection(options, context)
                .subscribeSocketAction(socketActionListener);

        // The heartbeat starts only if startHeartBeat stored both values before this call.
        if (clientHeart != null && heartbeatListener != null) {
            EasySocket.getInstance().startHeartBeat(clientHeart, address, heartbeatListener);
        }
    }

    private byte[] clientHeart;
    private HeartManager.HeartbeatListener heartbeatListener;

    /**
     * Only stores the values; they take effect at the next initSocket, so call this before
     * onCreate or before a connectSocket that falls back to initSocket.
     */
    public void startHeartBeat(byte[] clientHeart, HeartManager.HeartbeatListener heartbeatListener) {
        this.clientHeart = clientHeart;
        this.heartbeatListener = heartbeatListener;
    }

    public void sendData(byte[] data) {
        EasySocket.getInstance().upMessage(data, address);
    }

    public void sendData(SuperCallbackSender sender, SimpleCallBack callBack) {
        // Sends on this address's connection; the reply is matched by callback ID, which the
        // factory above reads from the body's "id" field.
        EasySocket.getInstance().upCallbackMessage(sender, address).onCallBack(callBack);
    }

    public boolean isSocketConnected() {
        // Any exception, such as no connection being found for this key, is reported as not
        // connected.
        try {
            // 状态 2 表示已连接
            return EasySocket.getInstance().getConnection(address)
                    .getConnectionStatus() == 2;
        } catch (Exception e) {
            return false;
        }
    }

    public void connectSocket() {
        // Does nothing if the ip is empty or the socket is already connected; if connect throws,
        // the connection is rebuilt from scratch.
        if (!TextUtils.isEmpty(ip) && !isSocketConnected()) {
            try {
                EasySocket.getInstance().connect(address);
            } catch (Exception e) {
                initSocket();
            }
        }
    }

    /**
     * Only stores the listener; onCreate is what adds it to the shared list.
     */
    public void setSocketActionListener(SocketActionListener socketActionListener) {
        mSocketActionListener = socketActionListener;
    }

    public void addSocketActionListener(SocketActionListener socketActionListener) {
        // A listener that is already in the list is not added twice, so it gets each event once.
        if (mSocketActionListenerList.contains(socketActionListener) == false) {
            mSocketActionListenerList.add(socketActionListener);
        }
    }

    public void removeSocketActionListener(SocketActionListener socketActionListener) {
        mSocketActionListenerList.remove(socketActionListener);
    }

    /**
     * Static, so the list is shared by every instance and every address.
     */
    private static final List<SocketActionListener> mSocketActionListenerList = new ArrayList<>();

    /**
     * A single static dispatcher serves all instances, and it does not filter by address; each
     * receiver gets the socketAddress argument if it needs to tell connections apart.
     */
    private static final ISocketActionListener socketActionListener = new SocketActionListener() {
        @Override
        public void onSocketConnSuccess(SocketAddress socketAddress) {
            for (SocketActionListener socketActionListener : mSocketActionListenerList) {
                socketActionListener.onSocketConnSuccess(socketAddress);
            }
        }

        @Override
        public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
            for (SocketActionListener socketActionListener : mSocketActionListenerList) {
                socketActionListener.onSocketConnFail(socketAddress, isNeedReconnect);
            }
        }

        @Override
        public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
            for (SocketActionListener socketActionListener : mSocketActionListenerList) {
                socketActionListener.onSocketDisconnect(socketAddress, isNeedReconnect);
            }
        }

        @Override
        public void onSocketResponse(SocketAddress socketAddress, byte[] originReadData) {
            for (SocketActionListener socketActionListener : mSocketActionListenerList) {
                socketActionListener.onSocketResponse(socketAddress, originReadData);
            }
        }
    };
}
