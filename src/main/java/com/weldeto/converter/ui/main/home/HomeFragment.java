/*
 * Home screen device list that works in one of three modes: Bluetooth LE scanning, a saved list of
 * Wi-Fi socket devices, or a server-backed device list over a network socket. Each mode has its
 * own adapter, and setMode swaps the RecyclerView adapter and the hint layout to match. Item
 * clicks first make sure the device is connected, logged in or confirmed by the user. They then
 * reach openDeviceDetailActivity, which loads the template's function list if needed before
 * starting DeviceDetailActivity. Several flags are set by click handlers and read later by async
 * callbacks: mIsOpenDeviceDetail, bleConnectOk, isConfigWifi, isOpenWifiDeviceActivity and
 * openWifiConfigDevice. Those callbacks are the GATT callback and the event-bus connect-state
 * handler, which finish opening the detail screen.
 */
package com.weldeto.converter.ui.main.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blakequ.bluetooth_manager_lib.connect.ConnectState;
import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;
import com.blakequ.bluetooth_manager_lib.util.BluetoothUtils;
import com.tallevo.base.BaseFragment;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.BaseObserver;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.ble.BleHelper;
import com.weldeto.converter.databinding.FragmentHomeBinding;
import com.weldeto.converter.event.ConnectStateChangeEvent;
import com.weldeto.converter.event.DeviceTemplateChangeEvent;
import com.weldeto.converter.event.DeviceTemplateSelectEvent;
import com.weldeto.converter.event.ModeChangeEvent;
import com.weldeto.converter.event.NewWifiSocket;
import com.weldeto.converter.event.SetNetSocketSerialNumberEvent;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.message.MessageController;
import com.weldeto.converter.message.MessageMode;
import com.weldeto.converter.net.bean.ConfigDeviceBean;
import com.weldeto.converter.net.bean.ConfigDeviceStateBean;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.net.bean.socket.DeviceNotifyBean;
import com.weldeto.converter.net.bean.socket.RespBean;
import com.weldeto.converter.net.bean.socket.WifiSocketBean;
import com.weldeto.converter.net.bean.wifi.WifiConfigDevice;
import com.weldeto.converter.ui.configDevice.ConfigDeviceListActivity;
import com.weldeto.converter.ui.configDevice.ConfigWifiDeviceListActivity;
import com.weldeto.converter.ui.deviceDetail.DeviceDetailActivity;
import com.weldeto.converter.ui.deviceDetail.DeviceViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;
import com.weldeto.converter.ui.login.LoginActivity;
import com.weldeto.converter.ui.main.home.adapter.DeviceAdapter;
import com.weldeto.converter.ui.main.home.adapter.NetDeviceAdapter;
import com.weldeto.converter.ui.main.home.adapter.WifiDeviceAdapter;
import com.weldeto.converter.utils.LoginHelper;
import com.weldeto.converter.utils.MyActivityResultCallback;
import com.weldeto.converter.wifip2plibrary.wlan.OKSocketHelper;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页列表
 */
