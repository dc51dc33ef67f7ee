/*
 * Runs a device detail screen that swaps four tab fragments in one container and sends device read
 * and write requests one at a time. readData, readMoreData and writeData turn a Function into
 * request bytes and queue it; start posts a message to a worker HandlerThread, which takes one
 * request and hands its bytes to the subclass's sendData. A reply string passed to onDataChange is
 * parsed, reported to the server for writes, passed to the fragments, and then triggers the next
 * send after a short delay. A main-thread runnable also fires one second after each send. The
 * queue, the running flag and the current request are shared between the main and worker threads.
 */
package com.weldeto.converter.ui.deviceDetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.Fragment;

import com.tallevo.base.BaseActivity;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.net.BaseObserver;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActicityCommonDeviceDetailBinding;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.SendDataEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.FunctionInfoReqBean;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceDetail.DeviceDetailFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceError.DeviceErrorFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.DeviceInfoFragment;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.DeviceInfoViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.OnDeviceDataChangeListener;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the transport through sendData, connectDevice and disconnectDevice. They also
 * supply the DeviceControllerListener members this class does not implement: getConnectType,
 * writeData(int, Function), writeMoreData, getDeviceSerialNumber and getDeviceCustomName.
 * onConnectDevice, onDisconnectDevice and onDataChange(String) are public entry points, and
 * nothing in this class calls them.
 */
@Deprecated
public abstract class CommonDeviceDetailActivity extends BaseActivity implements DeviceControllerListener {
    // Queued from the main thread and taken on the worker thread, so it is a synchronized list.
    private final List<Function> mFunctionDataList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Read from the intent in onCreate; protected so subclasses can reach the template.
     */
    protected DeviceTemplate mDeviceTemplate;
    /**
     * Passes connection and data events on to every added fragment that implements the same
     * interface. setController does nothing here because showFragment hands each fragment the
     * controller.
     */
    OnDeviceDataChangeListener onDeviceDataChangeListener = new OnDeviceDataChangeListener() {
        @Override
        public void setController(DeviceControllerListener deviceController) {

        }

        @Override
        public void connectStateChange(boolean isConnect) {
            viewBinding.stateImg.setImageResource(isConnect ? R.drawable.ic_038 : R.drawable.ic_039);
            // Fragments that are not added yet, such as tabs never opened, are skipped.
            for (Fragment f : FragmentUtils.getFragments(getSupportFragmentManager())) {
                if (f instanceof OnDeviceDataChangeListener && f.isAdded()) {
                    ((OnDeviceDataChangeListener) f).connectStateChange(isConnect);
                }
            }
            // On disconnect, queued requests are dropped so nothing stale is sent after a
            // reconnect.
            if (!isConnect) {
                mFunctionDataList.clear();
            }
        }

        @Override
        public void onDataChange(DataChangeEvent event) {
            for (Fragment f : FragmentUtils.getFragments(getSupportFragmentManager())) {
                if (f instanceof OnDeviceDataChangeListener && f.isAdded()) {
                    ((OnDeviceDataChangeListener) f).onDataChange(event);
                }
            }
        }
    };
    private ActicityCommonDeviceDetailBinding viewBinding;
    /**
     * Set to true in onCreate. While it is false, start() clears the queue and stops.
     */
    private boolean mIsConnect;
    /**
     * Cached fragments are reused across tab switches. After recreation, findFragment binds them
     * again from the fragment manager.
     */
    private DeviceInfoFragment deviceInfoFragment;
    private DeviceErrorFragment deviceErrorFragment;
    private DeviceFunctionFragment deviceFunctionFragment;
    private DeviceDetailFragment deviceDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActicityCommonDeviceDetailBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // The screen is treated as connected until onDisconnectDevice says otherwise, so requests
        // queued right after launch are sent.
        mIsConnect = true;
        // mHandler is set when initHandle returns, so start() and onDestroy can use it from here on.
        initHandle();

