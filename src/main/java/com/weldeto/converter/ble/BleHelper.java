/*
 * Wraps a Bluetooth LE library's scan and connect managers behind one object that an Android
 * lifecycle owner observes. The constructor sets global scan and reconnect options, then fetches
 * both managers; onCreate registers this helper's own connect-state listener and GATT callback,
 * which forward each event to whatever listener and callback the caller set through the setters,
 * read at event time. Scan results flow into a device store keyed by address and, throttled, on to
 * the caller's scan callback. Reads and writes replace the connect manager's subscription list
 * with one entry and start it on the device's GATT.
 */
package com.weldeto.converter.ble;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blakequ.bluetooth_manager_lib.BleManager;
import com.blakequ.bluetooth_manager_lib.BleParamsOptions;
import com.blakequ.bluetooth_manager_lib.connect.BluetoothConnectManager;
import com.blakequ.bluetooth_manager_lib.connect.BluetoothSubScribeData;
import com.blakequ.bluetooth_manager_lib.connect.ConnectStateListener;
import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;
import com.blakequ.bluetooth_manager_lib.scan.ScanOverListener;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;
import com.blakequ.bluetooth_manager_lib.util.BluetoothUtils;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.utilcode.subutil.util.LocationUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.utils.Constant;

import java.util.List;
import java.util.UUID;

/**使用时配合setBluetoothGattCallback方法使用*/
public class BleHelper implements DefaultLifecycleObserver {
    private final Context mContext;
    private final BluetoothLeDeviceStore mBluetoothLeDeviceStore;
    private final BluetoothUtils bluetoothUtils;

    private final BluetoothConnectManager mConnectManager;
    private final BluetoothScanManager mScanManager;

    private BluetoothGattCallback mBluetoothGattCallback;
    private ConnectStateListener mConnectStateListener;

    private ScanCallbackCompat mScanCallbackCompat;

    /**
     * Times are in milliseconds: the foreground scan runs 60 s with 5 s pauses, the background
     * scan 10 s with 5-minute pauses, and a single connect attempt times out after 20 s. The
     * options go to a static setter rather than being kept in this instance, and they are set
     * before either manager is fetched.
     */
    public BleHelper(Context mContext) {
        this.mContext = mContext;
        bluetoothUtils = BluetoothUtils.getInstance(mContext);
        mBluetoothLeDeviceStore = new BluetoothLeDeviceStore();
        BleParamsOptions bleParamsOptions = new BleParamsOptions.Builder()
                .setBackgroundBetweenScanPeriod(300000)     // 后台5分钟后重新扫描
                .setBackgroundScanPeriod(10000)             // 后台扫描10秒后停止
                .setForegroundBetweenScanPeriod(5000)       // 前台5秒后重新扫描
                .setForegroundScanPeriod(60000)
                .setDebugMode(false)                        //是否输出 调试信息
                .setMaxConnectDeviceNum(5)                  //最大可连接数量
                .setReconnectBaseSpaceTime(8000)            //重连基础时间间隔
                .setReconnectMaxTimes(Integer.MAX_VALUE)    //最大重连次数
                .setReconnectStrategy(3)                    //重连间隔时长策略
                .setReconnectedLineToExponentTimes(5)       //定义重连的时间间隔策略,当重连时间间隔超过阈值后，转为指数增长模式
                .setConnectTimeOutTimes(20 * 1000)          //单次连接尝试超时重连本次重连时间（毫秒）
                .build();
        BleManager.setBleParamsOptions(bleParamsOptions);
        // 连接管理
        mConnectManager = BleManager.getConnectManager(mContext);
        // 扫描管理
        mScanManager = BleManager.getScanManager(mContext);
    }

    /**
     * Static, so connections can be torn down without a helper instance; it fetches the connect
     * manager from the context and closes every connection it holds.
     */
    public static void close(Context mContext) {
        BleManager.getConnectManager(mContext).closeAll();
    }

