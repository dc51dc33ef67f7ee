/*
 * Polls a set of functions across several device addresses and turns each completed round of
 * replies into timestamped table snapshots. initFunctionData picks functions from the device
 * template, setRunFunctionList and the address setters choose what to read, and start builds each
 * function's read requests and posts a read to a background HandlerThread. readData sends the
 * whole run list as one event; replies come back on the main thread through onDataChangeEvent,
 * which stores values and, once the last function's last address answers, appends a snapshot,
 * notifies the callback and schedules the next round. A 2 s timeout resends the round when replies
 * stop, while canRun and isRuning gate every path, and stop or a matching disconnect ends polling.
 */
package com.weldeto.converter.ui.oscilloscopeMore;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tallevo.base.modbus.ByteUtil;
import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.MyApplication;
import com.weldeto.converter.R;
import com.weldeto.converter.event.ConnectStateChangeEvent;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.SendDataEvent;
import com.weldeto.converter.event.SendDataListEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeCallback;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableData;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableRow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多示波器功能数据管理 保存数据，按功能顺序运行
 * 可运行全部地址或指定的地址列表
 */
public class OscilloscopeMoreDeviceFunctionManage implements DefaultLifecycleObserver {

    /**
     * Used both as the background thread name and as the tag on outgoing send events; replies
     * carrying any other tag are ignored.
     */
    private static final String TAG = "OscilloscopeMoreDeviceFunctionManage";

    // 请求间隔时间
    public static final int DELAY_TIME = 100;
    // 单例模式
    private static OscilloscopeMoreDeviceFunctionManage mFunctionManage;
    //所有要操作的功能（下拉框里的）
    private final List<Function> functionList = new ArrayList<>();
    /**
     * Keyed by function code in insertion order and rebuilt together with functionList.
     */
    private final Map<String, Function> functionMap = new LinkedHashMap<>();
    // 功能列表
    private final List<Function> runFunctionList = new ArrayList<>();
    /**
     * Lookup by code for incoming replies: holds the run functions plus any dynamic-data functions
     * they reference, so replies for those are accepted even though they are not in
     * runFunctionList.
     */
    private final Map<String, Function> runFunctionMap = new LinkedHashMap<>();
    // 对应不同的地址有不同的功能要操作
    private final Map<String, List<Function>> addressFunctionMap = new LinkedHashMap<>();

    // 是否后台持续运行
    private boolean IsRunBackground;
    /**
     * Set by start and cleared by stop or onDestroy; the handler callback and timeOutRun check it
     * so work queued before a stop does nothing.
     */
    private boolean canRun;
    // 是否正在运行
    private boolean isRuning;
    // 是否全部地址都运行
    private boolean isRunAllAddress;
    /**
     * Count of consecutive addresses read from FunctionManage's start address in all-address mode;
     * e.g. start 1 and count 3 reads addresses 1, 2 and 3.
     */
    private int allAddress;
    /**
     * Used only when isRunAllAddress is false, and must be non-null then because start and
     * createData iterate it.
     */
    private List<Integer> addressList;

    private String[] functionArray;
    private DeviceTemplate deviceTemplate;

    private static final int WHAT_READ_DATA = 11;
    private Handler handler;
    /**
     * Snapshot labels carry minutes and seconds only, so they repeat every hour.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");

    /**
     * Every snapshot appended since the last cleanData, in arrival order.
     */
    private final List<OscilloscopeTableData> mDataList = new ArrayList<>();
    private OscilloscopeCallback<List<OscilloscopeTableData>> callback;
    // handler 接收回调
    private final Handler.Callback handlerCallback = msg -> {
        if (!canRun) {
            setRuning(false);
            return false;
        }
        switch (msg.what) {
            case WHAT_READ_DATA:
                readData();
                break;
        }
        return false;
    };

    private OscilloscopeMoreDeviceFunctionManage() {
        // The handler thread is started once, when the singleton is first created, and lives as
        // long as the instance.
        initHandle();
    }

