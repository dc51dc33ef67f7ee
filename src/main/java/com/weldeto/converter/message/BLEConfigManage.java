/*
 * Wraps a BlufiClient for one Bluetooth device: connect() builds the client and wires in the two
 * internal callback objects of this class. Those callbacks first react to connection, write,
 * discovery and preparation failures by disconnecting or closing the GATT. Then they forward every
 * event to the optional caller-supplied BluetoothGattCallback and BlufiCallback. The remaining
 * methods turn configuration requests and fixed text commands into client calls, and their results
 * come back only through those callbacks. mBlufiClient is the shared state: connect() creates it,
 * and close() or onDestroy() release it and set it to null.
 */
package com.weldeto.converter.message;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.params.BlufiParameter;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

import com.blankj.utilcode.util.LogUtils;
import com.weldeto.converter.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class BLEConfigManage implements DefaultLifecycleObserver {

    private static final String TAB = "BLEConfigManage";

    /**
     * Null before connect() and after close() or onDestroy(). negotiateSecurity, configure,
     * postCustomData and the request methods use it without a null check, so they may only be
     * called between connect() and close().
     */
    private BlufiClient mBlufiClient;
    private BluetoothDevice mDevice;

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Does the same as close(), so an attached lifecycle releases the client when its owner is
        // destroyed.
        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }
    }


    /**
     * Closes any earlier client first, so only one client exists at a time. Both callbacks are
     * attached before connect() so that no early event is missed. The 30000 ms write timeout
     * applies to GATT writes made by this client.
     */
    public void connect(BluetoothDevice mDevice) {
        this.mDevice = mDevice;
        close();
        mBlufiClient = new BlufiClient(MyApplication.getApplication(), this.mDevice);
        mBlufiClient.setGattCallback(gattCallback);
        mBlufiClient.setBlufiCallback(blufiCallbackMain);
        mBlufiClient.setGattWriteTimeout(30000);
        mBlufiClient.connect();
    }

    /**
     * Optional, and read each time an event fires, so setting it after connect() still takes
     * effect. A null value means events are only handled internally.
     */
    private BlufiCallback callback;

    private BluetoothGattCallback userGattCallback;

    public void setBlufiCallback(BlufiCallback callback) {
        this.callback = callback;
    }

    public void setGattCallback(BluetoothGattCallback gattCallback) {
        this.userGattCallback = gattCallback;
    }

    /**
     * Each handler does its own reaction first and then forwards the same arguments to
     * userGattCallback, if one is set.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The GATT is closed on a clean disconnect and also on any non-success status,
            // whatever the new state is.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                }
            } else {
                gatt.close();
            }
            if (userGattCallback != null) {
                userGattCallback.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed write ends the link. The resulting state change then reaches
            // onConnectionStateChange above, which closes the GATT.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
            }
            if (userGattCallback != null) {
                userGattCallback.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (userGattCallback != null) {
                userGattCallback.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Discovery failure also disconnects, and the status is still forwarded so the caller
            // learns of it.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
            }
            if (userGattCallback != null) {
                userGattCallback.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtils.eTag(TAB, "mtu  = " + mtu + " state " + status);
            if (userGattCallback != null) {
                userGattCallback.onMtuChanged(gatt, mtu, status);
            }
        }
    };

    /**
     * Reacts to BlufiClient events and forwards each one to the optional callback. Only
     * onGattPrepared changes the connection here; the other handlers just log and forward.
     */
    private final BlufiCallback blufiCallbackMain = new BlufiCallback() {

        @Override
        public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
            // If the service, write characteristic or notify characteristic is missing, the link
            // is disconnected. The null gatt checks keep this branch from throwing.
            if (service == null) {
                if (gatt != null) {
                    gatt.disconnect();
                }
            } else if (writeChar == null) {
                if (gatt != null) {
                    gatt.disconnect();
                }
            } else if (notifyChar == null) {
                if (gatt != null) {
                    gatt.disconnect();
                }
            } else {
                // Runs only when all three are present. The negotiated MTU arrives later in
                // gattCallback.onMtuChanged.
                gatt.requestMtu(512);
            }
            if (callback != null) {
                callback.onGattPrepared(client, gatt, service, writeChar, notifyChar);
            }
        }

        @Override
        public boolean onGattNotification(BlufiClient client, int status, int type, byte[] data) {
            LogUtils.eTag(TAB, new String(data), Arrays.toString(data));
            if (callback != null) {
                callback.onGattNotification(client, status, type, data);
            }

            // Returns false whatever the forwarded callback returns, so the user callback's result
            // has no effect on the client.
            return false;
        }

        @Override
        public void onError(BlufiClient client, int errCode) {
            LogUtils.eTag(TAB, errCode);
            if (callback != null) {
                callback.onError(client, errCode);
            }
        }

        @Override
        public void onNegotiateSecurityResult(BlufiClient client, int status) {
            if (callback != null) {
                callback.onNegotiateSecurityResult(client, status);
            }

        }

        @Override
        public void onPostConfigureParams(BlufiClient client, int status) {
            LogUtils.eTag(TAB, status);
            if (callback != null) {
                callback.onPostConfigureParams(client, status);
            }
        }

        @Override
        public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
            if (callback != null) {
                callback.onDeviceVersionResponse(client, status, response);
            }
        }

        @Override
        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
            if (callback != null) {
                callback.onDeviceStatusResponse(client, status, response);
            }
        }

        @Override
        public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
            if (callback != null) {
                callback.onDeviceScanResult(client, status, results);
            }
        }

        @Override
        public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
            if (status == STATUS_SUCCESS) {
                // new String(data) decodes with the platform default charset, while outgoing data
                // is encoded as UTF-8 in postCustomData.
                LogUtils.eTag(TAB, new String(data), Arrays.toString(data));
            } else {
                LogUtils.eTag(TAB, "onPostCustomDataResult  "+status);
            }
            if (callback != null) {
                callback.onPostCustomDataResult(client, status, data);
            }
        }

        @Override
        public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
            if (status == STATUS_SUCCESS) {
                LogUtils.eTag(TAB, new String(data), Arrays.toString(data));
            } else {
                LogUtils.eTag(TAB, "onReceiveCustomData  "+status);
            }
            if (callback != null) {
                callback.onReceiveCustomData(client, status, data);
            }
        }

    };


    /**
     * Sets station mode and sends the SSID as UTF-8 bytes, so non-ASCII network names keep their
     * exact encoding. The outcome is reported through onPostConfigureParams.
     */
    public void configDevice(String wifiName, String wifiPwd) {
        BlufiConfigureParams params = new BlufiConfigureParams();
        params.setOpMode(BlufiParameter.OP_MODE_STA);
        byte[] ssidBytes = wifiName.getBytes(StandardCharsets.UTF_8);
        params.setStaSSIDBytes(ssidBytes);
        params.setStaPassword(wifiPwd);
        configure(params);

    }

    /**
     * Unlike close(), this asks the client to end the connection but keeps mBlufiClient, so it can
     * be called repeatedly and needs no new connect.
     */
    public void disconnect() {
        if (mBlufiClient != null) {
            mBlufiClient.requestCloseConnection();
        }
    }

    public void close() {
        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }
    }

    /**
     * The result arrives asynchronously in onNegotiateSecurityResult.
     */
    public void negotiateSecurity() {
        mBlufiClient.negotiateSecurity();
    }

    public void configure(BlufiConfigureParams params) {
        mBlufiClient.configure(params);

    }

    /**
     * Every text command in this class goes through here. Each post gets its own
     * onPostCustomDataResult call.
     */
    public void postCustomData(String dataStr) {
        byte[] data = dataStr.getBytes(StandardCharsets.UTF_8);
        mBlufiClient.postCustomData(data);

    }

    /**
     * Sends two separate posts in this order, each reported by its own onPostCustomDataResult.
     */
    public void setHostAndPost() {
        postCustomData("AT+SOCKET=4,iot-cloud.example,8889");
        postCustomData("AT+SOCKETEND");
    }

    public void closeConfig() {
        postCustomData("AT+WCONFIG=0");
    }

    /**
     * Returns the same string that socketTouChuangEnable(true) sends, so callers can match it
     * against received data.
     */
    public String configEndCode() {
        return "AT+SOCKETTT";
    }

    public void socketTouChuangEnable(boolean enable) {

        // With false, sends "+++" instead of a disable command. bleTouChuangEnable sends the same
        // string in its false case.
        postCustomData(enable ? "AT+SOCKETTT" : "+++");
    }

    public void bleTouChuangEnable(boolean enable) {
        //进入穿透
        postCustomData(enable ? "AT+TRANSENTER" : "+++");
    }

    public void redLightEnable(boolean enable) {
        // Differs from greenLightEnable only in the first number after "=" (1 here, 2 there); the
        // second number is 1 when enable is true and 0 otherwise.
        postCustomData("AT+SYSGPIOWRITE=1," + (enable ? "1" : "0"));
    }

    public void greenLightEnable(boolean enable) {
        postCustomData("AT+SYSGPIOWRITE=2," + (enable ? "1" : "0"));
    }


    //扫描网络
    public void requestDeviceWifiScan() {
        // Results arrive through onDeviceScanResult.
        mBlufiClient.requestDeviceWifiScan();
    }

    //读取设备状态
    public void requestDeviceState() {
        // The reply arrives through onDeviceStatusResponse.
        mBlufiClient.requestDeviceStatus();
    }
}