    /**
     * Registers the forwarding listener and GATT callback; until this runs, events never reach the
     * caller's listener or callback, so the helper has to be added as an observer of a lifecycle
     * owner.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        mConnectManager.addConnectStateListener(connectListener);
        mConnectManager.addBluetoothGattCallback(myBluetoothGattCallback);
    }

    /**
     * Undoes both registrations from onCreate and also stops the cycle scan, whether or not one is
     * running.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        mConnectManager.removeConnectStateListener(connectListener);
        mConnectManager.removeBluetoothGattCallback(myBluetoothGattCallback);
        mScanManager.stopCycleScan();

    }

    public void setOnConnectStateListener(ConnectStateListener connectStateListener) {
        this.mConnectStateListener = connectStateListener;
    }

    public void setScanOverListener(ScanOverListener scanOverListener) {
        mScanManager.setScanOverListener(scanOverListener);
    }

    /**
     * Kept in a field and read on each scan event, so it can be replaced while a scan runs; null
     * turns forwarding off.
     */
    public void setScanCallbackCompat(ScanCallbackCompat mCodeScanCallbackCompat) {
        this.mScanCallbackCompat = mCodeScanCallbackCompat;
    }

    public void setBluetoothGattCallback(BluetoothGattCallback mBluetoothGattCallback) {
        this.mBluetoothGattCallback = mBluetoothGattCallback;
    }

    /**
     * Returns a new list copied from the store and sorted by signal strength, so editing it leaves
     * the store unchanged.
     */
    public List<BluetoothLeDevice> getDevice() {
        return mBluetoothLeDeviceStore.getDeviceList();
    }

    public void cleanDevice() {
        mBluetoothLeDeviceStore.clear();
    }

    public List<BluetoothDevice> getConnectDevice() {
        return mConnectManager.getConnectedDevice();
    }