public class HomeFragment extends BaseFragment {
    /**
     * Inflated in onCreateView and used by every view update below, so those methods assume the
     * view exists.
     */
    private FragmentHomeBinding viewBinding;
    private DeviceAdapter deviceAdapter;
    private NetDeviceAdapter netDeviceAdapter;
    private WifiDeviceAdapter wifiDeviceAdapter;
    /**
     * Created in onViewCreated, not at construction, because it needs a Context; it is also added
     * as an observer of the view lifecycle.
     */
    private BleHelper mBleHelper;
    /**
     * Starts as MODE_BLE, so the setMode(MODE_BLE) call at the end of initView returns at once.
     */
    private MessageMode mMode = MessageMode.MODE_BLE;
    /**
     * One callback object is shared by every Bluetooth-enable request; openBlueToothSetting gives
     * it the caller's callback right before each launch.
     */
    private final MyActivityResultCallback myActivityResultCallback = new MyActivityResultCallback();
    /**
     * Launchers are created while the fragment is being constructed, because the Activity Result
     * API requires registration before the fragment reaches the created state.
     */
    private final ActivityResultLauncher<Intent> openBlue =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), myActivityResultCallback);
    /**
     * Any network change only redraws the BLE rows; it is registered in onViewCreated and
     * unregistered in onDestroy.
     */
    NetworkUtils.OnNetworkStatusChangedListener onNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
            deviceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            deviceAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Each scan result replaces the whole BLE list with mBleHelper's current device list instead
     * of appending the single result, then re-evaluates the empty-list hint.
     */
    ScanCallbackCompat bleScanCallBack = new ScanCallbackCompat() {

        @Override
        public void onScanResult(int callbackType, ScanResultCompat result) {
            deviceAdapter.setBLEData(mBleHelper.getDevice());
            setHintLayout();
        }

        @Override
        public void onScanFailed(int errorCode) {

        }
    };
    /**
     * Set when the Wi-Fi config screen returns a device; the next Wi-Fi connect event reads it,
     * sends the "app" bytes and opens that device, then clears it.
     */
    private boolean isConfigWifi;//是否是配网
    /**
     * Set when the user confirms switching to another saved Wi-Fi device; onConnectStateChange
     * opens the detail screen on the next connect and clears it.
     */
    private boolean isOpenWifiDeviceActivity;//是否是打开WiFi
    /**
     * The Wi-Fi device to open once the socket reports it is connected; shared by both the config
     * flow and the switch flow.
     */
    private WifiConfigDevice openWifiConfigDevice;//当前WIFI设备
    /**
     * Set only by connectBleDevice just before connecting, so the GATT callback opens the detail
     * screen only for connections the user started from this list.
     */
    private boolean mIsOpenDeviceDetail;
    /**
     * Becomes true only after services are discovered on a connected device, not on the CONNECTED
     * state itself; openBleDeviceDetail refuses to proceed until it is true.
     */
    private boolean bleConnectOk;//蓝牙连接成功
    private final BluetoothGattCallback bleGattCallback = new BluetoothGattCallback() {
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // On a failed discovery nothing is cleared, so mIsOpenDeviceDetail stays set for a
            // later successful discovery.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mBleHelper.isConnect(gatt.getDevice().getAddress())) {
                    ToastUtils.showLong(R.string.app_008);
                    bleConnectOk = true;
                }
                if (mIsOpenDeviceDetail) {
                    // The adapter's device with the same MAC address is used, so the detail screen
                    // gets the scanned BluetoothLeDevice, including its name, rather than the raw
                    // GATT device.
                    for (BluetoothLeDevice device : deviceAdapter.getBLEData()) {
                        if (device.getAddress().equals(gatt.getDevice().getAddress())) {
                            // Waits 1000 ms, then checks again that the fragment is resumed and
                            // the link is still up, because either can change during the delay;
                            // the main looper moves this UI work off the GATT callback thread.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (isResumed()) {
                                    if (mBleHelper.isConnect(gatt.getDevice().getAddress())) {
                                        openBleDeviceDetail(device);
                                    }
                                }
                            }, 1000);
                            break;
                        }
                    }
                }
                // Cleared after any successful discovery, matched or not, so later reconnections
                // do not reopen the detail screen by themselves.
                mIsOpenDeviceDetail = false;
            }
        }
    };
    /**
     * Created on first use in showLoadingDialog and reused after that.
     */
    private ProgressDialog mLoadDialog;
    /**
     * The detail screen's result matters only in net mode: it clears the net login flag and logs
     * out the serial number returned in "serialNo". With no result data, nothing happens and the
     * login flag is left as it was.
     */
    private final ActivityResultLauncher<Intent> openDeviceDetail = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (mMode == MessageMode.MODE_NET) {
            if (result.getData() == null) {
                return;
            }
            MessageController.setNetDeviceLogin(false);
            String serialNo = result.getData().getStringExtra("serialNo");
            HomeViewModel.netDeviceLogout(serialNo);
        }
    });
    private final ActivityResultLauncher<Intent> openWifiConfig = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A cancelled or failed config screen leaves the list and the Wi-Fi target as they
            // were.
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() == null) {
                    return;
                }
                WifiConfigDevice wifiConfigDevice = (WifiConfigDevice) result.getData().getSerializableExtra("WifiConfigDevice");
                // Reloads the saved list instead of adding the returned device, so the list shows
                // whatever the config screen stored.
                wifiDeviceAdapter.setData(HomeViewModel.getWifiConfigDeviceList());
                setHintLayout();
                isConfigWifi = true;
                openWifiConfigDevice = wifiConfigDevice;
                // The returned device becomes the saved Wi-Fi target. The current socket is
                // disconnected and NewWifiSocket is posted. When a Wi-Fi connect event later
                // arrives, onConnectStateChange acts on isConfigWifi and openWifiConfigDevice.
                HomeViewModel.saveWifiDeviceInfo(new ConnectionInfo(wifiConfigDevice.ip, wifiConfigDevice.port));
                OKSocketHelper helper = HomeViewModel.getWifiOKSocketHelper(false);
                helper.disconnect();
                BusUtil.sendEvent(new NewWifiSocket());
            }
        }
    });

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = FragmentHomeBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper and its callbacks must be set up before initView, because the DeviceAdapter
        // built there takes mBleHelper.
        mBleHelper = new BleHelper(getContext());
        // When a scan ends, the scan button and loading view are set from the helper's current
        // scanning state.
        mBleHelper.setScanOverListener(() -> setScanBtnState(mBleHelper.isScanning()));
        mBleHelper.setScanCallbackCompat(bleScanCallBack);
        mBleHelper.setBluetoothGattCallback(bleGattCallback);
        mBleHelper.setOnConnectStateListener(this::onBleConnectState);
        // Tied to the view lifecycle, not the fragment's, so the helper follows the view's create
        // and destroy events.
        getViewLifecycleOwner().getLifecycle().addObserver(mBleHelper);
        initView();
        NetworkUtils.registerNetworkStatusChangedListener(onNetworkStatusChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In net mode both server lists are reloaded each time the fragment comes back to the
        // front, for example after closing the detail or add-device screen.
        if (mMode == MessageMode.MODE_NET) {
            loadNetDevice();
            loadNetDeviceState();
        }
    }

    @Override
    public void onDestroy() {
        NetworkUtils.unregisterNetworkStatusChangedListener(onNetworkStatusChangedListener);
        super.onDestroy();
    }

    private void initView() {
        deviceAdapter = new DeviceAdapter(mBleHelper, null);
        deviceAdapter.setOnItemClickListener(this::OnItemClick);
        netDeviceAdapter = new NetDeviceAdapter();
        netDeviceAdapter.setOnItemClickListener(this::onNetDeviceItemClick);
        netDeviceAdapter.setOnItemLongClickListener(this::onNetDeviceItemLongClick);
        wifiDeviceAdapter = new WifiDeviceAdapter();
        wifiDeviceAdapter.setOnItemClickListener(this::onWifiDeviceItemClick);
        wifiDeviceAdapter.setOnItemLongClickListener(this::onWifiDeviceItemLongClick);
        // The Wi-Fi list is read from saved data once here; after that only the config result and
        // deleteWifiDevice refresh it.
        wifiDeviceAdapter.setData(HomeViewModel.getWifiConfigDeviceList());
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewBinding.recyclerView.setAdapter(deviceAdapter);
        viewBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        viewBinding.scanBtn.setOnClickListener(v -> {
            // The button's own text selects the action. If it shows app_001 a scan starts,
            // otherwise the scan stops. setScanBtnState and stopScanDevice keep that text in step
            // with the real scan state.
            if (getString(R.string.app_001).equals(viewBinding.scanBtn.getText().toString())) {
                //扫描
                scanDevice();
            } else {
                //停止扫描
                stopScanDevice();
            }
        });
        viewBinding.addBtn.setOnClickListener(v -> openAddDeviceActivity());
        viewBinding.wifiTipsImage.setOnClickListener(v -> DialogUtil.showTips(v.getContext(), R.string.app_308, R.string.app_309));
        viewBinding.bleBtn.setOnClickListener(v -> {
            setMode(MessageMode.MODE_BLE);

        });
        viewBinding.wifiBtn.setOnClickListener(v -> {
            setMode(MessageMode.MODE_WIFI);
        });
        viewBinding.netBtn.setOnClickListener(v -> {
            setMode(MessageMode.MODE_NET);
        });
        setHintLayout();
        // Returns immediately because mMode already starts as MODE_BLE; the BLE adapter attached
        // above is what is shown first.
        setMode(MessageMode.MODE_BLE);
    }

    private void onRefresh() {
        loadNetDevice();
        loadNetDeviceState();
    }

    /**
     * Called with true after a scan starts, and with the helper's scanning state when the helper
     * reports that a scan is over.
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

    private void setMode(MessageMode mode) {
        // Tapping the mode that is already active does nothing, so no reconnect, reload or event
        // is repeated.
        if (mMode == mode) {
            return;
        }
        if (mode == MessageMode.MODE_BLE) {
            // Choosing BLE only asks for permission and, if needed, for Bluetooth to be turned on;
            // it does not start a scan, and the enable result is not used.
            mBleHelper.checkPermission(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    if (!BluetoothUtils.getInstance(getContext()).isBluetoothIsEnable()) {
                        //请求打开蓝牙
                        openBlueToothSetting(result -> {

                        });
                    }
                }

                @Override
                public void onDenied() {
                }
            });
            viewBinding.recyclerView.setAdapter(deviceAdapter);
        } else if (mode == MessageMode.MODE_WIFI) {
            // Asks the socket to connect, then labels the current target row from the state at
            // this moment; later connect events update the label through onConnectStateChange.
            OKSocketHelper wifiOKSocketHelper = HomeViewModel.getWifiOKSocketHelper(false);
            wifiOKSocketHelper.connect();
            viewBinding.recyclerView.setAdapter(wifiDeviceAdapter);
            if (wifiOKSocketHelper.isConnect()) {
                setConnectState(R.string.app_021);
            } else {
                setConnectState(R.string.app_022);
            }
        } else if (mode == MessageMode.MODE_NET) {
            viewBinding.recyclerView.setAdapter(netDeviceAdapter);
            loadNetDevice();
            loadNetDeviceState();
        }
        // Runs before mMode is updated, so it stops the scan of the mode being left. For example,
        // BLE to NET stops the BLE scan and resets the scan button.
        stopScanDevice();
        mMode = mode;
        viewBinding.bleBtn.setChecked(mode == MessageMode.MODE_BLE);
        viewBinding.wifiBtn.setChecked(mode == MessageMode.MODE_WIFI);
        viewBinding.netBtn.setChecked(mode == MessageMode.MODE_NET);
        setHintLayout();
        // Sent after mMode and the buttons are updated, so subscribers see the new mode.
        BusUtil.sendEvent(new ModeChangeEvent(mode));
    }

    /**
     * In each mode, the hint shows when that mode's adapter is empty and the list shows otherwise.
     * For example, 0 BLE devices shows the hint and hides the list, while 3 devices does the
     * reverse. Pull-to-refresh is enabled only in net mode.
     */
    private void setHintLayout() {
        if (mMode == MessageMode.MODE_BLE) {
            int itemCount = deviceAdapter.getItemCount();
            viewBinding.hintImg.setImageResource(R.drawable.ic_031);
            viewBinding.hintLayout.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
            viewBinding.hintTv.setText(R.string.app_019);
            viewBinding.scanBtn.setVisibility(View.VISIBLE);
            viewBinding.addBtn.setVisibility(View.GONE);
            viewBinding.wifiTipsImage.setVisibility(View.GONE);
            viewBinding.recyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
            viewBinding.refreshLayout.setEnabled(false);
        } else if (mMode == MessageMode.MODE_WIFI) {
            int itemCount = wifiDeviceAdapter.getItemCount();
            viewBinding.hintImg.setImageResource(R.drawable.ic_033);
            viewBinding.hintLayout.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
            viewBinding.hintTv.setText(R.string.app_287);
            viewBinding.scanBtn.setVisibility(View.GONE);
            viewBinding.addBtn.setVisibility(View.VISIBLE);
            viewBinding.wifiTipsImage.setVisibility(View.VISIBLE);
            viewBinding.recyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
            viewBinding.refreshLayout.setEnabled(false);
        } else if (mMode == MessageMode.MODE_NET) {
            int itemCount = netDeviceAdapter.getItemCount();
            viewBinding.hintImg.setImageResource(R.drawable.ic_033);
            viewBinding.hintLayout.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
            viewBinding.hintTv.setText(R.string.app_273);
            viewBinding.scanBtn.setVisibility(View.GONE);
            viewBinding.addBtn.setVisibility(View.VISIBLE);
            viewBinding.wifiTipsImage.setVisibility(View.GONE);
            viewBinding.recyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
            viewBinding.refreshLayout.setEnabled(true);
        }
    }

    /**
     * When no user is logged in, the list is cleared locally with no request, which brings back
     * the net hint.
     */
    private void loadNetDevice() {
        if (LoginHelper.getInstance().isLogin()) {
            // The admin flag is passed through so the view model can pick which device list to
            // fetch.
            HomeViewModel.getConfigDeviceList(LoginHelper.getInstance().isAdmin()).subscribe(new BaseObserver<List<ConfigDeviceBean>>() {
                @Override
                public void onOK(List<ConfigDeviceBean> data) {
                    netDeviceAdapter.setData(data);
                    setHintLayout();
                }

                @Override
                public void onHttpError(String msg, Throwable e) {
                    showDialog(msg);
                }
            });
        } else {
            netDeviceAdapter.setData(new ArrayList<>());
            setHintLayout();
        }
    }

    /**
     * Both outcomes stop the refresh spinner, so this request, not loadNetDevice, is what ends a
     * pull-to-refresh.
     */
    private void loadNetDeviceState() {
        HomeViewModel.getConfigDeviceStateList().subscribe(new BaseObserver<List<ConfigDeviceStateBean>>() {
            @Override
            public void onOK(List<ConfigDeviceStateBean> data) {
                viewBinding.refreshLayout.setRefreshing(false);
                // Only the first entry's value is applied; an empty or null list leaves the
                // adapter's state unchanged.
                if (data != null && data.size() > 0) {
                    netDeviceAdapter.setDeviceState(data.get(0).value);
                }
                setHintLayout();
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                viewBinding.refreshLayout.setRefreshing(false);
            }
        });
    }

    private void onWifiDeviceItemClick(WifiConfigDevice wifiConfigDevice, int position) {
        OKSocketHelper wifiOKSocketHelper = HomeViewModel.getWifiOKSocketHelper(false);
        ConnectionInfo currentWifiDeviceInfo = HomeViewModel.getWifiDeviceInfo(false);
        // Only the IP is compared with the saved target. On a match, the socket is connected if
        // needed, or the detail screen opens when it is already up.
        if (currentWifiDeviceInfo.getIp().equals(wifiConfigDevice.ip)) {
            if (!wifiOKSocketHelper.isConnect()) {
                wifiOKSocketHelper.connect();
                ToastUtils.showLong(R.string.app_010);
            } else {
                openWifiDeviceDetail(wifiConfigDevice);
            }
        } else {
            // For a different device, confirming saves it as the new target, drops the current
            // socket and posts NewWifiSocket. The detail screen then opens from
            // onConnectStateChange because isOpenWifiDeviceActivity is set.
            DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                    getString(R.string.app_023) + wifiConfigDevice.name, getString(R.string.app_024),
                    (dialog, which) -> {
                        isOpenWifiDeviceActivity = true;
                        openWifiConfigDevice = wifiConfigDevice;
                        HomeViewModel.saveWifiDeviceInfo(new ConnectionInfo(wifiConfigDevice.ip, wifiConfigDevice.port));
                        wifiOKSocketHelper.disconnect();
                        BusUtil.sendEvent(new NewWifiSocket());
                    }, getString(R.string.app_025), null);
        }

    }

    private void onWifiDeviceItemLongClick(WifiConfigDevice wifiConfigDevice, int position) {
        DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                getString(R.string.app_298), getString(R.string.confirm), (dialog, which) -> deleteWifiDevice(wifiConfigDevice), getString(R.string.cancel), null);
    }

    private void deleteWifiDevice(WifiConfigDevice wifiConfigDevice) {
        // Called with true in this delete path, then the list is reloaded from saved data rather
        // than edited in place.
        HomeViewModel.saveWifiConfigDevice(wifiConfigDevice, true);
        wifiDeviceAdapter.setData(HomeViewModel.getWifiConfigDeviceList());
        setHintLayout();
        // If the deleted device is the current target, its socket is disconnected; the saved
        // target info itself is not changed here.
        if (wifiConfigDevice.ip.equals(HomeViewModel.getWifiDeviceInfo(false).getIp())) {
            HomeViewModel.getWifiOKSocketHelper(false).disconnect();
        }
    }

    /**
     * Requires a login, then a device template with a non-empty template string, then a connected
     * server socket, in that order. Each failed check stops with a login screen, a dialog or a
     * connect attempt.
     */
    private void onNetDeviceItemClick(ConfigDeviceBean configDeviceBean, int position) {
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        DeviceTemplate deviceTemplate = DeviceViewModel.getDeviceTemplateByDeviceName(configDeviceBean.value.equipment);
        if (deviceTemplate == null || TextUtils.isEmpty(deviceTemplate.template)) {
            showDialog(getString(R.string.app_059));
            return;
        }

        if (HomeViewModel.getNetOKSocketHelper().isConnect()) {
            showLoadingDialog();
            // The device is logged in over the server socket under its equipment name. On success
            // the net login flag is set and the serial number is broadcast before the detail
            // screen opens.
            HomeViewModel.netDeviceLogin(configDeviceBean.value.equipment, new HomeViewModel.OnNetSocketResponseListener() {
                @Override
                public void onOK(ConnectionInfo connectionInfo, OriginalData originalData, RespBean responseMsg) {
                    // Replies that arrive after the fragment is hidden do nothing.
                    if (HomeFragment.this.isVisible()) {
                        dismissLoadingDialog();
                        MessageController.setNetDeviceLogin(true);
                        BusUtil.sendEvent(new SetNetSocketSerialNumberEvent(configDeviceBean.value.equipment));
                        openDeviceDetailActivity(deviceTemplate, MessageMode.MODE_NET, configDeviceBean.value.equipment);
                    }
                }

                @Override
                public void onError(String error) {
                    if (HomeFragment.this.isVisible()) {
                        dismissLoadingDialog();
                        showDialog(error);
                    }
                }
            });
        } else {
            // When the socket is down, this tap only starts a connection; the user must tap again
            // once it is up.
            ToastUtils.showLong(R.string.app_010);
            HomeViewModel.getNetOKSocketHelper().connect();
        }
    }

    private void onNetDeviceItemLongClick(ConfigDeviceBean configDeviceBean, int position) {
        DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                getString(R.string.app_298), getString(R.string.confirm), (dialog, which) -> deleteConfigDevice(configDeviceBean), getString(R.string.cancel), null);
    }

    /**
     * After a successful delete, onRefresh reloads both the device list and the state list.
     */
    private void deleteConfigDevice(ConfigDeviceBean configDeviceBean) {
        HomeViewModel.deleteConfigDevice(configDeviceBean).subscribe(new LoadingDialogObserver<List<ConfigDeviceBean>>() {
            @Override
            public void onOK(List<ConfigDeviceBean> configDeviceBeans) {
                onRefresh();
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                showDialog(msg);
            }
        });
    }

    /**
     * In BLE mode this does nothing; setHintLayout hides the add button in that mode anyway.
     */
    private void openAddDeviceActivity() {
        if (!LoginHelper.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        if (mMode == MessageMode.MODE_NET) {
            startActivity(new Intent(getContext(), ConfigDeviceListActivity.class));
        } else if (mMode == MessageMode.MODE_WIFI) {
            // Started through openWifiConfig so the chosen device comes back to the callback above
            // instead of being lost.
            openWifiConfig.launch(new Intent(getContext(), ConfigWifiDeviceListActivity.class));
        }
    }

    /**
     * The adapter hands over an Object; the cast assumes this listener is only set on the BLE
     * adapter.
     */
    private void OnItemClick(Object data, int position) {
        onBleDeviceItemClick((BluetoothLeDevice) data);
    }

    private void onBleDeviceItemClick(BluetoothLeDevice data) {
        // A device with an empty name cannot be matched to a template, so the helper's device list
        // is cleared and a fresh scan is started instead.
        if (TextUtils.isEmpty(data.getName())) {
            //无法识别设备
            mBleHelper.cleanDevice();
            scanDevice();
            return;
        }
        if (mBleHelper.isConnect(data)) {
            openBleDeviceDetail(data);
        } else {
            DialogUtil.showTwoButtonDialog(getContext(), getString(R.string.hint),
                    getString(R.string.app_023) + data.getName(), getString(R.string.app_024),
                    (dialog, which) -> {
                        // All existing connections are closed first, then the connect is delayed
                        // by 1000 ms on the click thread's looper.
                        mBleHelper.closeAll();
                        new Handler().postDelayed(() -> connectBleDevice(data), 1000);
                    }, getString(R.string.app_025), null);
        }
    }

    private void openBleDeviceDetail(BluetoothLeDevice data) {
        // Blocks until service discovery has succeeded, even when mBleHelper already reports the
        // device as connected.
        if (!bleConnectOk) {
            ToastUtils.showShort(R.string.app_304);
            return;
        }
        DeviceTemplate deviceTemplate = DeviceViewModel.getDeviceTemplateByDeviceName(data.getName());
        if (deviceTemplate == null || TextUtils.isEmpty(deviceTemplate.template)) {
            showDialog(getString(R.string.app_059));
            return;
        }
        // The scan is stopped before leaving the screen so the scan button is reset when the user
        // returns.
        stopScanDevice();
        openDeviceDetailActivity(deviceTemplate, MessageMode.MODE_BLE, data.getName());
    }

    private void openDeviceDetailActivity(DeviceTemplate deviceTemplate, MessageMode mode, String deviceSerialNumber) {
        // If FunctionManage already holds the same template string, the detail screen opens at
        // once. For example, if the current template is "A" and the tapped device is "A", no
        // request is made; if the tapped device is "B", B's functions are fetched first.
        DeviceTemplate template = FunctionManage.getInstance().getDeviceTemplate();
        if (template != null && template.template.equals(deviceTemplate.template)) {
            Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
            intent.putExtra("DeviceTemplate", deviceTemplate);
            intent.putExtra("mode", mode);
            intent.putExtra("DeviceSerialNumber", deviceSerialNumber);
            openDeviceDetail.launch(intent);
        } else {
            DeviceFunctionViewModel.getAllFunction(deviceTemplate.template).subscribe(new LoadingDialogObserver<List<SignalBean>>() {
                @Override
                public void onOK(List<SignalBean> signalBeans) {
                    // The fetched functions are saved and DeviceTemplateSelectEvent is sent before
                    // the screen opens; the launch is posted 10 ms after the event.
                    DeviceFunctionViewModel.saveAllFunction(deviceTemplate.template, signalBeans);
                    BusUtil.sendEvent(new DeviceTemplateSelectEvent(deviceTemplate));
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        Intent intent = new Intent(getActivity(), DeviceDetailActivity.class);
                        intent.putExtra("DeviceTemplate", deviceTemplate);
                        intent.putExtra("mode", mode);
                        intent.putExtra("DeviceSerialNumber", deviceSerialNumber);
                        openDeviceDetail.launch(intent);
                    }, 10);
                }

                @Override
                public void onHttpError(String msg, Throwable e) {
                    showDialog(msg);
                }
            });
        }
    }

    private void openWifiDeviceDetail(WifiConfigDevice data) {
        DeviceTemplate deviceTemplate = DeviceViewModel.getDeviceTemplateByDeviceName(data.name);
        if (deviceTemplate == null || TextUtils.isEmpty(deviceTemplate.template)) {
            showDialog(getString(R.string.app_059));
            return;
        }
        // For Wi-Fi devices the device name is used as the serial number, both in the event and in
        // the detail screen extras.
        BusUtil.sendEvent(new SetNetSocketSerialNumberEvent(data.name));
        openDeviceDetailActivity(deviceTemplate, MessageMode.MODE_WIFI, data.name);
    }

    private void connectBleDevice(BluetoothLeDevice data) {
        mBleHelper.checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (!BluetoothUtils.getInstance(getContext()).isBluetoothIsEnable()) {
                    //请求打开蓝牙
                    openBlueToothSetting(result -> {
                        if (Activity.RESULT_OK == result.getResultCode()) {
                            // The flag is set before connecting so the GATT callback knows to open
                            // the detail screen once services are found; if the user declines to
                            // turn Bluetooth on, nothing is connected.
                            mIsOpenDeviceDetail = true;
                            mBleHelper.stopScanDevice();
                            mBleHelper.connect(data);
                        }
                    });
                } else {
                    mIsOpenDeviceDetail = true;
                    mBleHelper.stopScanDevice();
                    mBleHelper.connect(data);
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * The scan button text and loading view are reset in every mode, even in net mode where there
     * is no scan to stop.
     */
    private void stopScanDevice() {
        if (mMode == MessageMode.MODE_BLE) {
            stopScanBleDevice();
        } else if (mMode == MessageMode.MODE_WIFI) {
            stopScanWifiDevice();
        }
        viewBinding.scanBtn.setText(R.string.app_001);
        viewBinding.loadingView.setVisibility(View.GONE);
    }

    private void stopScanWifiDevice() {
    }

    private void stopScanBleDevice() {
        mBleHelper.stopScanDevice();
    }

    /**
     * Only BLE mode scans; in the other modes the scan button is hidden and this does nothing.
     */
    private void scanDevice() {
        if (mMode == MessageMode.MODE_BLE) {
            scanBleDevice();
        }
    }

    private void scanBleDevice() {
        mBleHelper.checkPermission(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (!BluetoothUtils.getInstance(getContext()).isBluetoothIsEnable()) {
                    //请求打开蓝牙
                    openBlueToothSetting(result -> {
                        if (Activity.RESULT_OK == result.getResultCode()) {
                            mBleHelper.scanBleDevice();
                            // The button switches to its stop state only after the scan has been
                            // started; the helper's scan-over listener switches it back.
                            setScanBtnState(true);
                        }
                    });
                } else {
                    mBleHelper.scanBleDevice();
                    setScanBtnState(true);
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void openBlueToothSetting(ActivityResultCallback<ActivityResult> callback) {
        // The callback must be set before launching, because the shared result callback delivers
        // the result to whatever callback it holds at that time.
        myActivityResultCallback.setCallback(callback);
        openBlue.launch(BluetoothUtils.getOpenBlueToothSettingIntent());
    }

    private void onBleConnectState(String mac, ConnectState connectState) {
        // CONNECTED does not set bleConnectOk here; that waits for successful service discovery in
        // bleGattCallback.
        if (connectState != ConnectState.CONNECTED) {
            if (connectState == ConnectState.CONNECTING) {
                ToastUtils.showLong(R.string.app_010);
                bleConnectOk = false;
            } else {
                ToastUtils.showLong(R.string.app_009);
                bleConnectOk = false;
            }
        }
        // Every state change redraws the whole BLE list so each row can show its current
        // connection state.
        deviceAdapter.notifyDataSetChanged();
    }

    private void setConnectState(int resId) {
        // The label goes on the row whose IP matches the saved current target, whichever device
        // that is.
        ConnectionInfo info = HomeViewModel.getWifiDeviceInfo(false);
        String ip = info.getIp();
        wifiDeviceAdapter.setConnectState(ip, getString(resId));
    }

    @Override
    protected boolean isOpenBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTemplateChange(DeviceTemplateChangeEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetDeviceNotify(DeviceNotifyBean bean) {
        // A single pushed state uses the same adapter setter as the first entry from
        // loadNetDeviceState.
        netDeviceAdapter.setDeviceState(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStateChange(ConnectStateChangeEvent event) {
        // Only Wi-Fi events are handled; BLE and net modes track their connection state in other
        // ways.
        if (event.mode == MessageMode.MODE_WIFI) {
            if (event.isConnect) {
                setConnectState(R.string.app_021);
                // The "app" bytes, UTF-8 encoded, are sent only after the config-screen flow, not
                // after switching between saved devices.
                if (isConfigWifi && openWifiConfigDevice != null) {
                    OKSocketHelper helper = HomeViewModel.getWifiOKSocketHelper(false);
                    helper.sendData(new WifiSocketBean("app".getBytes(StandardCharsets.UTF_8)));
                }
                // The detail screen opens only when visible, for either the config flow or the
                // switch flow. For example, isConfigWifi true with a device set opens that device.
                if (isVisible()) {
                    ToastUtils.showLong(R.string.app_138);
                    if (isConfigWifi && openWifiConfigDevice != null) {
                        openWifiDeviceDetail(openWifiConfigDevice);
                    } else if (isOpenWifiDeviceActivity) {
                        if (openWifiConfigDevice != null) {
                            openWifiDeviceDetail(openWifiConfigDevice);
                        }
                    }
                }
                // Both flags are cleared on every connect, even when hidden, so a pending open is
                // dropped if the fragment was not visible. A disconnect leaves them set.
                isConfigWifi = false;
                isOpenWifiDeviceActivity = false;
            } else {
                setConnectState(R.string.app_022);
            }
        }
    }

    /**
     * Reuses one dialog instance, creating it only on first use.
     */
    private void showLoadingDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = DialogUtil.loadingDialog(getContext(), null);
        }
        mLoadDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

}
