/*
 * Combines WifiUtils wifi control with EasySocket's default connection to a device reached over
 * wifi. In onCreate it listens for network changes, creates the default connection from the
 * current ip and the port, and subscribes a listener. That listener keeps a static connected flag
 * and passes events to one optional listener. After a wifi connection succeeds, ip becomes the
 * address NetworkUtils reports for the wifi link and the connection is rebuilt. Sending is gated
 * on that flag, which is shared by all instances.
 */
package com.weldeto.converter.wifip2plibrary.wlan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.easysocket.EasySocket;
import com.easysocket.config.EasySocketOptions;
import com.easysocket.entity.SocketAddress;
import com.easysocket.interfaces.conn.ISocketActionListener;
import com.easysocket.interfaces.conn.SocketActionListener;
import com.weldeto.converter.wifip2plibrary.R;
import com.thanosfisherman.wifiutils.WifiConnectorBuilder;
import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.utils.SSIDUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiDisconnect.DisconnectionSuccessListener;
import com.thanosfisherman.wifiutils.wifiRemove.RemoveSuccessListener;
import com.thanosfisherman.wifiutils.wifiScan.ScanResultsListener;
import com.thanosfisherman.wifiutils.wifiState.WifiStateListener;
import com.thanosfisherman.wifiutils.wifiWps.ConnectionWpsListener;

import java.util.Iterator;
import java.util.List;

public class WifiWLANHelper2 implements DefaultLifecycleObserver, NetworkUtils.OnNetworkStatusChangedListener {
    private static final String TAG = "WifiWLANHelper2";
    private final Context context;
    /**
     * Host used until a wifi connection succeeds; it is then replaced by getHotIp's result.
     */
    private String ip = "10.10.100.254";
    private final WifiManager mWifiManager;

    /**
     * Static, so all instances share it; only the socket listener's callbacks change it.
     */
    private static boolean isSocketConnected;
    private SocketActionListener mSocketActionListener;
    /**
     * Kept as text and parsed in initEasySocket, where a non-numeric value throws
     * NumberFormatException.
     */
    private final String port;

    public WifiWLANHelper2(Context context, String port) {
        this.context = context;
        this.port = port;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiUtils.enableLog(true);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        NetworkUtils.registerNetworkStatusChangedListener(this);
        // initEasySocket runs first so a default connection exists before the listener subscribes
        // to it.
        initEasySocket();
        EasySocket.getInstance().getDefconnection().subscribeSocketAction(socketActionListener);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
        // Only unsubscribes; the socket stays open until the static onDestroy() disconnects it.
        EasySocket.getInstance().getDefconnection().unSubscribeSocketAction(socketActionListener);
    }

