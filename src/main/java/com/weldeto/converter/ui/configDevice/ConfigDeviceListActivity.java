/*
 * Finds nearby named Bluetooth LE devices, connects to the one the user picks, provisions it with
 * Wi-Fi credentials over BluFi, and then registers it with the server. Permission, GPS and
 * Bluetooth checks come before a scan whose results fill the list. A click stops the scan and
 * connects; a device already in the server's config list needs an extra confirmation. A successful
 * MTU change opens the credentials dialog. After the parameters are posted, the device state is
 * polled until it reports a Wi-Fi connection, then the record is sent and the screen finishes. The
 * config list, both dialogs and the poll counter are shared across these callbacks.
 */
package com.weldeto.converter.ui.configDevice;

import android.Manifest;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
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
import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.blakequ.bluetooth_manager_lib.scan.BluetoothScanManager;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;
import com.blakequ.bluetooth_manager_lib.util.BluetoothUtils;
import com.tallevo.base.ActionBarBaseActivity;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.LoadingDialogObserver;
import com.tallevo.base.utilcode.subutil.util.LocationUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.ble.BluetoothLeDeviceStore;
import com.weldeto.converter.databinding.ActivityConfigDeviceListBinding;
import com.weldeto.converter.message.BLEConfigManage;
import com.weldeto.converter.net.bean.ConfigDeviceBean;
import com.weldeto.converter.net.bean.UserInfoBean;
import com.weldeto.converter.ui.configDevice.adapter.DeviceAdapter;
import com.weldeto.converter.ui.configDevice.dialog.ConfigDeviceDialog;
import com.weldeto.converter.ui.main.home.HomeViewModel;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;
import com.weldeto.converter.wifip2plibrary.wlan.WifiWLANHelper;

import java.util.List;

public class ConfigDeviceListActivity extends ActionBarBaseActivity {

    private ActivityConfigDeviceListBinding viewBinding;
    private BluetoothScanManager mScanManager;
    private BluetoothLeDeviceStore mBluetoothLeDeviceStore;
    private DeviceAdapter deviceAdapter;
    /**
     * Time in ms of the last list refresh. The scan callback uses it to push results to the
     * adapter at most once per 1000 ms.
     */
    private long runTime;
    private BLEConfigManage mBLEConfigManage;
    private ProgressDialog loadingDialog;
    /**
     * Last non-empty Wi-Fi scan, shown in a newly opened credentials dialog before its own scan
     * returns.
     */
    private List<ScanResult> mWifiScanResults;
    private WifiWLANHelper mWifiHelper;
    /**
     * Config records from the server. The field stays null until loadConfigDeviceList succeeds,
     * and both isConfigDevice and sendConfigDeviceData treat null like an empty list.
     */
    private List<ConfigDeviceBean> mConfigDeviceList;
    /**
     * Counts device-state requests in the current poll. checkDeviceState sets it to 1, and the
     * status callback stops retrying once it reaches 6.
     */
    private int requestDeviceStateNum;
    /**
     * Credentials dialog, created anew on every showConfigDeviceDialog call; scanWifi and
     * sendConfigDeviceData act on whichever instance the field holds.
     */
    private ConfigDeviceDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = ActivityConfigDeviceListBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        setTitleText(R.string.app_277);

        mWifiHelper = new WifiWLANHelper(this);

        mScanManager = BleManager.getScanManager(this);
        mScanManager.setScanCallbackCompat(scanCallback);
        // When a scan ends on its own, the button and spinner are resynced with the manager's
        // actual scanning state.
        mScanManager.setScanOverListener(() -> {
            setScanBtnState(mScanManager.isScanning());
        });
        mBluetoothLeDeviceStore = new BluetoothLeDeviceStore();

        mBLEConfigManage = new BLEConfigManage();
        mBLEConfigManage.setBlufiCallback(blufiCallback);
        mBLEConfigManage.setGattCallback(gattCallback);
        getLifecycle().addObserver(mBLEConfigManage);

        initView();

        // The scan and the config-list request start together. A device clicked before the list
        // arrives is treated as not yet configured, so its extra confirmation is skipped.
        scanDevice();

