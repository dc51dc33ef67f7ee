/*
 * Lets the user pick a nearby Bluetooth LE device and send it Wi-Fi credentials through a BluFi
 * client, then saves the device's network address and returns it to the caller. Scan results
 * collect in a device store and reach the list at most once a second. Tapping an entry connects,
 * and a successful MTU change opens the credential dialog. After the parameters are posted, the
 * device state is polled until its station reports a Wi-Fi link; the BLE link is then closed and a
 * fresh scan looks for the device under a 29-character name. The isShowDevice flag switches the
 * scan callback between filling the list and that search. The loading dialog's visibility marks
 * whether a configuration is still under way, and a 20-minute timer ends it.
 */
package com.weldeto.converter.ui.configDevice;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.response.BlufiStatusResponse;

import com.blakequ.bluetooth_manager_lib.BleManager;
import com.blakequ.bluetooth_manager_lib.connect.BluetoothConnectManager;
import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;
import com.blakequ.bluetooth_manager_lib.util.BluetoothUtils;
import com.tallevo.base.ActionBarBaseActivity;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.utilcode.subutil.util.LocationUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.ble.BluetoothLeDeviceStore;
import com.weldeto.converter.databinding.ActivityWifiConfigDeviceListBinding;
import com.weldeto.converter.message.BLEConfigManage;
import com.weldeto.converter.net.bean.wifi.WifiConfigDevice;
import com.weldeto.converter.ui.configDevice.adapter.DeviceAdapter;
import com.weldeto.converter.ui.configDevice.dialog.ConfigDeviceDialog;
import com.weldeto.converter.ui.main.home.HomeViewModel;
import com.weldeto.converter.wifip2plibrary.wlan.WifiWLANHelper;

import java.util.List;

/**
 * 配wifi蓝牙设备
 */
public class ConfigWifiDeviceListActivity extends ActionBarBaseActivity {
    /**
     * Generated view binding holding the device list, scan button, loading view and help link used
     * below.
     */
    private ActivityWifiConfigDeviceListBinding viewBinding;
    /**
     * Collects every named device seen by the scan; both the list and the post-configuration
     * search read it, and checkDeviceName clears it before the second scan.
     */
    private BluetoothLeDeviceStore mBluetoothLeDeviceStore;
    /**
     * List adapter whose item clicks lead to the connection prompt.
     */
    private DeviceAdapter deviceAdapter;
    /**
     * Helper that asks for Wi-Fi permission and scans access points for the credential dialog.
     */
    private WifiWLANHelper mWifiHelper;

    //蓝牙扫描对象
    private BluetoothScanManager mScanManager;

    //连接管理器
    private BluetoothConnectManager bleConnectManager;

    //蓝牙设备配网对象
    private BLEConfigManage mBLEConfigManage;

    /**
     * Credential dialog, rebuilt each time a connection reaches the MTU stage; its title, the
     * device name, later supplies the prefix the rescan matches against.
     */
    private ConfigDeviceDialog dialog;
    //设备配网页面显示
    private boolean isShowDevice;
    //数据刷新计时时间
    private long runTime;

    //配网设备list
    private List<WifiConfigDevice> mConfigDeviceList;

    //扫描到的wifi列表
    private List<ScanResult> mWifiScanResults;

    //配网加载
    private ProgressDialog loadingDialog;

    /**
     * Number of status requests sent in the current poll; checkDeviceState sets it to 1 and each
     * unconnected reply below 6 adds one.
     */
    private int requestDeviceStateNum;