    public void checkPermission(PermissionUtils.SimpleCallback callback) {
        // If wifi is off the user gets a toast and the callback is never called.
        if (!NetworkUtils.getWifiEnabled()) {
            ToastUtils.showLong(R.string.app_0001);
            return;
        }
        PermissionUtils
                .permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION").callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        if (callback != null)
                            callback.onGranted();
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null)
                            callback.onDenied();
                    }
                }).request();
    }

    /**
     * 开启WiFi
     */
    public void openWithWAP(WifiStateListener listener) {
        WifiUtils.withContext(context)
                .enableWifi(listener);
    }

    /**
     * 关闭WiFi
     */
    public void closeWithWAP() {
        WifiUtils.withContext(context)
                .disableWifi();
    }

    /**
     * 扫描Wifi
     */
    public void scanWithWAP(ScanResultsListener scanResultsListener) {
        WifiUtils.withContext(context)
                .scanWifi(new ScanResultsListener() {
                    @Override
                    public void onScanResults(List<ScanResult> list) {
                        LogUtils.iTag(TAG, "onScanResults", list.size());
                        // Entries with an empty SSID are removed in place through the iterator,
                        // which avoids a ConcurrentModificationException; the caller gets that
                        // same edited list.
                        Iterator<ScanResult> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.isEmpty(iterator.next().SSID)) {
                                iterator.remove();
                            }
                        }
                        if (scanResultsListener != null) {
                            scanResultsListener.onScanResults(list);
                        }
                    }
                }).start();
    }


    /**
     * 连接到某一个WiFi
     *
     * @param ssid     Wi-Fi名
     * @param password 密码
     */
    public void connectWifiWithWAP(String ssid, String password, ConnectionSuccessListener connectionSuccessListener) {
        WifiUtils.withContext(context)
                .connectWith(ssid, password)
                .setTimeout(20_000L)
                .onConnectionResult(new ConnectionSuccessListener() {
                    @Override
                    public void success() {
                        LogUtils.iTag(TAG, "onConnection success");
                        // An empty address skips the rebuild and leaves ip empty, so a later
                        // connectSocket does nothing; also, initEasySocket returns early while the
                        // flag is set, so a live connection keeps its old host.
                        ip = getHotIp();
                        if (!TextUtils.isEmpty(ip)) {
                            initEasySocket();
                        }
                        if (connectionSuccessListener != null) {
                            connectionSuccessListener.success();
                        }
                    }

                    @Override
                    public void failed(ConnectionErrorCode errorCode) {
                        // Logs the error code's ordinal before passing it on.
                        LogUtils.iTag(TAG, "onConnection failed", errorCode.ordinal());
                        if (connectionSuccessListener != null) {
                            connectionSuccessListener.failed(errorCode);
                        }
                    }
                })
                .start();
    }


    /**
     * 判断是否连上此wifi
     */
    public boolean isConnect(String targetSsid) {
        if (this.getWifiInfo() != null) {
            // The current SSID comes back in double quotes, so the target is quoted before
            // comparing; with no connection info the result is false.
            String currentSsid = this.getWifiInfo().getSSID();
            // 当前SSID带双引号，比较前给目标SSID加上双引号
            return SSIDUtils.convertToQuotedString(targetSsid).equals(currentSsid);
        }
        return false;
    }

    /**
     * 判断是否已连接WiFi
     */
    public boolean isConnect() {
        return WifiUtils.withContext(context).isWifiConnected();
    }

    /**
     * 取消
     */
    public void cancelConnectWithWAP(String ssid, String password, ConnectionSuccessListener listener) {
        // The builder is kept so cancelAutoConnect runs on the same builder that just started
        // connecting.
        WifiConnectorBuilder.WifiUtilsBuilder utilsBuilder = WifiUtils.withContext(context);
        utilsBuilder.connectWith(ssid, password)
                .onConnectionResult(listener)
                .start();
        utilsBuilder.cancelAutoConnect();
    }

    /**
     * wps连接
     */
    public void connectWithWps(String ssid, String pin, ConnectionWpsListener listener) {
        WifiUtils.withContext(context)
                .connectWithWps(ssid, pin)
                .onConnectionWpsResult(listener)
                .start();
    }

    /**
     * 断开连接
     */
    public void disConnectWithWAP(DisconnectionSuccessListener disconnectionSuccessListener) {
        WifiUtils.withContext(context)
                .disconnect(disconnectionSuccessListener);
    }

    /**
     * 断开连接并删除其记录
     */
    public void disConnectDeleteWithWAP(String ssid, RemoveSuccessListener removeSuccessListener) {
        // Removes the saved network for this SSID and reports through the listener.
        WifiUtils.withContext(context)
                .remove(ssid, removeSuccessListener);
    }

    public String getHotIp() {
        // Returns the server address that NetworkUtils reports for the current wifi link;
        // connectWifiWithWAP uses it as the socket host.
        return NetworkUtils.getServerAddressByWifi();
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            TextUtils.isEmpty(ip);
        }
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public void senData(byte[] data) {
        // Data is dropped silently unless wifi is on and the static flag says the socket is
        // connected.
        if (NetworkUtils.getWifiEnabled() && isSocketConnected()) {
            EasySocket.getInstance().upMessage(data);
        }
    }

    public void connectSocket() {
        // Connects the default connection only when a host is known.
        if (TextUtils.isEmpty(ip) == false) {
            EasySocket.getInstance().connect();
        }

    }

    public void setSocketActionListener(SocketActionListener socketActionListener) {
        mSocketActionListener = socketActionListener;
    }

    public boolean isSocketConnected() {
        return isSocketConnected;
    }


    /**
     * Static and separate from the lifecycle onDestroy, which has a different signature; it
     * disconnects the default connection, passing false.
     */
    public static void onDestroy() {
        EasySocket.getInstance().disconnect(false);
    }

    private void initEasySocket() {
        // While the shared flag is set nothing is rebuilt, so a new ip or port has no effect until
        // the socket drops.
        if (isSocketConnected()) {
            return;
        }
        EasySocketOptions options = new EasySocketOptions.Builder()
                .setSocketAddress(new SocketAddress(ip, Integer.parseInt(port)))
                .build();
        // Builds EasySocket's default connection, which onCreate, senData and connectSocket then
        // use.
        EasySocket.getInstance().createConnection(options, context);
    }

    /**
     * Per-instance listener that updates the shared flag before forwarding each event to the
     * optional listener.
     */
    private final ISocketActionListener socketActionListener = new SocketActionListener() {
        @Override
        public void onSocketConnSuccess(SocketAddress socketAddress) {
            // Set on success and cleared on a failed connect or a disconnect; a response leaves it
            // unchanged.
            isSocketConnected = true;
            ToastUtils.showLong("连接成功");
            if (mSocketActionListener != null) {
                mSocketActionListener.onSocketConnSuccess(socketAddress);
            }
        }

        @Override
        public void onSocketConnFail(SocketAddress socketAddress, boolean isNeedReconnect) {
            isSocketConnected = false;
            if (mSocketActionListener != null) {
                mSocketActionListener.onSocketConnFail(socketAddress, isNeedReconnect);
            }
        }

        @Override
        public void onSocketDisconnect(SocketAddress socketAddress, boolean isNeedReconnect) {
            isSocketConnected = false;
            if (mSocketActionListener != null) {
                mSocketActionListener.onSocketDisconnect(socketAddress, isNeedReconnect);
            }
        }

        @Override
        public void onSocketResponse(SocketAddress socketAddress, byte[] originReadData) {
            if (mSocketActionListener != null) {
                mSocketActionListener.onSocketResponse(socketAddress, originReadData);
            }
        }
    };

}