        loadConfigDeviceList();
    }

    @Override
    protected void onDestroy() {
        // The scan manager is shared, so its scan and the callbacks into this screen end here.
        mScanManager.stopCycleScan();
        mScanManager.setScanCallbackCompat(null);
        mScanManager.setScanOverListener(null);
        super.onDestroy();
    }

    /**
     * Requests config records using the login helper's admin flag. Success only stores the list;
     * an HTTP error shows the message and leaves the field as it was.
     */
    private void loadConfigDeviceList() {
        HomeViewModel.getConfigDeviceList(LoginHelper.getInstance().isAdmin())
                .subscribe(new LoadingDialogObserver<List<ConfigDeviceBean>>() {
                    @Override
                    public void onOK(List<ConfigDeviceBean> configDeviceBeans) {
                        mConfigDeviceList = configDeviceBeans;

                    }
                    @Override
                    public void onHttpError(String info, Throwable e) {
                        showDialog(info);

                    }
                });
    }

    private void initView() {
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.setOnItemClickListener(this::onItemClick);

        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.setAdapter(deviceAdapter);

        // The button's label decides the action: the idle label (app_001) starts a scan, and any
        // other label stops it.
        viewBinding.scanBtn.setOnClickListener(view -> {
            if (getString(R.string.app_001).equals(viewBinding.scanBtn.getText().toString())) {
                scanDevice();
            } else {
                stopScanDevice();
            }
        });
    }

    /**
     * Switches the label and the spinner together. The click handler reads this label back, so the
     * two strings must stay different.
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
     * First confirmation: accepting goes on to connectBleDevice, and the negative button does
     * nothing.
     */
    private void onItemClick(BluetoothLeDevice device, int position) {
        DialogUtil.showTwoButtonDialog(ConfigDeviceListActivity.this,
                getString(R.string.hint),
                getString(R.string.app_023) + device.getName(),
                getString(R.string.app_024),
                (dialogInterface, i) -> connectBleDevice(device),
                getString(R.string.app_025),
                null);
    }

    /**
     * A device whose name is already in the config list needs a second confirmation. Both paths
     * stop the scan before connecting, and the connection result arrives in gattCallback.
     */
    private void connectBleDevice(BluetoothLeDevice device) {
        if (isConfigDevice(device.getName())) {
            DialogUtil.showTwoButtonDialog(ConfigDeviceListActivity.this,
                    getString(R.string.hint),
                    getString(R.string.app_282) + device.getName(),
                    getString(R.string.confirm),
                    (dialogInterface, i) -> {
                        stopScanDevice();
                        mBLEConfigManage.connect(device.getDevice());
                    },
                    getString(R.string.app_025),
                    null);
        } else {
            stopScanDevice();
            mBLEConfigManage.connect(device.getDevice());
        }
    }

    /**
     * Linear, case-sensitive search comparing the name with each record's equipment; records with
     * a null value are skipped. A null or empty list gives false. Example: name "A1" against
     * records [value null, equipment "A1"] skips the first and returns true at the second.
     */
    public boolean isConfigDevice(String deviceName) {
        boolean flag = false;
        if (mConfigDeviceList != null && mConfigDeviceList.size() > 0) {
            for (ConfigDeviceBean bean : mConfigDeviceList) {
                if (bean.value != null) {
                    if (deviceName.equals(bean.value.equipment)) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    private void onGattConnected(BluetoothGatt gatt) {
        ToastUtils.showLong(R.string.app_021);
    }

    private void onGattDisconnected() {

    }

    /**
     * Opens the credentials dialog titled with the device name, whose title sendConfigDeviceData
     * later reads back, and starts a Wi-Fi scan for it. Confirming shows the loading dialog and
     * posts the SSID and password through the BLE manager; the outcome comes back through
     * blufiCallback.
     */
    private void showConfigDeviceDialog(String deviceName) {
        scanWifi();

        dialog = new ConfigDeviceDialog(ConfigDeviceListActivity.this);
                dialog.setTitleText(deviceName);
                dialog.setConfigDialogListener(new ConfigDeviceDialog.ConfigDialogListener() {
                    @Override
                    public void searchWifi() {
                        scanWifi();
                    }

                    @Override
                    public void onConfirm(String ssid, String pass) {
                        showLoadingDialog();

                        mBLEConfigManage.configDevice(ssid, pass);
                    }
                });

        // Any dismissal, including the one after a successful send or a failed status, disconnects
        // BLE and restarts scanning.
        dialog.setOnDismissListener((dialogInterface) -> {
            mBLEConfigManage.disconnect();

            scanDevice();
        });

        dialog.show();

        // Earlier results are shown at once; the fresh scan replaces them only if it returns a
        // non-empty list.
        if (mWifiScanResults != null && mWifiScanResults.size() > 0) {
            dialog.setWifiData(mWifiScanResults);
        }
    }

    /**
     * The progress dialog is created once and then reused. Whether it is showing is what the BluFi
     * callbacks check to tell that a configuration is in progress.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.loadingDialog(ConfigDeviceListActivity.this, null);
            loadingDialog.setMessage(getString(R.string.app_305));
        }
        loadingDialog.show();
    }

    /**
     * Scans only after the Wi-Fi helper's permission check passes, and a denial does nothing.
     */
    private void scanWifi() {
        mWifiHelper.checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                ToastUtils.showLong(R.string.app_283);
                mWifiHelper.scanWithWAP((list -> {
                    // Empty results are ignored, so both the field and the dialog keep the
                    // previous list.
                    if (list.size() > 0) {
                        mWifiScanResults = list;
                        dialog.setWifiData(list);
                    }
                }));
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Handles the result of the system Bluetooth-enable screen. RESULT_OK starts the scan the same
     * way scanDevice does; any other result leaves the scan off and the button unchanged.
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
     * The callback runs only after the BLE-support, permission and GPS checks in checkPermission
     * pass. If Bluetooth is off the user is sent to enable it; otherwise the scan starts unless it
     * is already running.
     */
    private void scanDevice() {
        checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (!BluetoothUtils.getInstance(ConfigDeviceListActivity.this).isBluetoothIsEnable()) {
                    openBlueToothSetting();
                } else {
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

    private void openBlueToothSetting() {
        openBlue.launch(BluetoothUtils.getOpenBlueToothSettingIntent());
    }

    /**
     * Stops only a running scan, but always resets the button to its idle label.
     */
    private void stopScanDevice() {
        if (mScanManager.isScanning()) {
            mScanManager.stopCycleScan();
        }
        setScanBtnState(false);
    }

    private final ScanCallbackCompat scanCallback = new ScanCallbackCompat() {
        @Override
        public void onScanResult(int callbackType, ScanResultCompat result) {
            // Nameless advertisements are dropped, so neither the store nor the list ever holds an
            // unnamed device.
            if (TextUtils.isEmpty(result.getLeDevice().getName())) {
                return;
            }
            if (!TextUtils.isEmpty(result.getLeDevice().getName())) {
                mBluetoothLeDeviceStore.addDevice(result.getLeDevice());
            }

            // refresh the list at most once per second
            long current = System.currentTimeMillis();
            // Every result is stored, but only one arriving at least 1000 ms after the last
            // refresh updates the adapter. Example: with a refresh at t=0, results at 400 and 900
            // are stored but appear only with the next result at or after 1000.
            if (current - runTime < 1000) {
                return;
            }
            runTime = current;
            deviceAdapter.setBLEData(mBluetoothLeDeviceStore.getDeviceList());
        }

        // Error codes 6 and 5 get their own messages, and every other code gets a generic one;
        // scanning state is not changed here.
        @Override
        public void onScanFailed(int errorCode) {
            if (errorCode == 6) {
                ToastUtils.showShort(R.string.app_005);
            } else if (errorCode == 5) {
                ToastUtils.showShort(R.string.app_006);
            } else {
                ToastUtils.showShort(R.string.app_007);
            }
        }
    };

    /**
     * Android 12 (S) and later also need BLUETOOTH_SCAN and BLUETOOTH_CONNECT besides the two
     * location permissions. Without BLE support a toast is shown and the callback is never called.
     * After a grant the callback runs only if GPS is on; otherwise a tip is shown on the top
     * activity instead. A denial is forwarded, and a null callback is allowed.
     */
    public void checkPermission(PermissionUtils.SimpleCallback callback) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }

        if (!BluetoothUtils.isBluetoothLeSupported(this)) {
            ToastUtils.showLong(R.string.app_003);
            return;
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (!LocationUtils.isGpsEnabled()) {
                    DialogUtil.showTips(ActivityUtils.getTopActivity(), R.string.hint, R.string.app_005).show();
                } else {
                    if (callback != null) {
                        callback.onGranted();
                    }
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
        // Only a successful status is sorted by new state; a failed status counts as a disconnect
        // whatever newState says.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothGatt.STATE_CONNECTED:
                        onGattConnected(gatt);
                        break;
                    case BluetoothGatt.STATE_CONNECTING:
                        ToastUtils.showLong(R.string.app_010);
                        break;
                    case BluetoothGatt.STATE_DISCONNECTED:
                        onGattDisconnected();
                        break;
                }
            } else {
                onGattDisconnected();
            }
        }

        // The credentials dialog opens after a successful MTU change, not on connection. GATT
        // callbacks arrive off the main thread, so the dialog is built on the UI thread.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                runOnUiThread(() -> {
                    showConfigDeviceDialog(gatt.getDevice().getName());
                });
            }
        }
    };

    private final BlufiCallback blufiCallback = new BlufiCallback() {

        // Any missing GATT, service, write characteristic or notify characteristic shows the same
        // error dialog, stopping at the first null. When all are present nothing more happens
        // here.
        @Override
        public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service, BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
            super.onGattPrepared(client, gatt, service, writeChar, notifyChar);
            if (gatt == null) {
                showDialog(getString(R.string.app_280));
                return;
            }

            if (service == null) {
                showDialog(getString(R.string.app_280));
                return;
            }

            if (writeChar == null) {
                showDialog(getString(R.string.app_280));
                return;
            }

            if (notifyChar == null) {
                showDialog(getString(R.string.app_280));
                return;
            }
        }


        // On success the state poll starts only while the loading dialog is showing, meaning a
        // confirm is pending. A failure closes the loading dialog and shows the error, but only if
        // that dialog was ever created.
        @Override
        public void onPostConfigureParams(BlufiClient client, int status) {
            super.onPostConfigureParams(client, status);
            if (status == STATUS_SUCCESS) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    checkDeviceState();
                }
            } else if (loadingDialog != null) {
                loadingDialog.dismiss();
                showDialog(getString(R.string.app_313));
            }
        }

        @Override
        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
            super.onDeviceStatusResponse(client, status, response);

            // Responses are acted on only while the loading dialog is showing. A connected reply
            // closes it and sends the config record.
            if (status == STATUS_SUCCESS) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (response.isStaConnectWifi()) {
                        loadingDialog.dismiss();

                        sendConfigDeviceData();
                    } else {
                        // poll the device state again until it reports a Wi-Fi connection
                        if (requestDeviceStateNum < 6) {
                            // Trace: checkDeviceState sets the count to 1 for the first request.
                            // Each not-connected reply raises it and re-requests after 2 s, so
                            // requests go out at counts 1 to 6, six in total. The sixth
                            // not-connected reply, seen at count 6, gives up.
                            requestDeviceStateNum++;

                            new Handler().postDelayed(() -> {
                                mBLEConfigManage.requestDeviceState();
                            }, 2000);
                        } else {
                            // Gives up after the sixth request: the loading dialog closes and a
                            // timeout message is shown, while BLE stays connected until the
                            // credentials dialog is dismissed.
                            loadingDialog.dismiss();
                            showDialog(getString(R.string.app_315));
                        }
                    }
                }
            } else {
                // A failed status closes both dialogs. Dismissing the credentials dialog runs its
                // listener, which disconnects and restarts scanning.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (dialog != null) {
                        dialog.dismiss();
                    }

                showDialog(getString(R.string.app_313));
            }
        }

        // Any BluFi error closes a showing loading dialog. Code -4000 gets a specific message, and
        // other codes are shown as the raw number.
        @Override
        public void onError(BlufiClient client, int errCode) {
            super.onError(client, errCode);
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
     * Starts a fresh poll: the counter is reset to 1 and the first state request goes out after 2
     * s. When called from onPostConfigureParams the loading dialog is already showing, so
     * showLoadingDialog only re-shows it.
     */
    private void checkDeviceState() {
        showLoadingDialog();

        requestDeviceStateNum = 1;
        new Handler().postDelayed(() -> {
            mBLEConfigManage.requestDeviceState();
        }, 2000);
    }

    /**
     * Runs only while the credentials dialog is still open, and the device name is taken from its
     * title. On an HTTP error the message is shown and the dialog stays open.
     */
    private void sendConfigDeviceData() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                UserInfoBean userInfo = LoginHelper.getInstance().getUserInfo();

                String equipment = dialog.getTitleText();

                String projectId = Constant.getProjectsId();

                ConfigDeviceBean configDeviceBean = null;
                // Scans the whole list without breaking, so if several records share the name the
                // last match is used.
                if (mConfigDeviceList != null && mConfigDeviceList.size() > 0) {
                    for (ConfigDeviceBean bean : mConfigDeviceList) {
                        if (bean.value != null) {
                            if (equipment.equals(bean.value.equipment)) {
                                configDeviceBean = bean;
                            }
                        }
                    }
                }

                if (configDeviceBean == null) {
                    configDeviceBean = new ConfigDeviceBean();
                }

                // The record's value is always replaced by a new one holding only project, user,
                // description and name, so any other fields in a reused record's old value are
                // dropped.
                configDeviceBean.value = new ConfigDeviceBean.ValueDTO();
                configDeviceBean.value.project = projectId;
                configDeviceBean.value.user = userInfo.user;
                configDeviceBean.value.desc = userInfo.desc;
                configDeviceBean.value.equipment = equipment;

                HomeViewModel.sendConfigDevice(configDeviceBean)
                        .subscribe(new LoadingDialogObserver<ConfigDeviceBean>() {
                            @Override
                            public void onOK(ConfigDeviceBean bean) {
                                ToastUtils.showLong(R.string.app_281);

                                // Dismissing first runs the dialog's listener, which disconnects
                                // BLE and calls scanDevice, before the screen finishes.
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onHttpError(String info, Throwable e) {
                                showDialog(info);

                            }
                        });
            }
        }
    }
}
