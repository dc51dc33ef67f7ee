/*
 * Callback contract for Wi-Fi Direct events. It extends the framework channel listener, so one
 * object also receives channel loss. The helper implements it and forwards each event to another
 * implementation.
 */
package com.weldeto.converter.wifip2plibrary.p2p;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.Collection;

public interface Wifip2pActionListener extends WifiP2pManager.ChannelListener {
    /**
     * Wi-Fi 直连 功能是否可用
     */
    void wifiP2pEnabled(boolean enabled);

    /**
     * 连接上
     */
    void onConnection(WifiP2pInfo info);

    /**
     * 断开连接
     */
    void onDisconnection();

    /**
     * 已连接设备信息改变
     */
    void onDeviceInfo(WifiP2pDevice info);

    /**
     * 搜到的设备列表
     */
    void onPeersInfo(Collection<WifiP2pDevice> wifiP2pDeviceList);
}