    /**
     * Both managers are wired to this screen's callbacks before the first scan, so results from
     * scanDevice(true) reach the list at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityWifiConfigDeviceListBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        setTitleText(R.string.app_277);

        mWifiHelper = new WifiWLANHelper(this);

        //蓝牙连接管理器
        bleConnectManager = BleManager.getConnectManager(this);

        //获取扫描管理器
        mScanManager = BleManager.getScanManager(this);
        mScanManager.setScanCallbackCompat(scanCallback);
        // When a scan cycle ends, the button is reset from the manager's actual scanning state.
        mScanManager.setScanOverListener(() -> setScanBtnState(mScanManager.isScanning()));

        mBluetoothLeDeviceStore = new BluetoothLeDeviceStore();

        //蓝牙设备配网对象
        mBLEConfigManage = new BLEConfigManage();
        mBLEConfigManage.setBlufiCallback(blufiCallback);
        mBLEConfigManage.setGattCallback(gattCallback);
        // As a lifecycle observer, mBLEConfigManage receives this activity's lifecycle events.
        getLifecycle().addObserver(mBLEConfigManage);

        initView();
        //初始化扫描
        scanDevice(true);

        // The saved devices are loaded so isConfigDevice can ask before reconfiguring one.
        loadConfigDeviceList();
    }

    @Override
    protected void onDestroy() {
        // The scan manager is shared, so its scan and the callbacks into this screen end here,
        // as does a pending configuration timeout.
        mScanManager.stopCycleScan();
        mScanManager.setScanCallbackCompat(null);
        mScanManager.setScanOverListener(null);
        timeOutHandler.removeCallbacks(timeOutRun);
        super.onDestroy();
    }

    /**
     * 读取已配网设配列表
     */
    private void loadConfigDeviceList() {
        mConfigDeviceList = HomeViewModel.getWifiConfigDeviceList();
    }


    private void initView() {
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.setOnItemClickListener(this::onItemClick);


        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.setAdapter(deviceAdapter);

        viewBinding.useTv.setOnClickListener(v -> DialogUtil.showTips(this, R.string.app_308, R.string.app_309));
        viewBinding.scanBtn.setOnClickListener(view -> {
            // The label doubles as state: setScanBtnState writes app_001 while idle, so that text
            // means start and any other text means stop.
            if (getString(R.string.app_001).equals(viewBinding.scanBtn.getText().toString())) {
                scanDevice(true);
            } else {
                stopScanDevice();
            }
        });
    }


