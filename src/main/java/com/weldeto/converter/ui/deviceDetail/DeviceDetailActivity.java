/*
 * Runs a device detail screen that switches among four fragment tabs and relays event-bus traffic
 * between those fragments and the messaging layer. Intent extras supply the template, the
 * connection mode and the serial number. Each fragment is created on first display and given this
 * activity as its controller, through which it asks for reads and writes. Those requests fill a
 * Function's payload and post it as a send event. Connection-state and data-change events, handled
 * on the main thread, are passed through one shared listener to every added fragment that
 * implements it.
 */
package com.weldeto.converter.ui.deviceDetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.Fragment;

import com.tallevo.base.BaseActivity;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.myUtils.DialogUtil;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActicityCommonDeviceDetailBinding;
import com.weldeto.converter.event.ConnectStateChangeEvent;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.SendDataEvent;
import com.weldeto.converter.event.SendDataListEvent;
import com.weldeto.converter.event.StopEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.MessageController;
import com.weldeto.converter.message.MessageMode;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.socket.RespBean;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceDetail.DeviceDetailFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceError.DeviceErrorFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.DeviceInfoFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.OnDeviceDataChangeListener;
import com.weldeto.converter.ui.main.home.HomeViewModel;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeFunctionManage;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreDeviceFunctionManage;
import com.weldeto.converter.utils.DeviceNameUtil;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceDetailActivity extends BaseActivity implements DeviceControllerListener {

    private ActicityCommonDeviceDetailBinding viewBinding;

    /**
     * Tab fragments are created lazily in showFragment and reused afterwards; after recreation
     * findFragment re-binds them to the instances the FragmentManager restored.
     */
    private DeviceInfoFragment deviceInfoFragment;
    private DeviceErrorFragment deviceErrorFragment;
    private DeviceFunctionFragment deviceFunctionFragment;
    private DeviceDetailFragment deviceDetailFragment;

    private DeviceTemplate mDeviceTemplate;
    private MessageMode mMode;
    private String mDeviceSerialNumber;
    /**
     * Starts true, so the screen treats the device as connected until a disconnect event arrives.
     */
    private boolean mIsConnect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActicityCommonDeviceDetailBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // Stays true for the life of this screen and is reset in onDestroy.
        MessageController.isOpenDeviceDetail = true;
        // On recreation the restored fragments are already in the manager, so the fields must
        // point at them before showFragment runs, or it would build and add a second instance of
        // the same tab.
        if (savedInstanceState != null) {
            findFragment();
        }
        initView();
        // Extras are read before the title and first tab are set up, because getDeviceCustomName
        // needs mMode and the serial number.
        mDeviceTemplate = (DeviceTemplate) getIntent().getSerializableExtra("DeviceTemplate");
        mMode = (MessageMode) getIntent().getSerializableExtra("mode");
        mDeviceSerialNumber = getIntent().getStringExtra("DeviceSerialNumber");

        viewBinding.titleTv.setText(getDeviceCustomName());
        // Position 0, the info tab, is the default on every create.
        showFragment(0);
    }

    private void initView() {
        viewBinding.imgBack.setOnClickListener(v -> onBackPressed());
        viewBinding.typeInfoBtn.setOnClickListener(this::onTypeClick);
        viewBinding.typeErrorBtn.setOnClickListener(this::onTypeClick);
        viewBinding.typeFunctionBtn.setOnClickListener(this::onTypeClick);
        viewBinding.typeDeviceBtn.setOnClickListener(this::onTypeClick);
    }

    private void onTypeClick(View v) {
        AppCompatCheckedTextView btn = (AppCompatCheckedTextView) v;
        // Tapping the tab that is already checked does nothing, so the fragment is not hidden and
        // re-shown.
        if (btn.isChecked()) return;
        int id = btn.getId();
        // The index passed to showFragment is the child's position among all of typeGroup's
        // children, so positions 0 to 3 must hold the info, error, function and device buttons in
        // that order.
        for (int i = 0; i < viewBinding.typeGroup.getChildCount(); i++) {
            View childView = viewBinding.typeGroup.getChildAt(i);
            if (childView instanceof AppCompatCheckedTextView) {
                if (id == childView.getId()) {
                    ((AppCompatCheckedTextView) childView).setChecked(true);
                    showFragment(i);
                } else {
                    ((AppCompatCheckedTextView) childView).setChecked(false);
                }
            }
        }
    }

    private void findFragment() {
        // Lookup by class name works because showFragment adds each fragment with its class name
        // as the tag.
        Fragment fragment = FragmentUtils.findFragment(getSupportFragmentManager(), DeviceInfoFragment.class.getName());
        if (fragment instanceof DeviceInfoFragment) {
            deviceInfoFragment = (DeviceInfoFragment) fragment;
        }
        fragment = FragmentUtils.findFragment(getSupportFragmentManager(), DeviceErrorFragment.class.getName());
        if (fragment instanceof DeviceErrorFragment) {
            deviceErrorFragment = (DeviceErrorFragment) fragment;
        }
        fragment = FragmentUtils.findFragment(getSupportFragmentManager(), DeviceFunctionFragment.class.getName());
        if (fragment instanceof DeviceFunctionFragment) {
            deviceFunctionFragment = (DeviceFunctionFragment) fragment;
        }
        fragment = FragmentUtils.findFragment(getSupportFragmentManager(), DeviceDetailFragment.class.getName());
        if (fragment instanceof DeviceDetailFragment) {
            deviceDetailFragment = (DeviceDetailFragment) fragment;
        }
    }

    /**
     * Positions outside 0 to 3 leave the screen unchanged. The controller is set on every show, so
     * a fragment restored after recreation also gets it.
     */
    private void showFragment(int position) {
        Fragment showFragment = null;
        if (position == 0) {
            if (deviceInfoFragment == null) {
                deviceInfoFragment = new DeviceInfoFragment();
            }
            deviceInfoFragment.setController(this);
            showFragment = deviceInfoFragment;
        } else if (position == 1) {
            if (deviceErrorFragment == null) {
                deviceErrorFragment = new DeviceErrorFragment();
            }
            deviceErrorFragment.setController(this);
            showFragment = deviceErrorFragment;
        } else if (position == 2) {
            if (deviceFunctionFragment == null) {
                deviceFunctionFragment = new DeviceFunctionFragment();
            }
            deviceFunctionFragment.setController(this);
            showFragment = deviceFunctionFragment;
        } else if (position == 3) {
            if (deviceDetailFragment == null) {
                deviceDetailFragment = new DeviceDetailFragment();
            }
            deviceDetailFragment.setController(this);
            showFragment = deviceDetailFragment;
        }
        if (showFragment == null) return;
        // Every fragment in the manager is hidden first, so only the chosen one is visible
        // afterwards.
        FragmentUtils.hide(getSupportFragmentManager());
        // The first display adds the fragment to the container under its class-name tag. Later
        // displays just un-hide it, which keeps its view state.
        if (!showFragment.isAdded()) {
            FragmentUtils.add(getSupportFragmentManager(), showFragment, viewBinding.containerLayout.getId(), showFragment.getClass().getName());
        } else {
            FragmentUtils.show(showFragment);
        }
    }

    /**
     * Shared dispatcher for connection and data updates. Hidden fragments still receive them,
     * because the only test is that the fragment is added.
     */
    OnDeviceDataChangeListener onDeviceDataChangeListener = new OnDeviceDataChangeListener() {
        @Override
        public void connectStateChange(boolean isConnect) {
            // The status icon is updated here, before the fragments are told.
            viewBinding.stateImg.setImageResource(isConnect ? R.drawable.ic_038 : R.drawable.ic_039);
            List<Fragment> fragments = FragmentUtils.getFragments(getSupportFragmentManager());
            for (Fragment fragment : fragments) {
                if (fragment instanceof OnDeviceDataChangeListener && fragment.isAdded()) {
                    ((OnDeviceDataChangeListener) fragment).connectStateChange(isConnect);
                }
            }
        }

        @Override
        public void onDataChange(DataChangeEvent event) {
            List<Fragment> fragments = FragmentUtils.getFragments(getSupportFragmentManager());
            for (Fragment fragment : fragments) {
                if (fragment instanceof OnDeviceDataChangeListener && fragment.isAdded()) {
                    ((OnDeviceDataChangeListener) fragment).onDataChange(event);
                }
            }
        }

        @Override
        public void setController(DeviceControllerListener controller) {

        }
    };

    public OnDeviceDataChangeListener getOnDeviceDataChangeListener() {
        return onDeviceDataChangeListener;
    }

    /**
     * The flag is set before fragments are notified, so any fragment that calls isConnect() during
     * the callback sees the new state.
     */
    public void onConnectDevice() {
        mIsConnect = true;
        ToastUtils.showLong(R.string.app_008);
        getOnDeviceDataChangeListener().connectStateChange(true);
    }

    public void onDisconnectDevice() {
        mIsConnect = false;
        ToastUtils.showLong(R.string.app_009);
        getOnDeviceDataChangeListener().connectStateChange(false);
    }

    @Override
    public void setTitleText(String name) {
        viewBinding.titleTv.setText(getDeviceCustomName());
    }

    @Override
    public void readData(Function function) {
        // The Function's payload is replaced with its read frame. The actual send is done by
        // whoever subscribes to SendDataEvent.
        function.setData(function.getReadData());
        SendDataEvent sendDataEvent = new SendDataEvent(function);
        BusUtil.sendEvent(sendDataEvent);
    }

    @Override
    public void readMoreData(Function function, int readCountSize) {
        // readCountSize is passed to getReadMoreData so that one request covers that many items.
        function.setData(function.getReadMoreData(readCountSize));
        SendDataEvent sendDataEvent = new SendDataEvent(function);
        BusUtil.sendEvent(sendDataEvent);
    }

    @Override
    public void writeData(Function function) {
        function.setData(function.getWriteData());
        SendDataEvent sendDataEvent = new SendDataEvent(function);
        BusUtil.sendEvent(sendDataEvent);
    }

    @Override
    public void writeData(int writeFunctionIndex, Function function) {
        function.setData(function.getWriteData());
        SendDataEvent sendDataEvent = new SendDataEvent(function, writeFunctionIndex);
        BusUtil.sendEvent(sendDataEvent);
    }

    @Override
    public void writeMoreData(int writeFunctionIndex, List<Function> functionList) {
        for (Function function : functionList) {
            function.setData(function.getWriteData());
        }
        SendDataListEvent sendDataListEvent = new SendDataListEvent(functionList, writeFunctionIndex);
        BusUtil.sendEvent(sendDataListEvent);
    }

    @Override
    public String getDeviceCustomName() {
        // Network devices use the network name store, and other modes use the local one. If no
        // name is stored for the serial, for example an empty result, the title falls back to the
        // serial number itself.
        String name = mMode == MessageMode.MODE_NET ? DeviceNameUtil.getNetDeviceName(getDeviceSerialNumber()) : DeviceNameUtil.getDeviceName(getDeviceSerialNumber());
        return TextUtils.isEmpty(name) ? getDeviceSerialNumber() : name;
    }

    @Override
    public String getDeviceSerialNumber() {
        return mDeviceSerialNumber;
    }

    @Override
    public DeviceTemplate getDeviceTemplate() {
        return mDeviceTemplate;
    }

    @Override
    public String getConnectType() {
        // Maps the intent's mode onto the connection-type constants. Any other mode gives an empty
        // string.
        switch (mMode) {
            case MODE_BLE:
                return CONNECT_TYPE_BLE;
            case MODE_WIFI:
                return CONNECT_TYPE_WIFI;
            case MODE_NET:
                return CONNECT_TYPE_NET;
            default:
                break;
        }
        return "";
    }

    @Override
    public boolean isConnect() {
        return mIsConnect;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStateChange(ConnectStateChangeEvent event) {
        // Events for other connection modes are ignored.
        if (event.mode == mMode) {
            if (event.isConnect) {
                // In network mode a socket connection is not enough: the device must also log in.
                // If login fails, a tips dialog appears and dismissing it closes the screen.
                if (mMode == MessageMode.MODE_NET) {
                    HomeViewModel.netDeviceLogin(mDeviceSerialNumber, new HomeViewModel.OnNetSocketResponseListener() {
                        @Override
                        public void onOK(ConnectionInfo info, OriginalData originalData, RespBean socketData) {
                            onConnectDevice();
                        }

                        @Override
                        public void onError(String msg) {
                            DialogUtil.showTips(DeviceDetailActivity.this, getString(R.string.hint), msg, getString(R.string.confirm), dialog -> closeActivity());
                        }
                    });
                } else {
                    onConnectDevice();
                }
            } else {
                onDisconnectDevice();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent event) {
        // Only data events tagged "tag" reach the fragments.
        if ("tag".equals(event.getTag())) {
            getOnDeviceDataChangeListener().onDataChange(event);
        }
    }


    @Override
    protected boolean isOpenBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // In network mode the serial number is set as the result before the confirm dialog
        // appears. Confirm closes the screen through closeActivity, and cancel leaves it open.
        if (mMode == MessageMode.MODE_NET) {
            Intent intent = new Intent();
            intent.putExtra("serialNo", getDeviceSerialNumber());
            setResult(RESULT_OK, intent);
            DialogUtil.showTwoButtonDialog(DeviceDetailActivity.this, getString(R.string.hint), getString(R.string.app_284),
                    getString(R.string.confirm), (dialog, which) -> closeActivity(), getString(R.string.cancel), null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both oscilloscope managers are stopped and cleared before leaving, in the order: background
     * flag, stop, clear.
     */
    private void closeActivity() {
        //关闭后台示波器功能，停止接收数据
        OscilloscopeFunctionManage.getInstance().setIsRunBackground(false);
        OscilloscopeFunctionManage.getInstance().stop();
        OscilloscopeFunctionManage.getInstance().cleanData();
        OscilloscopeMoreDeviceFunctionManage.getInstance().setIsRunBackground(false);
        OscilloscopeMoreDeviceFunctionManage.getInstance().stop();
        OscilloscopeMoreDeviceFunctionManage.getInstance().cleanData();
        // Calls the superclass's back handling directly, because the overridden onBackPressed
        // would show the confirm dialog again in network mode.
        DeviceDetailActivity.super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the flag that onCreate set and posts a stop event for any subscribers.
        MessageController.isOpenDeviceDetail = false;
        BusUtil.sendEvent(new StopEvent(true));

        super.onDestroy();
    }
}