    public static OscilloscopeMoreDeviceFunctionManage getInstance() {
        // Synchronizing on the class makes concurrent first calls share one instance.
        synchronized (OscilloscopeMoreDeviceFunctionManage.class) {
            if (mFunctionManage == null) {
                mFunctionManage = new OscilloscopeMoreDeviceFunctionManage();
            }
        }
        return mFunctionManage;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Registration lets this object receive DataChangeEvent and ConnectStateChangeEvent.
        BusUtil.register(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // With background running enabled the manager stays registered and keeps polling after the
        // owner is destroyed.
        if (!isRunBackground()) {
            canRun = false;
            setRuning(false);
            BusUtil.unregister(this);
        }
    }

    /**
     * The list is rebuilt only when it is empty or the codes change, so the same codes keep the
     * functions and their values. The template is replaced every time. Codes not found in the
     * template are skipped.
     */
    public void initFunctionData(String[] functionArray, DeviceTemplate mDeviceTemplate) {
        this.deviceTemplate = mDeviceTemplate;
        // On the first call getFunctionArray is null, so Arrays.equals fails and the list is
        // built.
        if (functionList.size() == 0 || !Arrays.equals(functionArray, getFunctionArray())) {
            this.functionArray = functionArray;
            functionList.clear();
            functionMap.clear();
            for (String code : functionArray) {
                Function function = DeviceFunctionViewModel.getFunctionByCode(mDeviceTemplate.template, code);
                if (function == null) {
                    continue;
                }
                // 保存历史记录
                function.setSaveHistoryEnabled(true);
                // History kept per function is capped at 12000 entries.
                function.setHistoryCount(12000);
                functionList.add(function);
                functionMap.put(function.code, function);
            }
        }
    }

    public List<Function> getFunctionList() {
        return functionList;
    }

    public Map<String, Function> getFunctionMap() {
        return functionMap;
    }

    public String[] getFunctionArray() {
        return functionArray;
    }

    public void setIsRunBackground(boolean IsRunBackground) {
        this.IsRunBackground = IsRunBackground;
    }

    public boolean isRunBackground() {
        return IsRunBackground;
    }

    public void setRunFunctionList(List<Function> runFunctionList) {
        // 把动态功能也加入运行功能
        this.runFunctionList.clear();
        // Copies the caller's list, so later changes to it do not affect polling. deviceTemplate
        // must already be set by initFunctionData, since dynamic functions are looked up in it.
        runFunctionList.forEach((function) -> {
            this.runFunctionList.add(function);
        });
        this.runFunctionMap.clear();
        for (Function function : this.runFunctionList) {
            this.runFunctionMap.put(function.code, function);
            // 动态功能码
            if (function.isDynamicDataFunction()) {
                Function dynamicFunction = DeviceFunctionViewModel.getFunctionByCode(deviceTemplate.template, function.getDynamicDataFunctionCode());
                if (dynamicFunction != null) {
                    this.runFunctionMap.put(dynamicFunction.code, dynamicFunction);
                    // 添加数据
                    dynamicFunction.setData(dynamicFunction.getReadData());
                    // The referenced function's data is sent once with address -1 when the run
                    // list is set, not on each round.
                    BusUtil.sendEvent(new SendDataEvent(dynamicFunction, TAG, -1));
                }
            }
        }
        // Clears stored values and snapshots so a new run list never shows values from the
        // previous one.
        cleanData();
    }

    public void cleanData() {
        for (Function function : runFunctionList) {
            function.cleanValueRespList();
        }
        mDataList.clear();
    }

    public List<OscilloscopeTableData> getDataList() {
        return mDataList;
    }

    public List<Function> getRunFunctionList() {
        return runFunctionList;
    }

    public Map<String, Function> getRunFunctionMap() {
        return runFunctionMap;
    }

    /**
     * getLooper waits for the new thread's looper, so the handler is assigned when this returns and
     * start can use it at once.
     */
    private void initHandle() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper(), handlerCallback);
    }

    private void readData() {
        // With an empty run list nothing is sent and no timeout is armed, so the poll chain ends
        // here.
        if (runFunctionList.size() > 0) {
            BusUtil.sendEvent(new SendDataListEvent(runFunctionList, TAG));
            startTimeOutHandle();
        }
    }

    /**
     * Only handles replies tagged with this manager and with operation "03". Each accepted reply,
     * like each round sent, restarts the 2 s timeout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent dataChangeEvent) {
        if (!TAG.equals(dataChangeEvent.getTag())) {
            return;
        }
        if (Function.OPERATION_READ.equals(dataChangeEvent.getOperation())) {
            // Uses the reply's function code, so a dynamic-data function added only to
            // runFunctionMap is also updated.
            Function function = runFunctionMap.get(dataChangeEvent.getFunction().code);
            if (function == null) {
                return;
            }
            startTimeOutHandle();
            function.setValueResp(dataChangeEvent.getAddress(), dataChangeEvent.getRespData());
            // 动态功能码 地址
            for (Function f : runFunctionList) {
                if (f.isDynamicDataFunction() && function.code.equals(f.getDynamicDataFunctionCode())) {
                    f.setDynamicDataFunctionValue(function.getValueText());
                }
            }
            // A round is complete when the last run function replies for the address in its last
            // request, read from that request's first byte; e.g. a request starting with byte 0x05
            // gives hex "05", which is 5.
            Function endFunction = runFunctionList.get(runFunctionList.size() - 1);
            // 最后一个 功能码相同
            if (endFunction.code.equals(dataChangeEvent.getFunction().code)) {
                int address = dataChangeEvent.getAddress();
                byte[] data = endFunction.getData().get(endFunction.getData().size() - 1);
                String str = ByteUtil.toHexString(data, "");
                int endAddress = Integer.parseInt(str.substring(0, 2), 16);
                // 最后一个地址
                if (address == endAddress) {
                    // 添加返回数据
                    List<OscilloscopeTableData> oscilloscopeTableDataList = createData(runFunctionList);
                    mDataList.addAll(oscilloscopeTableDataList);
                    if (callback != null) {
                        callback.onOK(oscilloscopeTableDataList);
                    }
                    // 轮询数据
                    handler.sendEmptyMessageDelayed(WHAT_READ_DATA, DELAY_TIME);
                }
            }
        }
    }

    /**
     * 一个功能码 多个地址
     */
    private List<OscilloscopeTableData> createData(List<Function> functionList) {
        List<OscilloscopeTableData> oscilloscopeTableDataList = new ArrayList<>();
        // One table per function, with rows following the same address selection that start used
        // to build the requests.
        for (Function function : functionList) {
            OscilloscopeTableData oscilloscopeTableData = new OscilloscopeTableData();
            oscilloscopeTableData.code = function.code;
            oscilloscopeTableData.name = dateFormat.format(Calendar.getInstance().getTime());
            List<OscilloscopeTableRow> rowList = new ArrayList<>();
            if (isRunAllAddress()) {
                // 从起始地址开始
                int address = FunctionManage.getInstance().getAddress();
                for (int i = address; i < (address + getAllAddress()); i++) {
                    OscilloscopeTableRow oscilloscopeTableRow = createRowData(function, i);
                    rowList.add(oscilloscopeTableRow);
                }
            } else {
                List<Integer> addressList = getAddressList();
                for (int i = 0; i < addressList.size(); i++) {
                    int address = addressList.get(i);
                    OscilloscopeTableRow oscilloscopeTableRow = createRowData(function, address);
                    rowList.add(oscilloscopeTableRow);
                }
            }
            oscilloscopeTableData.rowList = rowList;
            oscilloscopeTableDataList.add(oscilloscopeTableData);
        }
        return oscilloscopeTableDataList;
    }

    // 生成元素内容
    private OscilloscopeTableRow createRowData(Function function, int address) {
        // Rows are named by address; the value is the last stored response formatted by the
        // function, or the app_257 string when nothing has arrived for that address.
        OscilloscopeTableRow oscilloscopeTableRow = new OscilloscopeTableRow();
        oscilloscopeTableRow.name = String.valueOf(address);
        List<String> valueRespList = function.getValueRespList(address);
        if (valueRespList.size() == 0) {
            oscilloscopeTableRow.value = MyApplication.getApplication().getString(R.string.app_257);
        } else {
            String value = valueRespList.get(valueRespList.size() - 1);
            oscilloscopeTableRow.value = function.buildValueText(value);
        }
        return oscilloscopeTableRow;
    }

    public void start() {
        // canRun is set before the running check, so calling start during a run keeps the existing
        // chain alive.
        canRun = true;
        if (isRuning) {
            // 正在运行的时候不再启动
            return;
        }
        setRuning(true);
        // Each function's requests are built in address order, and the last one's address is what
        // onDataChangeEvent waits for to close a round.
        if (isRunAllAddress()) {
            // 初始化所有功能数据 全部地址
            for (Function function : runFunctionList) {
                List readDataList = new ArrayList<>();
                // 从起始地址开始
                int address = FunctionManage.getInstance().getAddress();
                for (int i = address; i < (address + getAllAddress()); i++) {
                    readDataList.add(function.getReadData(i));
                }
                function.setData(readDataList);
            }
        } else {
            for (Function function : runFunctionList) {
                List readDataList = new ArrayList<>();
                for (int i = 0; i < addressList.size(); i++) {
                    readDataList.add(function.getReadData(addressList.get(i)));
                }
                function.setData(readDataList);
            }
        }
        // Starts the first round. Later rounds are sent from onDataChangeEvent or timeOutRun. A
        // read still queued from before a stop is dropped, so only one poll chain runs.
        handler.removeMessages(WHAT_READ_DATA);
        handler.sendEmptyMessage(WHAT_READ_DATA);
    }

    public void stop() {
        // A read already queued is dropped by the handler callback because canRun is now false.
        canRun = false;
        setRuning(false);
        stopTimeOutHandle();
    }

    private void setRuning(boolean runing) {
        // Every state change is reported to the callback as STATE_START or STATE_STOP.
        isRuning = runing;
        if (callback != null) {
            callback.onStateChange(runing ? OscilloscopeCallback.STATE_START : OscilloscopeCallback.STATE_STOP);
        }
    }

    public boolean isRuning() {
        return isRuning;
    }

    public void setCallback(OscilloscopeCallback<List<OscilloscopeTableData>> callback) {
        this.callback = callback;
    }

    public void setAllAddress(int allAddress) {
        this.allAddress = allAddress;
        // Stored responses are cleared so rows do not show values from the old address range; the
        // new range is used from the next start, where requests are built.
        for (Function function : runFunctionList) {
            function.cleanValueRespList();
        }
    }

    public int getAllAddress() {
        return allAddress;
    }

    public void setAddressList(List<Integer> addressList) {
        // As with setAllAddress, old responses are cleared and the list takes effect at the next
        // start.
        this.addressList = addressList;
        for (Function function : runFunctionList) {
            function.cleanValueRespList();
        }
    }

    public List<Integer> getAddressList() {
        return addressList;
    }

    public boolean isRunAllAddress() {
        return isRunAllAddress;
    }

    public void setRunAllAddress(boolean runAllAddress) {
        isRunAllAddress = runAllAddress;
    }

    @Subscribe
    public void onConnectStateChange(ConnectStateChangeEvent connectStateChangeEvent) {
        // Stops only when the disconnect is for the mode currently running, and also disables
        // background running.
        if (connectStateChangeEvent.isConnect == false && connectStateChangeEvent.mode == connectStateChangeEvent.runMode) {
            stop();
            setIsRunBackground(false);
        }
    }

    /**
     * 开启超时
     */
    private void startTimeOutHandle() {
        // Removing before posting keeps at most one timeout pending, so each send or reply pushes
        // it back 2 s.
        handler.removeCallbacks(timeOutRun);
        handler.postDelayed(timeOutRun, 2000);
    }

    /**
     * 停止超时
     */
    private void stopTimeOutHandle() {
        // Checks the handler for null before removing the pending timeout.
        if (handler != null) {
            handler.removeCallbacks(timeOutRun);
        }
    }

    /**
     * If no reply arrives within 2 s of the last one or of the last round sent, the whole request
     * list is sent again, but only while running and with functions to read.
     */
    Runnable timeOutRun = () -> {
        // 已停止时不再重新请求
        if (canRun) {
            // Posting a read message instead of calling readData lets the handler callback check
            // canRun again.
            if (isRuning() && runFunctionList.size() > 0) {
                handler.sendEmptyMessage(WHAT_READ_DATA);
            }
        }
    };
}