    /**
     * 设置扫描按钮状态
     *
     * @param isScanning
     */
    private void setScanBtnState(boolean isScanning) {
        if (isScanning) {
            viewBinding.scanBtn.setText(R.string.app_002);
            viewBinding.loadingView.setVisibility(View.VISIBLE);
        } else {
            viewBinding.scanBtn.setText(R.string.app_001);
            viewBinding.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 连接设备
     *
     * @param mLeDevice
     * @param position
     */
    private void onItemClick(BluetoothLeDevice mLeDevice, int position) {
        // Connecting needs a confirmation; choosing the negative button does nothing.
        DialogUtil.showTwoButtonDialog(ConfigWifiDeviceListActivity.this,
                getString(R.string.hint),
                getString(R.string.app_023) + mLeDevice.getName(),
                getString(R.string.app_024),
                (dialogInterface, i) -> connectBleDevice(mLeDevice),
                getString(R.string.app_025), null);
    }

    /**
     * 连接蓝牙设备
     *
     * @param mLeDevice
     */
    private void connectBleDevice(BluetoothLeDevice mLeDevice) {
        // A name already in the saved list gets a second confirmation. On either path, scanning
        // stops before the connect starts.
        if (isConfigDevice(mLeDevice.getName())) {
            DialogUtil.showTwoButtonDialog(ConfigWifiDeviceListActivity.this,
                    getString(R.string.hint),
                    getString(R.string.app_282) + mLeDevice.getName(),
                    getString(R.string.confirm),
                    (dialogInterface, i) -> {
                        stopScanDevice();
                        //连接蓝牙
                        mBLEConfigManage.connect(mLeDevice.getDevice());
                    },
                    getString(R.string.app_025), null);
        } else {
            stopScanDevice();
            //连接蓝牙
            mBLEConfigManage.connect(mLeDevice.getDevice());
        }
    }

    /**
     * 判断是否已在配网设备列表中
     *
     * @param deviceName
     * @return
     */
    public boolean isConfigDevice(String deviceName) {
        // A null or empty saved list means no match; otherwise names must be exactly equal.
        if (mConfigDeviceList == null || mConfigDeviceList.size() <= 0) {
            return false;
        }
        for (WifiConfigDevice mDevice : mConfigDeviceList) {
            if (mDevice.name.equals(deviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 蓝牙设备连接成功
     *
     * @param gatt
     */
    private void onGattConnected(BluetoothGatt gatt) {
        // Only a toast here; the credential dialog waits for the MTU callback.
        ToastUtils.showLong(R.string.app_021);
    }

    /**
     * 蓝牙设备断连
     */
    private void onGattDisconnected() {

    }

    /**
     * 显示配置设备弹框
     *
     * @param deviceName
     */
    private void showConfigDeviceDialog(String deviceName) {
        // A Wi-Fi scan starts first and writes into the dialog when results arrive, while a list
        // cached from an earlier scan is shown as soon as the dialog opens.
        scanWifi();
        dialog = new ConfigDeviceDialog(ConfigWifiDeviceListActivity.this);
        dialog.setTitleText(deviceName);
        dialog.setConfigDialogListener(new ConfigDeviceDialog.ConfigDialogListener() {
            @Override
            public void searchWifi() {
                scanWifi();
            }

            @Override
            public void onConfirm(String ssid, String pwd) {
                showLoadingDialog();
                //给设备配网
                mBLEConfigManage.configDevice(ssid, pwd);
            }
        });
        // Closing the dialog by any route, including the dismiss in checkDeviceName or after a
        // failed status reply, disconnects the BLE link.
        dialog.setOnDismissListener(dialogInterface -> mBLEConfigManage.disconnect());
        dialog.show();
        if (mWifiScanResults != null && mWifiScanResults.size() > 0) {
            dialog.setWifiData(mWifiScanResults);
        }
    }

    /**
     * 显示配网弹窗
     */
    private void showLoadingDialog() {
        // Created once and reused; whether it is showing is the signal the BluFi callbacks, scan
        // callback and timeout check.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.loadingDialog(this, null);
            loadingDialog.setMessage(getString(R.string.app_305));
        }
        loadingDialog.show();
    }

    /**
     * 扫描wifi列表
     */
    private void scanWifi() {
        // The Wi-Fi scan runs only after permission is granted; an empty result leaves the cached
        // list and the dialog contents unchanged.
        mWifiHelper.checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                ToastUtils.showLong(R.string.app_283);
                mWifiHelper.scanWithWAP(list -> {
                    if (list.size() > 0) {
                        mWifiScanResults = list;
                        dialog.setWifiData(list);
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void scanDevice(boolean showDevice) {
        // true fills the list, false makes the scan callback search for the reconfigured device;
        // the flag is set even if permission is denied or Bluetooth is off.
        isShowDevice = showDevice;
        checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                //判断系统蓝牙是否打开
                if (!BluetoothUtils.getInstance(ConfigWifiDeviceListActivity.this).isBluetoothIsEnable()) {
                    // With Bluetooth off the settings screen opens, and openBlue starts the scan
                    // only if it returns RESULT_OK.
                    openBlueToothSetting();
                } else {
                    // A scan already running is left alone; only the button is refreshed.
                    if (!mScanManager.isScanning()) {
                        mScanManager.startScanNow();
                    }
                    setScanBtnState(true);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private final ActivityResultLauncher<Intent> openBlue = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (RESULT_OK == result.getResultCode()) {
                        if (!mScanManager.isScanning()) {
                            mScanManager.startScanNow();
                        }
                        setScanBtnState(true);
                    }
                }
            });

    /**
     * 打开蓝牙设置
     */
    private void openBlueToothSetting() {
        openBlue.launch(BluetoothUtils.getOpenBlueToothSettingIntent());
    }

    private final ScanCallbackCompat scanCallback = new ScanCallbackCompat() {
        @Override
        public void onScanResult(int callbackType, ScanResultCompat result) {
            // Unnamed advertisers are dropped, since both the list and the name match below need a
            // name.
            if (TextUtils.isEmpty(result.getLeDevice().getName())) {
                return;
            }
            LogUtils.i("addDevice:" + result.getLeDevice().getName());
            mBluetoothLeDeviceStore.addDevice(result.getLeDevice());
            // Every result is stored, but the rest runs at most once per second: with runTime
            // 5000, a result at 5600 returns early and one at 6000 sets runTime to 6000 and
            // continues. The first result always passes, as runTime starts at 0.
            long currentTime = System.currentTimeMillis();
            if (currentTime - runTime < 1000) {
                return;
            } else {
                runTime = currentTime;
            }

            List<BluetoothLeDevice> bleList = mBluetoothLeDeviceStore.getDeviceList();
            if (isShowDevice) {
                deviceAdapter.setBLEData(bleList);
            } else {
                // In search mode with no configuration waiting, for example after the timeout,
                // later results go back to filling the list.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    isShowDevice = true;
                    return;
                }
                String deviceTitle;
                // Only the first 17 characters of the connected device's name form the prefix; a
                // 20-character title keeps characters 0 to 16, a shorter one is used whole.
                if (dialog.getTitleText().length() > 17) {
                    deviceTitle = dialog.getTitleText().substring(0, 17);
                } else {
                    deviceTitle = dialog.getTitleText();
                }
                LogUtils.i("deviceTitle:" + deviceTitle);
                for (BluetoothLeDevice bleDevice : bleList) {
                    LogUtils.i("searchDevice:" + bleDevice.getName());
                    // A candidate must be exactly 29 characters long and start with that prefix;
                    // the first match stops the scan, is saved and ends the loop.
                    if (bleDevice.getName().length() == 29) {
                        //扫描到设配
                        if (bleDevice.getName().startsWith(deviceTitle)) {
                            LogUtils.i("onFindDevice:" + bleDevice.getName());
                            stopScanDevice();
                            //保存设备信息
                            saveConfigDeviceData(bleDevice.getName());
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Error codes 6 and 5 each get their own message; any other code gets a general one.
            if (errorCode == 6) {
                ToastUtils.showShort(R.string.app_005);
            } else if (errorCode == 5) {
                ToastUtils.showShort(R.string.app_006);
            } else {
                ToastUtils.showShort(R.string.app_007);
            }
        }
    };

    private void stopScanDevice() {
        // The flag goes back to list mode and the button resets whether or not a scan was running.
        isShowDevice = true;
        if (mScanManager.isScanning()) {
            mScanManager.stopCycleScan();
        }
        setScanBtnState(false);
    }

    /**
     * 申请权限方法
     */
    public void checkPermission(PermissionUtils.SimpleCallback callback) {
        String[] permission;
        // On Android 12 (API 31) and later the Bluetooth scan and connect runtime permissions are
        // requested along with location; earlier versions request location only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permission = new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }

        // Without BLE support the callback is never called, so no scan starts.
        if (!BluetoothUtils.isBluetoothLeSupported(this)) {
            ToastUtils.showLong(R.string.app_003);
            return;
        }
        PermissionUtils.permission(permission).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // With permissions granted but GPS off, a tip dialog appears on the top activity
                // and the callback is not called, so the caller proceeds only once location is on.
                if (!LocationUtils.isGpsEnabled()) {
                    DialogUtil.showTips(ActivityUtils.getTopActivity(), R.string.hint, R.string.app_005).show();
                } else if (callback != null) {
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

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Only a GATT_SUCCESS status is examined by state; any other status goes to
            // onGattDisconnected, which has an empty body.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        onGattConnected(gatt);
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        ToastUtils.showLong(R.string.app_010);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        onGattDisconnected();
                        break;
                }
            } else {
                onGattDisconnected();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // GATT callbacks arrive off the main thread, so the dialog is opened on the UI
                // thread; a failed MTU change opens no dialog.
                runOnUiThread(() -> showConfigDeviceDialog(gatt.getDevice().getName()));
            }

        }
    };
    private final BlufiCallback blufiCallback = new BlufiCallback() {
        @Override
        public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                   BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
            super.onGattPrepared(client, gatt, service, writeChar, notifyChar);
            // Any missing GATT piece shows an error dialog; no further step is taken here.
            if (gatt == null || service == null || writeChar == null || notifyChar == null) {
                showDialog(getString(R.string.app_280));
            }

        }

        @Override
        public void onPostConfigureParams(BlufiClient client, int status) {
            super.onPostConfigureParams(client, status);
            // Polling of the device state starts only when parameters were posted successfully
            // while the loading dialog is still shown. A failed post ends the wait.
            if (status == STATUS_SUCCESS && loadingDialog != null && loadingDialog.isShowing()) {
                checkDeviceState();
            } else if (status != STATUS_SUCCESS && loadingDialog != null) {
                loadingDialog.dismiss();
                //配网失败
                showDialog(getString(R.string.app_313));
            }
        }

        @Override
        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
            super.onDeviceStatusResponse(client, status, response);
            // Replies count only while the loading dialog shows. checkDeviceState sends request 1
            // with the count at 1. Unconnected replies at counts 1 to 5 each schedule another
            // request 2 s later, so six requests go out over about 12 s, and a sixth unconnected
            // reply fails the configuration.
            if (status == STATUS_SUCCESS) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (response.isStaConnectWifi()) {
                        checkDeviceName();
                    } else {
                        if (requestDeviceStateNum < 6) {
                            requestDeviceStateNum++;
                            new Handler().postDelayed(() -> mBLEConfigManage.requestDeviceState(), 2000);
                        } else {
                            loadingDialog.dismiss();
                            //配网失败
                            showDialog(getString(R.string.app_315));
                        }
                    }
                }
            } else {
                // A failed status reply closes both dialogs, and closing the credential dialog
                // also disconnects.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                //配网失败
                showDialog(getString(R.string.app_313));
            }
        }

        @Override
        public void onError(BlufiClient client, int errCode) {
            super.onError(client, errCode);
            // Code -4000 gets its own dialog; any other code is shown raw in a toast.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (-4000 == errCode) {
                showDialog(getString(R.string.app_319));
            } else {
                ToastUtils.showLong(String.valueOf(errCode));
            }
        }
    };

    /**
     * 检查设备状态
     */
    private void checkDeviceState() {
        // Keeps the loading dialog shown, resets the count and sends the first status request
        // after 2 s.
        showLoadingDialog();
        requestDeviceStateNum = 1;
        new Handler().postDelayed(() -> mBLEConfigManage.requestDeviceState(), 2000);
    }

    /**
     * 检查设备名称
     */
    private void checkDeviceName() {
        // Order matters: the store is cleared so devices seen before configuration cannot match
        // the new search. The BLE links close before the credential dialog is dismissed, and the
        // dismissed dialog's title stays readable for the prefix match.
        mBluetoothLeDeviceStore.clear();
        mBLEConfigManage.close();
        bleConnectManager.closeAll();
        dialog.dismiss();

        //20分钟超时检测
        startTimeOutHandle();

        // The rescan starts 1 s later in search mode, and the 20-minute timer bounds how long it
        // may look.
        new Handler().postDelayed(() -> scanDevice(false), 1000);
    }

    /**
     * 保存设备信息
     *
     * @param deviceName
     */
    private void saveConfigDeviceData(String deviceName) {
        // Runs only while a configuration is waiting, so a late match after a timeout or failure
        // saves nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            WifiConfigDevice mWifiConfigDevice = new WifiConfigDevice();
            //判断名称长度是否不为29
            if (deviceName.length() != 29) {
                ToastUtils.showLong(R.string.app_288);
                return;
            }
            StringBuilder ip = new StringBuilder();
            String ip_sub = deviceName.substring(17);
            for (int i = 3; i <= 12; i += 3) {
                try {
                    if (i != 3) {
                        ip.append(".");
                    }
                    ip.append(Integer.parseInt(ip_sub.substring(i - 3, i)));
                } catch (Exception e) {
                    ToastUtils.showLong(R.string.app_288);
                    return;
                }
            }
            mWifiConfigDevice.name = deviceName;
            mWifiConfigDevice.ip = ip.toString();
            // The port is fixed at 6588 for every saved device.
            mWifiConfigDevice.port = 6588;
            HomeViewModel.saveWifiConfigDevice(mWifiConfigDevice, false);
            ToastUtils.showLong(R.string.app_281);

            loadingDialog.dismiss();
            // The saved device goes back to the caller as the WifiConfigDevice extra with
            // RESULT_OK, and the screen closes.
            Intent intent = new Intent();
            intent.putExtra("WifiConfigDevice", mWifiConfigDevice);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Handler for the configuration timeout; onDestroy removes its pending runnable.
     */
    private final Handler timeOutHandler = new Handler();
    private final Runnable timeOutRun = new Runnable() {
        @Override
        public void run() {
            // Acts only if a configuration is still waiting; after success or failure nothing
            // happens.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                stopScanDevice();
                //配网失败
                showDialog(getString(R.string.app_297));
            }

        }
    };

    /**
     * 20分钟超时检测
     */
    private void startTimeOutHandle() {
        // Any earlier timer is removed first, so only one timeout is pending; 1,200,000 ms is 20
        // minutes.
        timeOutHandler.removeCallbacks(timeOutRun);
        timeOutHandler.postDelayed(timeOutRun, 1200000L);
    }
}
