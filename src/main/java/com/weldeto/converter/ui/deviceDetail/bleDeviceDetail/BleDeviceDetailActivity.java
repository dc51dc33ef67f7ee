/*
 * Runs a device detail screen over Bluetooth Low Energy for a BluetoothLeDevice passed in the
 * intent. onCreate builds a BleHelper, registers a connect-state listener and a GATT callback,
 * then ties the helper to the lifecycle. connectDevice checks permissions and that Bluetooth is
 * on, stops scanning, then connects. Connect-state changes become onConnectDevice, a toast, or a
 * toast plus onDisconnectDevice. Outgoing bytes are written to a fixed service and characteristic
 * UUID from Constant, and change notifications from the device are hex-encoded and passed to
 * onDataChange on the UI thread.
 */
package com.weldeto.converter.ui.deviceDetail.bleDeviceDetail;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blakequ.bluetooth_manager_lib.connect.ConnectState;
import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.blakequ.bluetooth_manager_lib.util.BluetoothUtils;
import com.tallevo.base.modbus.ByteUtil;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.ble.BleHelper;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.ui.deviceDetail.CommonDeviceDetailActivity;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.DeviceNameUtil;

import java.util.List;
import java.util.UUID;

@Deprecated
public class BleDeviceDetailActivity extends CommonDeviceDetailActivity {
    private static final String TAG = "BleDeviceDetailActivity";
    BluetoothLeDevice mBluetoothLeDevice;
    private BleHelper mBleHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This extra is required, because mBluetoothLeDevice is dereferenced a few lines below in
        // setTitleText and again by the name, serial, disconnect and send methods.
        mBluetoothLeDevice = getIntent().getParcelableExtra("BluetoothLeDevice");
        mBleHelper = new BleHelper(this);
        // Both listeners are set before the helper is added as a lifecycle observer.
        mBleHelper.setOnConnectStateListener(this::onBleConnectState);
        mBleHelper.setBluetoothGattCallback(gattCallback);
        getLifecycle().addObserver(mBleHelper);
        setTitleText(mBluetoothLeDevice.getName());
    }

    /**
     * Maps connect states onto the base class. CONNECTED marks the screen connected, and
     * CONNECTING only shows a toast. Every other state shows a different toast and marks the
     * screen disconnected.
     */
    private void onBleConnectState(String deviceAddress, ConnectState connectState) {
        if (connectState == ConnectState.CONNECTED) {
            onConnectDevice();
        } else if (connectState == ConnectState.CONNECTING) {
            ToastUtils.showLong(R.string.app_010);
        } else {
            ToastUtils.showLong(R.string.app_009);
            onDisconnectDevice();
        }
    }

    @Override
    protected void connectDevice() {
        mBleHelper.checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // With Bluetooth switched off a dialog is shown and no connection is attempted.
                if (!BluetoothUtils.getInstance(BleDeviceDetailActivity.this).isBluetoothIsEnable()) {
                    showDialog(getString(R.string.app_004));
                } else {
                    // Any scan the helper is running is stopped before the connect call, in that
                    // order.
                    mBleHelper.stopScanDevice();
                    mBleHelper.connect(mBluetoothLeDevice);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    protected void disconnectDevice() {
        // The resulting state change comes back through onBleConnectState rather than from this
        // call.
        mBleHelper.disconnect(mBluetoothLeDevice);
    }


    @Override
    protected void sendData(byte[] bytes) {
        // Both UUIDs are parsed from Constant on each send; UUID.fromString throws
        // IllegalArgumentException if a string is not a valid UUID.
        mBleHelper.writeData(mBluetoothLeDevice.getDevice(), UUID.fromString(Constant.BLE_SERVICE_UUID), UUID.fromString(Constant.BLE_CHARACTERISTIC_UUID), bytes);
    }

    /**
     * Created at construction, before onCreate, so the callback already exists when it is handed
     * to setBluetoothGattCallback.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Only successful reads are logged.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtils.iTag(TAG, "onCharacteristicRead = " + ByteUtil.toHexString(characteristic.getValue()));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // 向设备写数据回调
            byte[] value = characteristic.getValue();
            // Only failed writes are logged; successful writes produce no output.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtils.iTag(TAG, "onCharacteristicWrite 失败 = " + ByteUtil.toHexString(value));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();
            String info = ByteUtil.toHexString(value,"");
            // Unlike the socket screen, there is no upper length bound. Notifications of 14 or
            // more hex characters are logged only when characters 2–3 match a write operation
            // code, while empty or shorter ones are logged unconditionally.
            if (!TextUtils.isEmpty(info) && info.length() >= 14) {
                String line = info.substring(2, 4);
                if (Function.OPERATION_WRITE_ONE.equals(line) || Function.OPERATION_WRITE_MORE.equals(line)) {
                    LogUtils.iTag(TAG, "onCharacteristicChanged = " + ByteUtil.toHexString(value));
                }
            } else {
                LogUtils.iTag(TAG, "onCharacteristicChanged = " + ByteUtil.toHexString(value));
            }
            // Every notification reaches onDataChange. GATT callbacks are not delivered on the
            // main thread, so the call is posted through runOnUiThread.
            runOnUiThread(() -> onDataChange(info));
        }
    };

    @Override
    public String getDeviceCustomName() {
        // The saved-name lookup is keyed by the advertised device name, falling back to that name
        // when nothing is stored.
        String name = DeviceNameUtil.getDeviceName(mBluetoothLeDevice.getName());
        if (TextUtils.isEmpty(name)) {
            name = mBluetoothLeDevice.getName();
        }
        return name;
    }

    @Override
    public String getDeviceSerialNumber() {
        // The advertised device name doubles as the serial number.
        return mBluetoothLeDevice.getName();
    }

    @Override
    public String getConnectType() {
        return CONNECT_TYPE_BLE;
    }

    @Override
    public void writeData(int index, Function function) {
        // BleDeviceDetail 不需要 写数据
    }

    @Override
    public void writeMoreData(int index, List<Function> functionList) {
        // BleDeviceDetail 不需要 批量写数据
    }
}