    /**
     * On SDK 31 and later the request adds the scan and connect permissions to both location ones.
     * Without BLE support it only shows a toast and returns, so the callback gets neither
     * onGranted nor onDenied. After a grant, a disabled GPS shows a hint dialog instead of calling
     * onGranted, so the caller hears nothing until it asks again.
     */
    public void checkPermission(PermissionUtils.SimpleCallback callback) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= 31) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN
                    , Manifest.permission.BLUETOOTH_CONNECT
                    , Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.ACCESS_FINE_LOCATION};
        }
        if (!BluetoothUtils.isBluetoothLeSupported(mContext)) {
            ToastUtils.showLong(R.string.app_003);
            return;
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (!LocationUtils.isGpsEnabled()) {
                    DialogUtil.showTips(ActivityUtils.getTopActivity(), R.string.hint, R.string.app_005)
                            .show();
                } else {
                    if (callback != null)
                        callback.onGranted();
                }
            }

            @Override
            public void onDenied() {
                if (callback != null)
                    callback.onDenied();
            }
        }).request();
    }

    /**
     * 扫描
     */
    public void scanBleDevice() {
        // Does nothing while a scan runs; otherwise it installs a fresh scan callback and starts
        // at once, so each scan's throttle time starts from zero again.
        if (!mScanManager.isScanning()) {
            mScanManager.setScanCallbackCompat(new ScanCallbackCompat() {
                // Time of the last result passed on to the caller; it starts at 0, so the first
                // named result is always forwarded.
                long runTime;

                @Override
                public void onScanResult(int callbackType, ScanResultCompat result) {
                    super.onScanResult(callbackType, result);
                    // Devices that advertise no name are dropped entirely, neither stored nor
                    // forwarded.
                    if (TextUtils.isEmpty(result.getLeDevice().getName())) {
                        return;
                    }

                    if (!TextUtils.isEmpty(result.getLeDevice().getName())) {
                        mBluetoothLeDeviceStore.addDevice(result.getLeDevice());
                    }
                    // Every named result updates the store, but the caller sees at most one per
                    // second: after a forward at 10000 ms, a result at 10400 is only stored, while
                    // one at 11000 (difference 1000, not below it) is forwarded and resets
                    // runTime.
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((currentTimeMillis - runTime) < 1000) {
                        return;
                    }
                    runTime = currentTimeMillis;
                    if (mScanCallbackCompat != null)
                        mScanCallbackCompat.onScanResult(callbackType, result);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    // Error codes 6 and 5 each get their own message and any other code a generic
                    // one; the caller's callback then receives the same code.
                    if (errorCode == 6) {
                        Toast.makeText(mContext, R.string.app_005, Toast.LENGTH_LONG).show();

                    } else if (errorCode == 5) {
                        Toast.makeText(mContext, R.string.app_006, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, R.string.app_007, Toast.LENGTH_LONG).show();
                    }

                    if (mScanCallbackCompat != null)
                        mScanCallbackCompat.onScanFailed(errorCode);
                }
            });
            mScanManager.startScanNow();
        }
    }
    /**
     * 停止扫描，
     */
    public void stopScanDevice() {
        // Guarded so a stop is issued only while a scan is running.
        if (mScanManager.isScanning()) {
            mScanManager.stopCycleScan();
        }
    }

    /**
     * 连接，自动监听
     */
    public void connect(BluetoothLeDevice leDevice) {
        // Goes by the device address only; the outcome arrives later through connectListener and
        // the GATT callback rather than a return value.
        mConnectManager.connect(leDevice.getAddress());
    }

    /**
     * 断开连接
     */
    public void disconnect(BluetoothLeDevice leDevice) {
        mConnectManager.disconnect(leDevice.getAddress());
    }

    public void disconnect(String mac) {
        mConnectManager.disconnect(mac);
    }

    public void closeAll() {
        mConnectManager.closeAll();
    }

    /**
     * Reads mConnectStateListener on each event, so a listener set after onCreate still receives
     * changes; with none set, changes are dropped.
     */
    ConnectStateListener connectListener = (mac, connectState) -> {
        if (mConnectStateListener != null) {
            mConnectStateListener.onConnectStateChanged(mac, connectState);
        }
    };

    public boolean isConnect(BluetoothLeDevice leDevice) {
        return isConnect(leDevice.getAddress());
    }

    /**
     * True only when three checks pass: the manager reports some connection, it holds a GATT for
     * this address, and the address appears among the connected devices. The address comparison is
     * exact and case-sensitive.
     */
    public boolean isConnect(String mac) {
        if (mConnectManager.isConnectDevice()) {
            BluetoothGatt bluetoothGatt = mConnectManager.getBluetoothGatt(mac);
            if (bluetoothGatt == null) {
                return false;
            }
            boolean isConnect = false;
            List<BluetoothDevice> connectedDeviceList = mConnectManager.getConnectedDevice();
            for (BluetoothDevice device : connectedDeviceList) {
                if (device.getAddress().equals(mac)) {
                    isConnect = true;
                    break;
                }
            }
            return isConnect;
        } else {
            return false;
        }
    }

    /**
     * Targets the first device the manager lists as connected; with several connections, this
     * overload reaches no other device.
     */
    public boolean readData(UUID serviceId, UUID letterId) {
        if (!mConnectManager.isConnectDevice()) {
            return false;
        }
        List<BluetoothDevice> connectedDeviceList = mConnectManager.getConnectedDevice();
        return readData(connectedDeviceList.get(0), serviceId, letterId);
    }

    /**
     * The service UUID set here stays on the shared connect manager, and the subscription list is
     * cleared, so any entry queued by an earlier read, write or notify call is replaced by this
     * one read. Returns whatever startSubscribe reports.
     */
    public boolean readData(BluetoothDevice device, UUID serviceId, UUID letterId) {
        if (!mConnectManager.isConnectDevice()) {
            return false;
        }
        BluetoothGatt bluetoothGatt = mConnectManager.getBluetoothGatt(device.getAddress());
        //选择服务
        mConnectManager.setServiceUUID(serviceId.toString());
        //清除之前的所有属性
        mConnectManager.cleanSubscribeData();
        //待读取的属性
        BluetoothSubScribeData data = new BluetoothSubScribeData.Builder().setCharacteristicRead(letterId)
                .build();
        mConnectManager.addBluetoothSubscribeData(data);
        return mConnectManager.startSubscribe(bluetoothGatt);
    }

    /**
     * Picks the first connected device, as the read overload does.
     */
    public boolean writeData(UUID serviceId, UUID letterId, byte[] data) {
        if (!mConnectManager.isConnectDevice()) {
            return false;
        }
        List<BluetoothDevice> connectedDeviceList = mConnectManager.getConnectedDevice();
        return writeData(connectedDeviceList.get(0), serviceId, letterId, data);
    }

    /**
     * Returns false on null data, no connection, or no GATT for the device's address, before
     * touching the shared service UUID or subscription list.
     */
    public boolean writeData(BluetoothDevice device, UUID serviceId, UUID letterId, byte[] data) {
        if (data == null) {
            return false;
        }
        if (!mConnectManager.isConnectDevice()) {
            return false;
        }
        BluetoothGatt bluetoothGatt = mConnectManager.getBluetoothGatt(device.getAddress());
        if (bluetoothGatt == null) {
            return false;
        }
        //选择服务
        mConnectManager.setServiceUUID(serviceId.toString());
        //清除之前的所有属性
        mConnectManager.cleanSubscribeData();
        //待写入的属性
        BluetoothSubScribeData subScribeData = new BluetoothSubScribeData.Builder()
                .setCharacteristicWrite(letterId, data)
                .build();
        mConnectManager.addBluetoothSubscribeData(subScribeData);
        return mConnectManager.startSubscribe(bluetoothGatt);
    }

    /**
     * Walks every characteristic of every discovered service and subscribes to notifications on
     * each one that has the notify property and matches the configured notify UUID. The service
     * UUID is set to the configured one, not taken from the service being walked. Unlike the read
     * and write paths, earlier subscription entries are not cleared first.
     */
    public void displayGattServices(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices == null) return;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics =
                    gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                if (BluetoothUtils.isCharacteristicNotify(gattCharacteristic.getProperties())) {
                    // UUID.toString yields lowercase hex, so the lowercase constant matches.
                    if (Constant.BLE_CHARACTERISTIC_NOTIFY_UUID.equals(gattCharacteristic.getUuid().toString())) {
                        mConnectManager.setServiceUUID(Constant.BLE_SERVICE_UUID);
                        BluetoothSubScribeData data1 = new BluetoothSubScribeData.Builder().setCharacteristicNotify(gattCharacteristic.getUuid())
                                .build();
                        mConnectManager.addBluetoothSubscribeData(data1);
                        mConnectManager.startSubscribe(gatt);
                    }
                }
            }
        }
    }

    /**
     * Registered with the connect manager in onCreate; each event runs the base method, then the
     * caller's callback if one is set at that moment.
     */
    BluetoothGattCallback myBluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (mBluetoothGattCallback != null)
                mBluetoothGattCallback.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (mBluetoothGattCallback != null)
                mBluetoothGattCallback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (mBluetoothGattCallback != null)
                mBluetoothGattCallback.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (mBluetoothGattCallback != null)
                mBluetoothGattCallback.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (mBluetoothGattCallback != null)
                mBluetoothGattCallback.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            super.onServiceChanged(gatt);
            if (mBluetoothGattCallback != null) {
                // onServiceChanged is passed on only on SDK 31 and later; on older versions the
                // event stops here.
                if (Build.VERSION.SDK_INT >= 31) {
                    mBluetoothGattCallback.onServiceChanged(gatt);
                }
            }
        }
    };

    public boolean isScanning() {
        return mScanManager.isScanning();
    }
}
