package com.weldeto.converter.ui.oscilloscope;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.event.ConnectStateChangeEvent;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.DeviceAddressChangeEvent;
import com.weldeto.converter.event.SendDataEvent;
import com.weldeto.converter.event.SendDataListEvent;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Singleton that polls the functions in runFunctionList in rounds. readData sends one list event,
 * and the answers come back through onDataChangeEvent. When the last function of the list answers,
 * the callback gets the list and the next round starts 100 ms later. A 2 s timeout, armed by each
 * round sent and each answer, starts a round if answers stop coming.
 */
public class OscilloscopeFunctionManage implements DefaultLifecycleObserver {
    public static final int DELAY_TIME = 100;
    private static final String TAG = "OscilloscopeFunctionManage";
    private static final int WHAT_READ_DATA = 11;
    private static OscilloscopeFunctionManage mFunctionManage;
    private OscilloscopeCallback<List<Function>> callback;
    private boolean canRun;
    private DeviceTemplate deviceTemplate;
    private String[] functionArray;
    private Handler handler;
    private boolean isRuning;
    private boolean IsRunBackground = false;
    private final List<Function> functionList = new ArrayList();
    private final Map<String, Function> functionMap = new LinkedHashMap();
    private final List<Function> runFunctionList = new ArrayList();
    private final Map<String, Function> runFunctionMap = new LinkedHashMap();
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message message) {
            return OscilloscopeFunctionManage.this.handleReadMessage(message);
        }
    };

    /**
     * Runs on the looper thread. Once canRun is false, any message ends polling and reports state
     * 0 to the callback, because no further read is queued.
     */
    private boolean handleReadMessage(Message message) {
        if (!this.canRun) {
            setRuning(false);
            return false;
        } else if (message.what != WHAT_READ_DATA) {
            return false;
        } else {
            readData();
            return false;
        }
    }

    /**
     * Creation also starts the looper thread, and handler is set before it returns.
     */
    public static OscilloscopeFunctionManage getInstance() {
        synchronized (OscilloscopeFunctionManage.class) {
            if (mFunctionManage == null) {
                mFunctionManage = new OscilloscopeFunctionManage();
            }
        }
        return mFunctionManage;
    }

    private OscilloscopeFunctionManage() {
        initHandle();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        BusUtil.register(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // With background running set, polling continues and the bus stays registered after the
        // owner is gone.
        if (!isRunBackground()) {
            this.canRun = false;
            setRuning(false);
            BusUtil.unregister(this);
        }
    }

    public void initFunctionData(String[] functionArray, DeviceTemplate template) {
        this.deviceTemplate = template;
        // Reloads only when the list is empty or the codes differ, so the same codes keep the
        // functions and their samples. The template is stored either way.
        if (this.functionList.size() != 0 && Arrays.equals(functionArray, getFunctionArray())) {
            return;
        }
        this.functionArray = functionArray;
        this.functionList.clear();
        this.functionMap.clear();
        for (String code : functionArray) {
            // Codes not found in the template are dropped, so functionList can be shorter than
            // functionArray.
            Function function = DeviceFunctionViewModel.getFunctionByCode(template.template, code);
            if (function != null) {
                function.setSaveHistoryEnabled(true);
                function.setHistoryCount(12000);
                this.functionList.add(function);
                this.functionMap.put(function.code, function);
            }
        }
    }

    public List<Function> getFunctionList() {
        return this.functionList;
    }

    public Map<String, Function> getFunctionMap() {
        return this.functionMap;
    }

    public String[] getFunctionArray() {
        return this.functionArray;
    }

    public void setIsRunBackground(boolean isRunBackground) {
        this.IsRunBackground = isRunBackground;
    }

    public boolean isRunBackground() {
        return this.IsRunBackground;
    }

    /**
     * Copies the items. The map also holds the function that each dynamic-data function depends
     * on, so that function's answers pass the lookup in onDataChangeEvent. deviceTemplate must
     * already be set by initFunctionData.
     */
    public void setRunFunctionList(List<Function> runFunctionList) {
        Function dynamicFunction;
        this.runFunctionList.clear();
        this.runFunctionList.addAll(runFunctionList);
        this.runFunctionMap.clear();
        for (Function function : this.runFunctionList) {
            this.runFunctionMap.put(function.code, function);
            if (function.isDynamicDataFunction() && (dynamicFunction = DeviceFunctionViewModel.getFunctionByCode(this.deviceTemplate.template, function.getDynamicDataFunctionCode())) != null) {
                this.runFunctionMap.put(dynamicFunction.code, dynamicFunction);
            }
        }
    }

    public List<Function> getRunFunctionList() {
        return this.runFunctionList;
    }

    public Map<String, Function> getRunFunctionMap() {
        return this.runFunctionMap;
    }

    // The handler runs on its own looper thread. getLooper waits for that thread's looper, so
    // handler is set when this returns and start can use it at once.
    private void initHandle() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.handler = new Handler(thread.getLooper(), this.handlerCallback);
    }

    private void readData() {
        if (this.runFunctionList.size() > 0) {
            for (Function function : this.runFunctionList) {
                function.setData(function.getReadData());
            }
            BusUtil.sendEvent(new SendDataListEvent(this.runFunctionList, TAG));
            startTimeOutHandle();
        }
    }

    /**
     * Only answers tagged with TAG and with operation "03" count. runFunctionMap is built from
     * runFunctionList, so a non-null lookup means the list is non-empty and list.get(size - 1) is
     * in range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangeEvent event) {
        if (!TAG.equals(event.getTag())) {
            return;
        }
        if (Function.OPERATION_READ.equals(event.getOperation())) {
            Function function = this.runFunctionMap.get(event.getFunction().code);
            if (function == null) {
                return;
            }
            startTimeOutHandle();
            function.setValueResp(event.getRespData());
            for (Function functionData : this.runFunctionList) {
                // Copies the answered value into every function that depends on it.
                if (functionData.isDynamicDataFunction() && function.code.equals(functionData.getDynamicDataFunctionCode())) {
                    functionData.setDynamicDataFunctionValue(function.getValueText());
                }
            }
            List<Function> list = this.runFunctionList;
            // The last function of a round has answered: report and schedule the next read.
            if (list.get(list.size() - 1).code.equals(event.getFunction().code)) {
                OscilloscopeCallback<List<Function>> oscilloscopeCallback = this.callback;
                if (oscilloscopeCallback != null) {
                    oscilloscopeCallback.onOK(this.runFunctionList);
                }
                this.handler.sendEmptyMessageDelayed(WHAT_READ_DATA, DELAY_TIME);
            }
        }
    }

    /**
     * canRun is set even when already running, which cancels a stop whose read message has not
     * been handled yet. Dependency values are requested before the first round. A read still
     * queued from before a stop is dropped, so only one poll chain runs.
     */
    public void start() {
        this.canRun = true;
        if (!this.isRuning) {
            setRuning(true);
            readDynamicData();
            this.handler.removeMessages(WHAT_READ_DATA);
            this.handler.sendEmptyMessage(WHAT_READ_DATA);
        }
    }

    /**
     * Each request carries TAG so that its answer is routed back to onDataChangeEvent.
     */
    private void readDynamicData() {
        Function dynamicFunction;
        for (Function function : this.runFunctionList) {
            if (function.isDynamicDataFunction() && (dynamicFunction = DeviceFunctionViewModel.getFunctionByCode(this.deviceTemplate.template, function.getDynamicDataFunctionCode())) != null) {
                dynamicFunction.setData(dynamicFunction.getReadData());
                BusUtil.sendEvent(new SendDataEvent(dynamicFunction, TAG, -1));
            }
        }
    }

    /**
     * A read message already queued will see canRun false and report the stopped state again.
     */
    public void stop() {
        this.canRun = false;
        setRuning(false);
        stopTimeOutHandle();
    }

    public void setCallback(OscilloscopeCallback<List<Function>> callback) {
        this.callback = callback;
    }

    @Subscribe
    public void onConnectStateChange(ConnectStateChangeEvent event) {
        // Clearing the background flag lets a later onDestroy unregister.
        if (!event.isConnect && event.mode == event.runMode) {
            stop();
            setIsRunBackground(false);
        }
    }

    /**
     * Re-reads dependencies and drops stored answers. Polling state is left as it is.
     */
    @Subscribe
    public void onDeviceAddressChangeEvent(DeviceAddressChangeEvent event) {
        if (this.runFunctionList.size() == 0) {
            return;
        }
        readDynamicData();
        cleanData();
    }

    /**
     * Notifies on every call, even when the value is unchanged. When called from
     * handleReadMessage, the callback runs on the looper thread.
     */
    private void setRuning(boolean isRuning) {
        this.isRuning = isRuning;
        OscilloscopeCallback<List<Function>> oscilloscopeCallback = this.callback;
        if (oscilloscopeCallback != null) {
            oscilloscopeCallback.onStateChange(isRuning ? OscilloscopeCallback.STATE_START : OscilloscopeCallback.STATE_STOP);
        }
    }

    public boolean isRuning() {
        return this.isRuning;
    }

    public void cleanData() {
        for (Function function : this.runFunctionList) {
            function.cleanValueRespList();
        }
    }

    /**
     * Remove then post keeps at most one pending timeout, always 2000 ms after the latest round
     * sent or answer accepted.
     */
    private void startTimeOutHandle() {
        this.handler.removeCallbacks(this.timeOutRun);
        this.handler.postDelayed(this.timeOutRun, 2000L);
    }

    private void stopTimeOutHandle() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.timeOutRun);
        }
    }

    Runnable timeOutRun = new Runnable() {
        @Override
        public final void run() {
            OscilloscopeFunctionManage.this.onTimeOut();
        }
    };

    // No answer within the timeout: trigger the next read anyway.
    private void onTimeOut() {
        if (this.canRun && isRuning() && this.runFunctionList.size() > 0) {
            this.handler.sendEmptyMessage(WHAT_READ_DATA);
        }
    }
}
