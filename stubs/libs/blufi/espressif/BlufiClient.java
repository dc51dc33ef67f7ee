// Stand-in for Espressif's BluFi client library (blufi.espressif): only the members this app calls.
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.IntConsumer;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.params.BlufiParameter;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

/**
 * BluFi over GATT: requests go out as BlufiFrames on the write characteristic, one write at a
 * time; frames notified by the device are parsed into the BlufiCallback (on the main thread).
 * GATT events go to the GATT callback as they come.
 */
public class BlufiClient {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int CODE_WRITE_TIMEOUT = -1, CODE_NO_SECURITY = -2;

    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
    };
    private BlufiCallback mBlufiCallback = new BlufiCallback() {
    };
    private long mWriteTimeout;
    private BluetoothGatt mGatt;
    private BluetoothGattService mService;
    private BluetoothGattCharacteristic mWriteChar, mNotifyChar;
    private int mSequence;
    private final ArrayDeque<Write> mWrites = new ArrayDeque<>();
    private Write mWriting;

    /** One frame to send; done gets the status after the last frame of a request, or after a failure. */
    private static class Write {
        final int kind, subtype;
        final byte[] data;
        final IntConsumer done;

        Write(int kind, int subtype, byte[] data, IntConsumer done) {
            this.kind = kind;
            this.subtype = subtype;
            this.data = data;
            this.done = done;
        }
    }

    public BlufiClient(Context context, BluetoothDevice device) {
        mContext = context;
        mDevice = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        mGattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        mBlufiCallback = callback;
    }

    public void setGattWriteTimeout(long timeout) {
        mWriteTimeout = timeout;
    }

    public void connect() {
        mGatt = mDevice.connectGatt(mContext, false, mCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public synchronized void close() {
        clearWrites();
        if (mGatt != null) {
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
        }
    }

    /** Security is never negotiated here: frames stay unencrypted. */
    public void negotiateSecurity() {
        mMainHandler.post(() -> mBlufiCallback.onNegotiateSecurityResult(this, CODE_NO_SECURITY));
    }

    public void configure(BlufiConfigureParams params) {
        IntConsumer posted = status -> mBlufiCallback.onPostConfigureParams(this, status);
        // Only station mode sends network settings here. In soft-AP and mixed modes only the
        // op-mode frame goes out, whereas the BluFi library also sends the soft-AP SSID, password,
        // channel, security and connection limit.
        boolean sta = params.getOpMode() == BlufiParameter.OP_MODE_STA;
        send(BlufiFrame.KIND_CTRL, BlufiFrame.CTRL_SET_OP_MODE, new byte[]{(byte) params.getOpMode()}, sta ? null : posted);
        if (sta) {
            send(BlufiFrame.KIND_DATA, BlufiFrame.DATA_STA_SSID, params.getStaSSIDBytes(), null);
            send(BlufiFrame.KIND_DATA, BlufiFrame.DATA_STA_PASSWORD, params.getStaPassword().getBytes(StandardCharsets.UTF_8), null);
            send(BlufiFrame.KIND_CTRL, BlufiFrame.CTRL_CONNECT_WIFI, new byte[0], posted);
        }
    }

    public void postCustomData(byte[] data) {
        send(BlufiFrame.KIND_DATA, BlufiFrame.DATA_CUSTOM, data, status -> mBlufiCallback.onPostCustomDataResult(this, status, data));
    }

    public void requestDeviceWifiScan() {
        send(BlufiFrame.KIND_CTRL, BlufiFrame.CTRL_GET_WIFI_LIST, new byte[0], null);
    }

    public void requestDeviceStatus() {
        send(BlufiFrame.KIND_CTRL, BlufiFrame.CTRL_GET_WIFI_STATUS, new byte[0], null);
    }

    public void requestCloseConnection() {
        send(BlufiFrame.KIND_CTRL, BlufiFrame.CTRL_CLOSE_CONNECTION, new byte[0], null);
    }

    private synchronized void send(int kind, int subtype, byte[] data, IntConsumer done) {
        mWrites.add(new Write(kind, subtype, data, done));
        writeNext();
    }

    private synchronized void writeNext() {
        if (mWriting != null || mWrites.isEmpty() || mGatt == null || mWriteChar == null) {
            return;
        }
        mWriting = mWrites.poll();
        // Each request goes out as one frame in one write, with no encryption, checksum or
        // splitting, whereas the BluFi library splits data longer than its package length limit
        // into several fragment frames.
        mWriteChar.setValue(new BlufiFrame(mWriting.kind, mWriting.subtype, 0, mSequence++, mWriting.data).toBytes());
        if (mWriteTimeout > 0) {
            mMainHandler.postDelayed(mTimeout, mWriteTimeout);
        }
        if (!mGatt.writeCharacteristic(mWriteChar)) {
            onWritten(BluetoothGatt.GATT_FAILURE);
        }
    }

    private synchronized void onWritten(int status) {
        Write write = mWriting;
        if (write == null) {
            return;
        }
        mWriting = null;
        mMainHandler.removeCallbacks(mTimeout);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            mWrites.clear();
            mMainHandler.post(() -> {
                if (write.done != null) {
                    write.done.accept(status);
                } else {
                    mBlufiCallback.onError(this, status);
                }
            });
            return;
        }
        if (write.done != null) {
            mMainHandler.post(() -> write.done.accept(BlufiCallback.STATUS_SUCCESS));
        }
        writeNext();
    }

    private synchronized void clearWrites() {
        mWrites.clear();
        mWriting = null;
        mMainHandler.removeCallbacks(mTimeout);
    }

    private final Runnable mTimeout = () -> {
        clearWrites();
        mBlufiCallback.onError(this, CODE_WRITE_TIMEOUT);
    };

    private void onFrame(byte[] bytes) {
        BlufiFrame frame = BlufiFrame.parse(bytes);
        byte[] d = frame.data;
        if (mBlufiCallback.onGattNotification(this, frame.kind, frame.subtype, d) || frame.kind != BlufiFrame.KIND_DATA) {
            return;
        }
        switch (frame.subtype) {
            case BlufiFrame.DATA_WIFI_STATUS: // op mode, station state, soft-AP connection count, ...
                // Only the station-state byte is passed on, whereas the BluFi library's status
                // response also carries the op mode, the soft-AP connection count and any SSID,
                // BSSID or password fields the device reports.
                mBlufiCallback.onDeviceStatusResponse(this, BlufiCallback.STATUS_SUCCESS, new BlufiStatusResponse(d[1]));
                break;
            case BlufiFrame.DATA_VERSION:
                mBlufiCallback.onDeviceVersionResponse(this, BlufiCallback.STATUS_SUCCESS, new BlufiVersionResponse(d[0], d[1]));
                break;
            case BlufiFrame.DATA_WIFI_LIST: // per network: length of rssi + ssid, rssi, ssid
                List<BlufiScanResult> results = new ArrayList<>();
                for (int i = 0; i < d.length; i += 1 + (d[i] & 0xff)) {
                    results.add(new BlufiScanResult(new String(d, i + 2, (d[i] & 0xff) - 1, StandardCharsets.UTF_8), d[i + 1]));
                }
                mBlufiCallback.onDeviceScanResult(this, BlufiCallback.STATUS_SUCCESS, results);
                break;
            case BlufiFrame.DATA_ERROR:
                mBlufiCallback.onError(this, d[0] & 0xff);
                break;
            case BlufiFrame.DATA_CUSTOM:
                mBlufiCallback.onReceiveCustomData(this, BlufiCallback.STATUS_SUCCESS, d);
                break;
        }
    }

    private void prepared(BluetoothGatt gatt) {
        mMainHandler.post(() -> mBlufiCallback.onGattPrepared(this, gatt, mService, mWriteChar, mNotifyChar));
        writeNext();
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mGattCallback.onConnectionStateChange(gatt, status, newState);
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                clearWrites();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mGattCallback.onServicesDiscovered(gatt, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            mService = gatt.getService(SERVICE_UUID);
            mWriteChar = mService == null ? null : mService.getCharacteristic(WRITE_UUID);
            mNotifyChar = mService == null ? null : mService.getCharacteristic(NOTIFY_UUID);
            if (mNotifyChar != null && gatt.setCharacteristicNotification(mNotifyChar, true)) {
                BluetoothGattDescriptor descriptor = mNotifyChar.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (gatt.writeDescriptor(descriptor)) {
                        return; // prepared once the descriptor is written
                    }
                }
            }
            prepared(gatt);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mGattCallback.onDescriptorWrite(gatt, descriptor, status);
            if (CLIENT_CONFIG.equals(descriptor.getUuid()) && descriptor.getCharacteristic() == mNotifyChar) {
                prepared(gatt);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // The MTU is only passed on to the GATT callback here; the size of outgoing frames
            // never depends on it.
            mGattCallback.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mGattCallback.onCharacteristicWrite(gatt, characteristic, status);
            if (characteristic == mWriteChar) {
                onWritten(status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            mGattCallback.onCharacteristicChanged(gatt, characteristic);
            if (NOTIFY_UUID.equals(characteristic.getUuid())) {
                byte[] value = characteristic.getValue().clone();
                mMainHandler.post(() -> onFrame(value));
            }
        }
    };
}