        // After recreation the fragment manager already holds the fragments, tagged with their
        // class names by showFragment. They are looked up so no second copy is created.
        if (savedInstanceState != null) {
            findFragment();
        }
        initView();
        // The caller must supply a DeviceTemplate extra; without it the next line throws a
        // NullPointerException.
        mDeviceTemplate = (DeviceTemplate) getIntent().getSerializableExtra("DeviceTemplate");
        // Both view models are set up statically from the template before the first fragment is
        // shown.
        DeviceInfoViewModel.initDeviceErrorInfo(mDeviceTemplate.template);
        DeviceFunctionViewModel.initALLFunction(mDeviceTemplate.template);
        // Opens on position 0, the info fragment.
        showFragment(0);
    }

    @Override
    protected void onDestroy() {
        // quitSafely lets messages that are already due finish, drops later ones and ends the
        // worker thread.
        mHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    @Override
    protected boolean isOpenBus() {
        return true;
    }

    private static final int WHAT_SEND_DATA = 1;
    /**
     * Pause of 10 ms before the next queued request is sent, after a reply or after the one-second
     * check.
     */
    private static final long WHAT_SEND_DATA_DELAYED_TIME = 10;
    /**
     * Runs on the worker thread created in initHandle.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_SEND_DATA: {
                    // Held against start() and the main thread's queue changes, so the check, the
                    // take and the run flag stay together.
                    synchronized (mFunctionDataList) {
                        if (mFunctionDataList.size() == 0) {
                            // The queue is empty, so clearing the flag lets the next start() post
                            // a new message.
                            isRuning = false;
                            return false;
                        } else {
                            // Requests leave in FIFO order. The taken one is kept in mRunFunction
                            // so onDataChange can tag the reply with it.
                            mRunFunction = mFunctionDataList.remove(0);
                            if (mRunFunction == null) {
                                return false;
                            } else {
                                sendData(mRunFunction.getData().get(0));
                                // Arms the one-second check on the main-thread handler. Posting to
                                // it from this worker thread is allowed by Handler.
                                startTimeOutHandle();
                            }
                        }
                    }
                    break;
                }

            }
            return false;
        }
    };
    private Handler mHandler;
    /**
     * Written on the main thread, the worker thread and in timeOutRun. It stays true while a send
     * chain is active, so start() does not post a second WHAT_SEND_DATA during it.
     */
    private volatile boolean isRuning;
    /**
     * Created while the activity is constructed, so it is bound to the main looper and timeOutRun
     * runs on the main thread.
     */
    Handler timeOutHandler = new Handler();
    /**
     * Fires one second after each send. If requests are still queued, it shows a toast and posts
     * the next send, so a request with no reply does not stall the queue. If the queue is empty,
     * it ends the chain.
     */
    Runnable timeOutRun = new Runnable() {
        @Override
        public void run() {
            if (mFunctionDataList.size() > 0) {
                // Once the activity is gone, both the toast and the next send are skipped, because
                // the worker looper is quitting.
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showLong(R.string.app_139);
                mHandler.sendEmptyMessageDelayed(WHAT_SEND_DATA, WHAT_SEND_DATA_DELAYED_TIME);
            } else {
                isRuning = false;
            }

        }
    };

    /**
     * 在独立线程的 Looper 上处理发送队列
     */
    private void initHandle() {
        // Handler messages are processed on this dedicated thread, not the main thread. getLooper
        // waits until the thread's looper is ready.
        HandlerThread thread = new HandlerThread("CommonDeviceDetail");
        thread.start();
        mHandler = new Handler(thread.getLooper(), handlerCallback);
    }

    private void initView() {
        // All four tab buttons share onTypeClick, which maps a button's place in typeGroup to a
        // fragment.
        viewBinding.imgBack.setOnClickListener(v -> onBackPressed());
        viewBinding.typeInfoBtn.setOnClickListener(this::onTypeClick);
        viewBinding.typeErrorBtn.setOnClickListener(this::onTypeClick);
        viewBinding.typeFunctionBtn.setOnClickListener(this::onTypeClick);
        viewBinding.typeDeviceBtn.setOnClickListener(this::onTypeClick);
    }

    /**
     * The tags looked up here must match the class-name tags that showFragment adds with.
     */
    private void findFragment() {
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
     * Positions 0 to 3 map to the info, error, function and detail fragments. Any other value
     * returns without changing the screen. The controller is set again on every switch, including
     * for a restored fragment.
     */
    private void showFragment(int position) {
        Fragment target = null;
        if (position == 0) {
            if (deviceInfoFragment == null) {
                deviceInfoFragment = new DeviceInfoFragment();
            }
            deviceInfoFragment.setController(this);
            target = deviceInfoFragment;
        } else if (position == 1) {
            if (deviceErrorFragment == null) {
                deviceErrorFragment = new DeviceErrorFragment();
            }
            deviceErrorFragment.setController(this);
            target = deviceErrorFragment;
        } else if (position == 2) {
            if (deviceFunctionFragment == null) {
                deviceFunctionFragment = new DeviceFunctionFragment();
            }
            deviceFunctionFragment.setController(this);
            target = deviceFunctionFragment;
        } else if (position == 3) {
            if (deviceDetailFragment == null) {
                deviceDetailFragment = new DeviceDetailFragment();
            }
            deviceDetailFragment.setController(this);
            target = deviceDetailFragment;
        }
        if (target == null) {
            return;
        }
        // Every fragment in the manager is hidden first, so only the target is visible afterwards.
        FragmentUtils.hide(getSupportFragmentManager());
        if (!target.isAdded()) {
            FragmentUtils.add(getSupportFragmentManager(), target, viewBinding.containerLayout.getId(), target.getClass().getName());
        } else {
            FragmentUtils.show(target);
        }
    }

    /**
     * Shows an extra fragment in the same container with slide animations. The true argument adds
     * it to the back stack.
     */
    public void showOtherFragment(Fragment fragment, String name) {
        if (!fragment.isAdded()) {
            FragmentUtils.add(getSupportFragmentManager(), fragment, viewBinding.containerLayout.getId(), name, true,
                    com.tallevo.base.R.anim.activity_in_from_right, com.tallevo.base.R.anim.activity_out_to_left,
                    com.tallevo.base.R.anim.activity_in_from_left, com.tallevo.base.R.anim.activity_out_to_right);
        } else {
            FragmentUtils.show(fragment);
        }
    }

    /**
     * A click on the tab that is already checked does nothing.
     */
    private void onTypeClick(View view) {
        AppCompatCheckedTextView mchecked = (AppCompatCheckedTextView) view;
        if (mchecked.isChecked()) {
            return;
        }
        int id = mchecked.getId();
        // i counts every child of typeGroup, not only checked text views, so the child order in
        // the layout must match the showFragment positions. For example, the third child gives
        // position 2, the function fragment.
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

    public OnDeviceDataChangeListener getOnDeviceDataChangeListener() {
        return onDeviceDataChangeListener;
    }

    /**
     * Marks the link as up, shows a toast and tells the fragments. Nothing queued earlier is
     * resent.
     */
    public void onConnectDevice() {
        mIsConnect = true;
        ToastUtils.showLong(R.string.app_008);
        getOnDeviceDataChangeListener().connectStateChange(true);
    }

    /**
     * Marks the link as down. connectStateChange(false) then clears the queue.
     */
    public void onDisconnectDevice() {
        mIsConnect = false;
        ToastUtils.showLong(R.string.app_009);
        getOnDeviceDataChangeListener().connectStateChange(false);
    }

    @Override
    public boolean isConnect() {
        return mIsConnect;
    }

    @Override
    public void readData(Function mDeviceDataBean) {
        byte[] datas = mDeviceDataBean.getReadData();
        mDeviceDataBean.setData(datas);

        // Null or empty bytes drop the request: nothing is queued and no send starts.
        if (datas == null || datas.length == 0) {
            return;
        }
        mFunctionDataList.add(mDeviceDataBean);
        start();
    }

    @Override
    public void readMoreData(Function mDeviceDataBean, int readCountSize) {
        // Same flow as readData, but the bytes are built from readCountSize.
        byte[] datas = mDeviceDataBean.getReadMoreData(readCountSize);
        mDeviceDataBean.setData(datas);
        if (datas == null || datas.length == 0) {
            return;
        }
        mFunctionDataList.add(mDeviceDataBean);
        start();
    }

    @Override
    public void writeData(Function bean) {
        byte[] datas = bean.getWriteData();
        bean.setData(datas);
        if (datas == null || datas.length == 0) {
            return;
        }
        mFunctionDataList.add(bean);
        start();
    }


    /**
     * Reports a write result to the server. An empty errorMsg means status "complete". Otherwise
     * the status is "error" and reason carries the message. The key is "CO" followed by
     * currentTimeMillis.
     */
    private void sendWriteMessage(Function mDeviceDataBean, String errorMsg) {
        FunctionInfoReqBean mFunctionInfoBean = new FunctionInfoReqBean();
        mFunctionInfoBean.key = "CO" + System.currentTimeMillis();
        mFunctionInfoBean.value = new FunctionInfoReqBean.ValueDTO();
        mFunctionInfoBean.value.person = LoginHelper.getInstance().getUserId();
        mFunctionInfoBean.value.name = LoginHelper.getInstance().getUserName();
        mFunctionInfoBean.value.template = getDeviceTemplate().template;
        mFunctionInfoBean.value.templateName = getDeviceTemplate().name;
        mFunctionInfoBean.value.id = getDeviceSerialNumber();
        mFunctionInfoBean.value.signal = mDeviceDataBean.code;
        mFunctionInfoBean.value.signalName = mDeviceDataBean.name;
        mFunctionInfoBean.value.unit = mDeviceDataBean.getUnit();
        mFunctionInfoBean.value.value = mDeviceDataBean.value;
        mFunctionInfoBean.value.divisor = mDeviceDataBean.getDivisor();
        mFunctionInfoBean.value.reason = errorMsg;
        mFunctionInfoBean.value.status = TextUtils.isEmpty(errorMsg) ? "complete" : "error";
        mFunctionInfoBean.value.starttime = (TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));

        // Group, data type, description and enum options are added only when the Function carries
        // a signalBean. Each enum entry is copied as a name and value pair.
        if (mDeviceDataBean.signalBean != null) {
            mFunctionInfoBean.value.group = mDeviceDataBean.signalBean.group;
            mFunctionInfoBean.value.dataType = mDeviceDataBean.getDataType();
            mFunctionInfoBean.value.desc = mDeviceDataBean.signalBean.desc;
            mFunctionInfoBean.value.format = new ArrayList<>();
            List<SignalBean.FormatDTO> formatDTOList = mDeviceDataBean.getEnumValueList();
            if (formatDTOList != null && formatDTOList.size() > 0) {
                for (SignalBean.FormatDTO fb : formatDTOList) {
                    FunctionInfoReqBean.FormatDTO f = new FunctionInfoReqBean.FormatDTO();
                    f.name = fb.name;
                    f.value = fb.value;
                    mFunctionInfoBean.value.format.add(f);
                }
            }
        }
        // Subscribed and observed on the io scheduler. Success is ignored and errors are only
        // printed, so the report never holds up the send queue.
        RetrofitUtils.getInstance().getService(ServiceApi.class)
                .sendFunctionInfo(Constant.getProjectsId(), mFunctionInfoBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<FunctionInfoReqBean>() {
                    @Override
                    public void onOK(FunctionInfoReqBean data) {

                    }

                    @Override
                    public void onHttpError(String msg, Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Hands request bytes to the device; it is called on the worker thread.
     */
    protected abstract void sendData(byte[] data);

    protected abstract void connectDevice();

    protected abstract void disconnectDevice();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendData(SendDataEvent event) {
    }

    /**
     * Parses a device reply of exactly 14 or 16 characters. Characters 2-3 are the function code,
     * 4-7 the address, and data runs from 8 up to the last four characters. For example, a
     * 16-character reply gives four data characters and a 14-character reply gives two.
     */
    public void onDataChange(String value) {
        if (isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(value) && (value.length() == 14 || value.length() == 16)) {
            String operaCode = value.substring(2, 4);//功能码
            String address = value.substring(4, 8);//地址 DD88说明为错误
            String data = value.substring(8, value.length() - 4);//数据
            // Address DD88 marks an error reply. The data becomes a message that is toasted and,
            // for write codes, reported with status error. Error replies are not passed to the
            // fragments.
            if ("DD88".equalsIgnoreCase(address)) {
                String msg = onDD88Error(data);
                //错误数据也需要发送给服务器
                if (Function.OPERATION_WRITE_ONE.equals(operaCode) || Function.OPERATION_WRITE_MORE.equals(operaCode)) {
                    sendWriteMessage(mRunFunction, msg);
                }
            } else {
                if (Function.OPERATION_WRITE_ONE.equals(operaCode) || Function.OPERATION_WRITE_MORE.equals(operaCode)) {
                    sendWriteMessage(mRunFunction, "");
                }
                // The same reply goes both to the event bus and straight to the added fragments,
                // each time tagged with the request it answers.
                BusUtil.sendEvent(new DataChangeEvent(mRunFunction, value));
                getOnDeviceDataChangeListener().onDataChange(new DataChangeEvent(mRunFunction, value));
            }
        }
        // Runs for every reply, including ones of the wrong length, so any reply moves the queue
        // on after 10 ms.
        if (mFunctionDataList.size() > 0) {
            mHandler.sendEmptyMessageDelayed(WHAT_SEND_DATA, WHAT_SEND_DATA_DELAYED_TIME);
        } else {
            isRuning = false;
        }
    }

    /**
     * Maps four-character error codes to messages. An unknown code, such as the two data
     * characters of a 14-character reply, is shown and returned unchanged.
     */
    private String onDD88Error(String errCode) {
        String msg = errCode;
        switch (errCode) {
            case "0001":
                msg = "密码错误";
                break;
            case "0002":
                msg = "命令码错误";
                break;
            case "0003":
                msg = "CRC校验错误";
                break;
            case "0004":
                msg = "无效地址";
                break;
            case "0005":
                msg = "无效参数";
                break;
            case "0006":
                msg = "参数更改无效";
                break;
            case "0007":
                msg = "系统被锁定";
                break;
            case "0008":
                msg = "正在EEPROM操作";
                break;
            case "0009":
                msg = "多字节写参数个数有误";
                break;
        }
        ToastUtils.showLong(msg);
        return msg;
    }

    /**
     * The request last taken by the worker. It is set on the worker thread and read when a reply
     * arrives.
     */
    private Function mRunFunction;

    /**
     * Holds the queue lock so the connection check, the running check and the post cannot
     * interleave with the worker taking a request.
     */
    public void start() {
        synchronized (mFunctionDataList) {
            // While disconnected, queued requests are thrown away rather than kept for later.
            if (!isConnect()) {
                isRuning = false;
                mFunctionDataList.clear();
                return;
            }
            if (isRuning) {
                return;
            }
            isRuning = true;
            mHandler.sendEmptyMessage(WHAT_SEND_DATA);
        }
    }

    /**
     * Removing the old callback first keeps only one pending check, set one second after the
     * latest send.
     */
    private void startTimeOutHandle() {
        timeOutHandler.removeCallbacks(timeOutRun);
        timeOutHandler.postDelayed(timeOutRun, 1000);
    }

    @Override
    public DeviceTemplate getDeviceTemplate() {
        return mDeviceTemplate;
    }

    @Override
    public void setTitleText(String text) {
        viewBinding.titleTv.setText(text);
    }
}
