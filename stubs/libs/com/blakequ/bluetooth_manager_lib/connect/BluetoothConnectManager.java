// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.connect;

import android.bluetooth.BluetoothAdapter;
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

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GATT connections by address. After a connection it discovers services; every state change goes
 * to the state listeners (main thread) and every GATT callback to every registered callback.
 * startSubscribe queues the subscribe data's operations; they run one at a time, in order.
 */
public class BluetoothConnectManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> mGatts = new LinkedHashMap<>();
    private final List<BluetoothDevice> mConnected = new CopyOnWriteArrayList<>();
    private final List<ConnectStateListener> mStateListeners = new CopyOnWriteArrayList<>();
    private final List<BluetoothGattCallback> mGattCallbacks = new CopyOnWriteArrayList<>();
    private final List<BluetoothSubScribeData> mSubscribeData = new ArrayList<>();
    private final ArrayDeque<Runnable> mOperations = new ArrayDeque<>();
    private boolean mBusy;
    private UUID mServiceUUID;

    public BluetoothConnectManager(Context context) {
        mContext = context;
    }

    public void addConnectStateListener(ConnectStateListener listener) {
        mStateListeners.add(listener);
    }

    public void removeConnectStateListener(ConnectStateListener listener) {
        mStateListeners.remove(listener);
    }

    public void addBluetoothGattCallback(BluetoothGattCallback callback) {
        mGattCallbacks.add(callback);
    }

    public void removeBluetoothGattCallback(BluetoothGattCallback callback) {
        mGattCallbacks.remove(callback);
    }

    public synchronized void connect(String address) {
        BluetoothGatt old = mGatts.remove(address);
        if (old != null) {
            old.close();
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        notifyState(address, ConnectState.CONNECTING);
        mGatts.put(address, device.connectGatt(mContext, false, mCallback, BluetoothDevice.TRANSPORT_LE));
    }

    public synchronized void disconnect(String address) {
        BluetoothGatt gatt = mGatts.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public synchronized void closeAll() {
        for (Map.Entry<String, BluetoothGatt> e : mGatts.entrySet()) {
            e.getValue().disconnect();
            e.getValue().close();
            notifyState(e.getKey(), ConnectState.DISCONNECTED);
        }
        mGatts.clear();
        mConnected.clear();
        mOperations.clear();
        mBusy = false;
    }

    public List<BluetoothDevice> getConnectedDevice() {
        return new ArrayList<>(mConnected);
    }

    public boolean isConnectDevice() {
        return !mConnected.isEmpty();
    }

    public synchronized BluetoothGatt getBluetoothGatt(String address) {
        return mGatts.get(address);
    }

    public void setServiceUUID(String uuid) {
        mServiceUUID = UUID.fromString(uuid);
    }

    public synchronized void cleanSubscribeData() {
        mSubscribeData.clear();
    }

    public synchronized void addBluetoothSubscribeData(BluetoothSubScribeData data) {
        mSubscribeData.add(data);
    }

    /** Queues the subscribe data's operations; false if the gatt, service or a characteristic is missing. */
    public synchronized boolean startSubscribe(BluetoothGatt gatt) {
        BluetoothGattService service = gatt == null || mServiceUUID == null ? null : gatt.getService(mServiceUUID);
        if (service == null) {
            return false;
        }
        for (BluetoothSubScribeData data : mSubscribeData) {
            BluetoothGattCharacteristic c = service.getCharacteristic(data.characteristicUUID);
            if (c == null) {
                return false;
            }
            switch (data.type) {
                case READ:
                    mOperations.add(() -> started(gatt.readCharacteristic(c)));
                    break;
                case WRITE:
                    mOperations.add(() -> {
                        c.setValue(data.value);
                        started(gatt.writeCharacteristic(c));
                    });
                    break;
                case NOTIFY:
                    mOperations.add(() -> {
                        gatt.setCharacteristicNotification(c, true);
                        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
                        if (d == null) {
                            started(false);
                            return;
                        }
                        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        started(gatt.writeDescriptor(d));
                    });
                    break;
            }
        }
        nextOperation();
        return true;
    }

    /** An operation that could not start does not wait for its callback. */
    private void started(boolean ok) {
        if (!ok) {
            mBusy = false;
        }
    }

    private synchronized void nextOperation() {
        while (!mBusy && !mOperations.isEmpty()) {
            mBusy = true;
            mOperations.poll().run();
        }
    }

    private synchronized void operationDone() {
        mBusy = false;
        nextOperation();
    }

    private void notifyState(String address, ConnectState state) {
        mMainHandler.post(() -> {
            for (ConnectStateListener l : mStateListeners) {
                l.onConnectStateChanged(address, state);
            }
        });
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected.add(device);
                notifyState(device.getAddress(), ConnectState.CONNECTED);
                gatt.discoverServices();
            } else if (newState != BluetoothProfile.STATE_CONNECTING) {
                synchronized (BluetoothConnectManager.this) {
                    if (mGatts.get(device.getAddress()) == gatt) {
                        mGatts.remove(device.getAddress());
                    }
                    mOperations.clear();
                    mBusy = false;
                }
                mConnected.remove(device);
                gatt.close();
                notifyState(device.getAddress(), ConnectState.DISCONNECTED);
            }
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onCharacteristicRead(gatt, characteristic, status);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onCharacteristicWrite(gatt, characteristic, status);
            }
            operationDone();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onDescriptorWrite(gatt, descriptor, status);
            }
            operationDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onMtuChanged(gatt, mtu, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onReadRemoteRssi(gatt, rssi, status);
            }
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            for (BluetoothGattCallback c : mGattCallbacks) {
                c.onServiceChanged(gatt);
            }
        }
    };
}
