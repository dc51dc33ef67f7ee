/*
 * Turns Wi-Fi Direct system broadcasts into calls on a Wifip2pActionListener: a state change
 * becomes an enabled flag, a peer change starts a peer request through the given manager and
 * channel, a connection change reports connect or disconnect, and a change of this device passes
 * its details on. Only these four actions are acted on; any other is ignored.
 */
package com.weldeto.converter.wifip2plibrary.p2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * Maps the four Wi-Fi Direct broadcasts that WIFIP2PHelper registers to the listener.
 */
public class WiFiDirectBroadcastReceiver extends BroadcastReceiver {
    private final WifiP2pManager mManager;
    private final WifiP2pManager.Channel mChannel;
    private final Wifip2pActionListener mListener;

    public WiFiDirectBroadcastReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, Wifip2pActionListener listener) {
        mManager = manager;
        mChannel = channel;
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION:
                // A missing state extra reads as -1, which counts as disabled.
                mListener.wifiP2pEnabled(intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1) == WifiP2pManager.WIFI_P2P_STATE_ENABLED);
                break;
            case WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION:
                // The broadcast carries no list; requestPeers fetches it and the listener is
                // called later from its callback.
                mManager.requestPeers(mChannel, peers -> mListener.onPeersInfo(peers.getDeviceList()));
                break;
            case WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION:
                WifiP2pInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
                // Both a missing info extra and a connection without a formed group report
                // disconnection.
                if (info != null && info.groupFormed) {
                    mListener.onConnection(info);
                } else {
                    mListener.onDisconnection();
                }
                break;
            case WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION:
                mListener.onDeviceInfo(intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE));
                break;
        }
    }
}
