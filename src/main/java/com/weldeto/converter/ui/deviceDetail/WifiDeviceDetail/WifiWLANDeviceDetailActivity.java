/*
 * Runs a device detail screen over a plain socket to a device on the local network, identified by
 * the IP string passed in the intent. onCreate creates a SocketHelper, wires socketActionListener
 * into it, attaches it to the lifecycle and shows the IP as the title. The connect and disconnect
 * hooks are empty, so connection changes arrive only through the socket callbacks. Each of those
 * callbacks re-checks isSocketConnected before calling onConnectDevice or onDisconnectDevice.
 * Incoming bytes are hex-encoded and passed to onDataChange on the UI thread.
 */
package com.weldeto.converter.ui.deviceDetail.WifiDeviceDetail;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tallevo.base.modbus.ByteUtil;
import com.blankj.utilcode.util.LogUtils;
import com.easysocket.entity.SocketAddress;
import com.easysocket.interfaces.conn.SocketActionListener;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.ui.deviceDetail.CommonDeviceDetailActivity;
import com.weldeto.converter.utils.DeviceNameUtil;
import com.weldeto.converter.wifip2plibrary.wlan.SocketHelper;

import java.util.List;

/**
 * 这个版本是通过 WLAN 的方式和 WIFI 设备通信
 */
@Deprecated
public class WifiWLANDeviceDetailActivity extends CommonDeviceDetailActivity {
    private static final String TAG = "WifiWLANDeviceDetailActivity";
    private SocketHelper mSocketHelper;
    private String ip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSocketHelper = new SocketHelper(this);
        mSocketHelper.setSocketActionListener(socketActionListener);
        getLifecycle().addObserver(mSocketHelper);
        // A missing extra leaves ip null, and the title, custom name and serial number are all
        // derived from it.
        ip = getIntent().getStringExtra("IP");
        setTitleText(ip);
    }

    @Override
    protected void connectDevice() {

    }

    @Override
    protected void disconnectDevice() {

    }

    @Override
    protected void sendData(byte[] bytes) {
        mSocketHelper.senData(bytes);
    }

    @Override
    public String getDeviceCustomName() {
        // A saved name for this IP wins; a null or empty lookup falls back to the IP string
        // itself.
        String name = DeviceNameUtil.getDeviceName(ip);
        if (TextUtils.isEmpty(name)) {
            name = ip;
        }
        return name;
    }

    @Override
    public String getDeviceSerialNumber() {
        // The IP address doubles as the serial number.
        return ip;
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

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when it is passed to setSocketActionListener.
     */
    private final SocketActionListener socketActionListener = new SocketActionListener() {
        @Override
        public void onSocketConnSuccess(SocketAddress socketAddress) {
            // Both callbacks decide by the helper's socket state at callback time rather than by
            // which event fired.
            if (mSocketHelper.isSocketConnected()) {
                onConnectDevice();
            } else {
                onDisconnectDevice();
            }
        }

        @Override
        public void onSocketDisconnect(SocketAddress socketAddress, boolean disconnectType) {
            if (mSocketHelper.isSocketConnected()) {
                onConnectDevice();
            } else {
                onDisconnectDevice();
            }
        }

        @Override
        public void onSocketResponse(SocketAddress socketAddress, byte[] response) {
            // The empty separator gives an unbroken hex string, so substring(2, 4) takes the two
            // characters that follow the first two.
            String info = ByteUtil.toHexString(response,"");
            // Responses of 14 to 16 hex characters are logged only when characters 2–3 match a
            // write operation code; empty responses and responses of any other length are logged
            // unconditionally.
            if (!TextUtils.isEmpty(info) && info.length() >= 14 && info.length() <= 16) {
                String line = info.substring(2, 4);
                if (Function.OPERATION_WRITE_ONE.equals(line) || Function.OPERATION_WRITE_MORE.equals(line)) {
                    LogUtils.iTag(TAG, "onResponse = " + ByteUtil.toHexString(response));
                }
            } else {
                LogUtils.iTag(TAG, "onResponse = " + ByteUtil.toHexString(response));
            }
            // Every response reaches onDataChange, logged or not; runOnUiThread posts the call to
            // the main thread so the base class can update views.
            runOnUiThread(()-> onDataChange(info));
        }
    };
}
