/*
 * Wraps Android Wi-Fi Direct for a lifecycle owner. In onCreate it gets the WifiP2pManager, opens
 * a channel on the main looper, sets the DNS-SD listeners and registers a broadcast receiver that
 * is given this helper as its listener. The public methods start peer or service discovery,
 * connect, cancel a connection and stop discovery, and they log any failure. The listener
 * callbacks update the connection flag, the enabled flag, the group info and the peer list, which
 * are static and so shared by every instance, and then forward the event to an optional outer
 * listener. Every manager call needs onCreate to have run first.
 */
package com.weldeto.converter.wifip2plibrary.p2p;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WIFIP2PHelper implements Wifip2pActionListener, DefaultLifecycleObserver {
    private final String TAG = "WIFIP2P";
    private final Context mContext;
    /**
     * 当前设备所支持的点对点连接操作，主要用来注册直连功能所需要的广播
     */
    private WiFiDirectBroadcastReceiver receiver;
    /**
     * 管理直连功能
     */
    private WifiP2pManager manager;
    /**
     * 通道对象
     */
    private WifiP2pManager.Channel channel;
    /**
     * 是否连接上
     */
    private static boolean isConnection;
    /**
     * Wi-Fi 直连 功能是否可用
     */
    private static boolean mWifiP2pEnabled;
    /**
     * 记录组建的详细信息。包括连接是否组建成功，连接组建是否所有者设备，以及所有者设备的Socket 通道信息。
     */
    public static WifiP2pInfo mWifiP2pInfo;
    /**
     * Optional outer listener. Each callback checks it for null, so events that arrive before
     * setWifip2pActionListener only update the static state.
     */
    private Wifip2pActionListener mWifip2pActionListener;
    /**
     * 点对点连接对等体设备可用性列表。
     */
    private static final List<WifiP2pDevice> mWifiP2pDeviceList = new ArrayList<>();


    /**
     * Only stores the context. The manager, channel and receiver stay null until onCreate runs
     * init.
     */
    public WIFIP2PHelper(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // init must run before registerReceiver, because the receiver object is created inside
        // init.
        init(mContext);
        registerReceiver(mContext);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        //取消注册广播
        unregisterReceiver(mContext);
        // The receiver is unregistered before the service requests are cleared. Passing null as
        // the listener means the result of the clear is not reported.
        manager.clearServiceRequests(channel, null);
    }

    private void init(Context context) {
        this.manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // The helper passes itself as the ChannelListener, so a lost framework channel arrives at
        // onChannelDisconnected. The main looper makes the callbacks run on the main thread.
        channel = manager.initialize(context, Looper.getMainLooper(), this);
        receiver = new WiFiDirectBroadcastReceiver(manager, channel, this);
        // The DNS-SD listeners are installed before the service request is added, so they are
        // already in place for any later discoverServices call.
        manager.setDnsSdResponseListeners(channel, servListener, txtListener);
        // newInstance with no arguments requests every Bonjour service type, not one named
        // service.
        WifiP2pDnsSdServiceRequest serviceRequest = WifiP2pDnsSdServiceRequest.newInstance();
        manager.addServiceRequest(channel, serviceRequest, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                //服务添加成功
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Indicates a change in the Wi-Fi P2P status.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        // Indicates a change in the list of available peers.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        // Indicates the state of Wi-Fi P2P connectivity has changed.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        // Indicates this device's details have changed.
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        return intentFilter;
    }

    private void registerReceiver(Context context) {
        context.registerReceiver(receiver, getIntentFilter());
    }

    private void unregisterReceiver(Context context) {
        context.unregisterReceiver(receiver);
    }

    /**
     * 发现设备前需要获取系统权限
     */
    public void checkPermission(PermissionUtils.SimpleCallback callback) {
        // Wi-Fi must be on first. When it is off, a long toast is shown and the method returns, so
        // callback is never invoked and no permission is requested.
        if (!NetworkUtils.getWifiEnabled()) {
            ToastUtils.showLong("\u8bf7\u6253\u5f00WiFi\u540e\u7ee7\u7eed\u3002");
            return;
        }
        // Fine and coarse location are requested together. The wrapper forwards the single granted
        // or denied result to callback, which may be null.
        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                }).request();
    }


    /**
     * No peers are returned here, because onSuccess only means the scan started. The peer list in
     * this class is refreshed only by onPeersInfo.
     */
    public void discoverPeers() {
        manager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
                // Only BUSY is named. Any other reason code, such as ERROR or P2P_UNSUPPORTED, is
                // logged as "error".
                LogUtils.eTag(TAG, ("discoverPeers onFailure " + (code == WifiP2pManager.BUSY ? "busy" : "error")));
            }
        });
    }


    /**
     * Receives DNS-SD service instances for the request added in init and only logs them.
     */
    WifiP2pManager.DnsSdServiceResponseListener servListener = new WifiP2pManager.DnsSdServiceResponseListener() {
        @Override
        public void onDnsSdServiceAvailable(String instanceName, String registrationType, WifiP2pDevice device) {
            LogUtils.iTag(TAG, instanceName, registrationType, device);
        }
    };

    HashMap<String, String> buddies = new HashMap<String, String>();
    /**
     * Receives TXT records of discovered DNS-SD services. Each record is logged twice, once
     * through Log.d and once through LogUtils, and is not stored.
     */
    WifiP2pManager.DnsSdTxtRecordListener txtListener = new WifiP2pManager.DnsSdTxtRecordListener() {
        @Override
        public void onDnsSdTxtRecordAvailable(String fullDomain, Map record, WifiP2pDevice device) {
            Log.d(TAG, "DnsSdTxtRecord available -" + record.toString());
            LogUtils.iTag(TAG, fullDomain, record, device);
        }
    };

    public void discoverService() {
        // Replaces any earlier generic service response listener on this channel before discovery
        // starts. The responses are only logged.
        manager.setServiceResponseListener(channel, new WifiP2pManager.ServiceResponseListener() {
            @Override
            public void onServiceAvailable(int protocolType, byte[] data, WifiP2pDevice srcDevice) {
                LogUtils.iTag(TAG, srcDevice);
            }
        });

        // Uses the service request added in init. Failures are logged with the same busy/error
        // split as in discoverPeers.
        manager.discoverServices(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
                LogUtils.eTag(TAG, ("discoverServices onFailure " + (code == WifiP2pManager.BUSY ? "busy" : "error")));
            }
        });
    }

    /**
     * 点对点连接
     */
    public void connect(WifiP2pDevice device, WifiP2pManager.ActionListener actionListener) {
        // Builds a config that targets the peer's device address with WPS push-button setup, so no
        // PIN is needed.
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        config.wps.setup = WpsInfo.PBC;
        // The framework callbacks are wrapped so that a failure is always logged before the
        // optional caller listener is told. onSuccess means the framework accepted the request,
        // not that the group has formed.
        manager.connect(channel, config, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                if (actionListener != null) {
                    actionListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int reason) {
                LogUtils.eTag(TAG, ("connect onFailure " + (reason == WifiP2pManager.BUSY ? "busy" : "error")));
                if (actionListener != null) {
                    actionListener.onFailure(reason);
                }
            }
        });
    }

    /**
     * 取消连接
     */
    public void cancelConnect(WifiP2pManager.ActionListener actionListener) {
        // Cancels a pending connection on this channel. Results reach the optional listener the
        // same way as in connect.
        manager.cancelConnect(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
                if (actionListener != null) {
                    actionListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int reason) {
                LogUtils.eTag(TAG, ("cancelConnect onFailure " + (reason == WifiP2pManager.BUSY ? "busy" : "error")));
                if (actionListener != null) {
                    actionListener.onFailure(reason);
                }
            }
        });
    }

    public void setWifip2pActionListener(Wifip2pActionListener mWifip2pActionListener) {
        this.mWifip2pActionListener = mWifip2pActionListener;
    }

    /**
     * 是否连接上
     */
    public boolean isConnection() {
        return isConnection;
    }

    /**
     * Wi-Fi 直连 功能是否可用
     */
    public boolean isWifiP2pEnabled() {
        return mWifiP2pEnabled;
    }

    /**
     * 获取发现的设备
     */
    public List<WifiP2pDevice> getWifiP2pDeviceList() {
        // Returns the shared static list itself, not a copy. Its contents are replaced on each
        // onPeersInfo call, so callers see those updates and should not treat it as a snapshot.
        return mWifiP2pDeviceList;
    }

    public void senData(byte[] data) {
        if (isWifiP2pEnabled() && isConnection()) {
        }
    }

    /**
     * 停止发现设备
     */
    public void stopDiscover() {
        // Success is silent. A failure is logged with the same busy/error split as the other
        // calls.
        manager.stopPeerDiscovery(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int reason) {
                LogUtils.eTag(TAG, ("stopPeerDiscovery onFailure " + (reason == WifiP2pManager.BUSY ? "busy" : "error")));
            }
        });
    }

    /**
     * 点对点连接通道 连接断开
     */
    @Override
    public void onChannelDisconnected() {
        // The framework calls this through the ChannelListener given to initialize. The channel is
        // only reported here, not reinitialized.
        LogUtils.iTag(TAG, "onChannelDisconnected");
        if (mWifip2pActionListener != null) {
            mWifip2pActionListener.onChannelDisconnected();
        }
    }

    /**
     * Wi-Fi 直连 功能是否可用
     */
    @Override
    public void wifiP2pEnabled(boolean enabled) {
        LogUtils.iTag(TAG, "wifiP2pEnabled " + enabled);
        // The flag is stored before forwarding, so the outer listener already sees the new value
        // through isWifiP2pEnabled.
        mWifiP2pEnabled = enabled;
        if (mWifip2pActionListener != null) {
            mWifip2pActionListener.wifiP2pEnabled(enabled);
        }
    }

    /**
     * 连接上
     */
    @Override
    public void onConnection(WifiP2pInfo info) {
        LogUtils.iTag(TAG, "onConnection groupOwnerAddress = " + info.groupOwnerAddress.getHostAddress());
        // The group info and the connected flag are stored before forwarding, so isConnection
        // already reads true inside the outer callback.
        mWifiP2pInfo = info;
        isConnection = true;
        String groupOwnerAddress = info.groupOwnerAddress.getHostAddress();
        if (mWifip2pActionListener != null) {
            mWifip2pActionListener.onConnection(info);
        }
    }

    /**
     * 断开连接
     */
    @Override
    public void onDisconnection() {
        LogUtils.iTag(TAG, "onDisconnection");
        // Only the flag is reset. mWifiP2pInfo still holds the last group info after a
        // disconnection.
        isConnection = false;
        if (mWifip2pActionListener != null) {
            mWifip2pActionListener.onDisconnection();
        }
    }

    /**
     * 已连接设备信息改变
     */
    @Override
    public void onDeviceInfo(WifiP2pDevice info) {
        // No state is stored here. The device info is only logged and forwarded.
        LogUtils.iTag(TAG, "onDeviceInfo ", info.deviceName, info.deviceAddress);
        if (mWifip2pActionListener != null) {
            mWifip2pActionListener.onDeviceInfo(info);
        }
    }

    /**
     * 搜到的设备列表
     */
    @Override
    public void onPeersInfo(Collection<WifiP2pDevice> wifiP2pDeviceList) {
        LogUtils.iTag(TAG, "onPeersInfo wifiP2pDeviceList " + wifiP2pDeviceList.size());
        // clear followed by addAll replaces the list rather than merging into it, so an empty
        // collection empties it. For example, three stored peers followed by a report of one peer
        // leave one.
        mWifiP2pDeviceList.clear();
        mWifiP2pDeviceList.addAll(wifiP2pDeviceList);
        if (mWifip2pActionListener != null) {
            // The outer listener receives the incoming collection, not the shared list.
            mWifip2pActionListener.onPeersInfo(wifiP2pDeviceList);
        }
    }

}
