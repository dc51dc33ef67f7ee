/*
 * Lifecycle-aware wrapper around the EasySocket singleton connection. The address is loaded from
 * SPStaticUtils storage on construction; setIP saves a new address and rebuilds the connection.
 * One static listener is subscribed to each new connection and passes every event to a static list
 * shared by all instances. Each instance adds its own listener to that list in onCreate and
 * removes it in onDestroy. onCreate builds the connection only if setIsInitSocket(true) was called
 * beforehand.
 */
package com.weldeto.converter.wifip2plibrary.wlan;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SPStaticUtils;
import com.easysocket.EasySocket;
import com.easysocket.config.EasySocketOptions;
import com.easysocket.entity.SocketAddress;
import com.easysocket.interfaces.conn.ISocketActionListener;
import com.easysocket.interfaces.conn.SocketActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK-socket 帮助类
 */

public class SocketHelper implements DefaultLifecycleObserver {

    private final Context context;

    /**
     * Stored as text; initEasySocket parses port with Integer.parseInt, so a non-numeric value
     * throws NumberFormatException there.
     */
    private String      ip;
    private String      port;
    private boolean     isInitSocket;//多模块多Activity使用同一个得socket，不需要初始化多次，只初始化一次即可
    private static final String SP_KEY_IP   = "SP_KEY_IP";
    private static final String SP_KEY_PORT = "SP_KEY_PORT";

    /**
     * Static, so listeners from every instance share this list; addSocketActionListener keeps
     * duplicates out.
     */
    private static final List<SocketActionListener> mSocketActionListenerList = new ArrayList<>();
    /**
     * Added only in onCreate, so setting it after onCreate has no effect until the next onCreate;
     * onDestroy removes it again.
     */
    private              SocketActionListener       mSocketActionListener;//必须在onCreate方法前设置
    /**
     * Subscribed to each connection that initEasySocket creates; every callback loops over the
     * shared list in insertion order.
     */
    private        static final ISocketActionListener socketActionListener      = new SocketActionListener() {
        @Override
        public void onSocketConnSuccess(SocketAddress socketAddress) {
            for (SocketActionListener listener : mSocketActionListenerList) {
                listener.onSocketConnSuccess(socketAddress);
            }
        }

        @Override
        public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
            for (SocketActionListener listener : mSocketActionListenerList) {
                listener.onSocketConnFail(socketAddress, isNeedReconnect);
            }

        }

        @Override
        public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
            for (SocketActionListener listener : mSocketActionListenerList) {
                listener.onSocketDisconnect(socketAddress, isNeedReconnect);
            }

        }

        @Override
        public void onSocketResponse(SocketAddress socketAddress, byte[] bytes) {
            for (SocketActionListener listener : mSocketActionListenerList) {
                listener.onSocketResponse(socketAddress, bytes);
            }
        }

    };

    public SocketHelper(Context context) {
        this.context = context;
        // 取出保存的连接地址
        ip = SPStaticUtils.getString(SP_KEY_IP, "10.10.100.254");
        port = SPStaticUtils.getString(SP_KEY_PORT, "8899");
    }

    public void setIsInitSocket(boolean isInitSocket) {
        this.isInitSocket = isInitSocket;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (mSocketActionListener != null) {
            addSocketActionListener(mSocketActionListener);
        }
        if (isInitSocket) {
            //单例模式不需要每次都调用初始化方法
            initEasySocket();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (mSocketActionListener != null) {
            removeSocketActionListener(mSocketActionListener);
        }
    }

    /**
     * 保存并设置ip/port
     *
     * @param ip   IP地址
     * @param port PORT端口
     */
    public void setIP(String ip, String port) {
        this.ip = ip;
        this.port = port;
        // Saved so that later SocketHelper instances read the same address; the connection is then
        // rebuilt with it.
        SPStaticUtils.put(SP_KEY_IP, ip);
        SPStaticUtils.put(SP_KEY_PORT, port);
        initEasySocket();
    }

    public String getPort() {
        return port;
    }

    public String getIp() {
        return ip;
    }

    /**
     * 初始化连接
     */
    public void initEasySocket() {
        try {
            // Any existing connection is torn down first, and errors from that teardown are
            // ignored so creation always proceeds.
            EasySocket.getInstance().destroyConnection();
        } catch (Exception e) {
        }
        SocketAddress socketAddress = new SocketAddress(ip, Integer.parseInt(port));
        // The heartbeat frequency is set to 30 * 1000 = 30000.
        EasySocketOptions options = new EasySocketOptions.Builder()
                .setSocketAddress(socketAddress)     //main socket
                .setHeartbeatFreq(30 * 1000)
                .build();

        // The connection is created before subscribing, because getDefconnection() is read right
        // after this call.
        EasySocket.getInstance().createConnection(options, context);
        //添加socket行为监听器
        EasySocket.getInstance().getDefconnection().subscribeSocketAction(socketActionListener);
    }

    /**
     *        发送数据
     *
     * @param bytes 需要发送的指令
     */
    public void senData(byte[] bytes) {
        // The bytes go straight to EasySocket; this method does not check the connection state.
        EasySocket.getInstance().upMessage(bytes);
    }

    /**
     * 重新连接socket 断开状态/没有连接的状态下才能调用
     */
    public void connectSocket() {
        // Skipped when ip is empty or the socket is already connected; if connect() throws,
        // initEasySocket rebuilds the whole connection.
        if (!TextUtils.isEmpty(ip) && !isSocketConnected()) {
            try {
                EasySocket.getInstance().connect();
            } catch (Exception e) {
                initEasySocket();
            }
        }
    }

    /**
     * 断开连接
     */
    public void disconnectSocket() {
        try {
            // Any exception from disconnect is swallowed.
            EasySocket.getInstance().disconnect(false);
        } catch (Exception e) {
        }
    }

    //设置额外的行为监听类
    public void setSocketActionListener(SocketActionListener socketActionListener) {
        mSocketActionListener = socketActionListener;
    }

    //添加额外的行为监听类
    public void addSocketActionListener(SocketActionListener socketActionListener) {
        // contains uses equals, so the same listener is added only once no matter how often
        // onCreate runs.
        if (!mSocketActionListenerList.contains(socketActionListener)) mSocketActionListenerList.add(socketActionListener);
    }

    //移除额外的行为监听类
    public void removeSocketActionListener(SocketActionListener socketActionListener) {
        // Removing a listener that is not in the list leaves the list unchanged.
        mSocketActionListenerList.remove(socketActionListener);
    }

    // 判断Socket是否已连接
    public boolean isSocketConnected() {
        try {
            // True only when the status equals 2; any exception gives false, so connectSocket then
            // attempts to connect.
            return EasySocket.getInstance().getDefconnection().getConnectionStatus() == 2;
        } catch (Exception e) {
            return false;
        }
    }


}
