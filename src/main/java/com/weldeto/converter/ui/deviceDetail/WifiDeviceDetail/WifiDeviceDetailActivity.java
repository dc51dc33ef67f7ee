/*
 * Runs a device detail screen over Wi-Fi Direct. onCreate builds a WIFIP2PHelper, registers this
 * activity as its action listener and as a lifecycle observer, and reads the peer device and group
 * info from the launching intent. The base class's connect, disconnect and send hooks pass
 * straight to the helper. The helper's connection and disconnection callbacks go back to the base
 * class through onConnectDevice and onDisconnectDevice. Write operations and the other listener
 * callbacks do nothing.
 */
package com.weldeto.converter.ui.deviceDetail.WifiDeviceDetail;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.ui.deviceDetail.CommonDeviceDetailActivity;
import com.weldeto.converter.wifip2plibrary.p2p.WIFIP2PHelper;
import com.weldeto.converter.wifip2plibrary.p2p.Wifip2pActionListener;

import java.util.Collection;
import java.util.List;

public class WifiDeviceDetailActivity extends CommonDeviceDetailActivity implements Wifip2pActionListener {
    private WIFIP2PHelper mWifiP2PHelper;
    private WifiP2pDevice device;
    private WifiP2pInfo mWifiP2pInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiP2PHelper = new WIFIP2PHelper(this);
        mWifiP2PHelper.setWifip2pActionListener(this);
        // Ties the helper to this activity's lifecycle; what it does on each event is decided
        // inside the helper.
        getLifecycle().addObserver(mWifiP2PHelper);
        // getParcelableExtra returns null for a missing extra, so device and mWifiP2pInfo can be
        // null and connect would then receive a null device.
        device = getIntent().getParcelableExtra("WifiP2pDevice");
        mWifiP2pInfo = getIntent().getParcelableExtra("WifiP2pInfo");
    }

    @Override
    protected void connectDevice() {
        // The connect request is made only after the helper's permission check reports granted; on
        // denial nothing happens and the connection state stays as it was.
        mWifiP2PHelper.checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                mWifiP2PHelper.connect(device, new WifiP2pManager.ActionListener() {
                    // Left empty because the connected state is reported separately through
                    // onConnection, which calls onConnectDevice.
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int reason) {
                        // A rejected connect request only shows a short toast; the base class is
                        // not told, so its state stays as before.
                        ToastUtils.showShort("设备连接失败");
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    protected void disconnectDevice() {
        // Passes null, so no listener receives the cancel result; the disconnected state reaches
        // the base class through onDisconnection instead.
        mWifiP2PHelper.cancelConnect(null);
    }

    @Override
    protected void sendData(byte[] bytes) {
        mWifiP2PHelper.senData(bytes);
    }

    @Override
    public String getDeviceCustomName() {
        // No custom name or serial number is derived for Wi-Fi Direct peers, so callers receive
        // null from both getters.
        return null;
    }

    @Override
    public String getDeviceSerialNumber() {
        return null;
    }

    @Override
    public String getConnectType() {
        return CONNECT_TYPE_WIFI;
    }

    @Override
    public void writeData(int index, Function function) {
        // WifiDeviceDetail 不需要 写数据
    }

    @Override
    public void writeMoreData(int index, List<Function> functionList) {
        // WifiDeviceDetail 不需要 批量写数据
    }

    @Override
    public void wifiP2pEnabled(boolean enabled) {

    }

    @Override
    public void onPeersInfo(Collection<WifiP2pDevice> peers) {

    }

    /**
     * The group info argument is not stored; mWifiP2pInfo keeps the value read from the intent.
     */
    @Override
    public void onConnection(WifiP2pInfo info) {
        onConnectDevice();
    }

    @Override
    public void onDisconnection() {
        onDisconnectDevice();
    }

    @Override
    public void onChannelDisconnected() {

    }

    @Override
    public void onDeviceInfo(WifiP2pDevice device) {

    }

}
