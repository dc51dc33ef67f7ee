/*
 * Queues request frames from event-bus requests and sends them one at a time to a device over BLE,
 * a direct Wi-Fi socket or a server-relayed network socket, choosing the link from mMode. Three
 * parallel lists hold the pending function, frame and tag. A dedicated handler thread pops the
 * head of the lists, sends the frame and arms a timeout. Each response is checked for length,
 * echoed prefix and CRC before the queue advances, and good responses are published as
 * DataChangeEvent while write results are reported to the server. An error-function read is
 * rescheduled two seconds after each answer, and a new fault code triggers reading and saving the
 * fault details.
 */
package com.weldeto.converter.message;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blakequ.bluetooth_manager_lib.connect.ConnectState;
import com.tallevo.base.modbus.ByteArrayWriter;
import com.tallevo.base.modbus.ByteUtil;
import com.tallevo.base.modbus.CRC16;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.net.BaseObserver;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.weldeto.converter.R;
import com.weldeto.converter.ble.BleHelper;
import com.weldeto.converter.event.ConnectStateChangeEvent;
import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.event.DeviceErrorEvent;
import com.weldeto.converter.event.DeviceTemplateSelectEvent;
import com.weldeto.converter.event.ModeChangeEvent;
import com.weldeto.converter.event.NewWifiSocket;
import com.weldeto.converter.event.SendDataEvent;
import com.weldeto.converter.event.SendDataListEvent;
import com.weldeto.converter.event.SetNetSocketSerialNumberEvent;
import com.weldeto.converter.event.StopEvent;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.net.bean.FunctionInfoReqBean;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.net.bean.socket.DeviceNotifyBean;
import com.weldeto.converter.net.bean.socket.OKExecuteSocketBean;
import com.weldeto.converter.net.bean.socket.RespBean;
import com.weldeto.converter.net.bean.socket.WifiSocketBean;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceError.DeviceErrorViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo.DeviceInfoViewModel;
import com.weldeto.converter.ui.main.home.HomeViewModel;
import com.weldeto.converter.ui.oscilloscope.OscilloscopeFunctionManage;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreDeviceFunctionManage;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;
import com.weldeto.converter.wifip2plibrary.wlan.OKSocketHelper;
import com.weldeto.converter.wifip2plibrary.wlan.OKSocketManage;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MessageController implements DefaultLifecycleObserver {
    String TAG = "MessageController";
    /**
     * Message code for "send the next queued frame". At most one is pending, because sendNextData
     * removes any earlier copy before posting a new one.
     */
    private static final int WHAT_SEND_DATA = 10;
    /**
     * Gap between a handled response and the next frame in the normal case; malformed or short
     * answers wait 500 ms instead.
     */
    private static final long WHAT_SEND_DATA_DELAYED_TIME = 10;//ms
    /**
     * Message code for "queue a read of the error function", posted by sendError two seconds
     * ahead.
     */
    private static final int WHAT_READ_ERROR = 20;

    /**
     * Active link. It selects the transport in sendData, the connection flag in isConnect and the
     * serial-number source. Responses from the other links are dropped while they are not active.
     */
    private MessageMode mMode = MessageMode.MODE_BLE;
    /**
     * Entry i of this list, mDataList and mTagList together describe one pending frame. A Function
     * with several frames adds one entry per frame, and the same Function is repeated in each.
     */
    private final List<Function> mFunctionDataList = new ArrayList<>();//所有功能列表
    private final List<byte[]> mDataList = new ArrayList<>();//所有数据列表
    private final List<String> mTagList = new ArrayList<>();//所有tag列表
    private final Context mContext;
    private final Gson mGson;
    private BluetoothDevice mBluetoothDevice;
    /**
     * True while a send/response chain is active. start only posts a send when this is false, and
     * an empty queue or stop resets it.
     */
    private boolean isRuning;

    /**
     * Static flag read by resSendData; a timed-out frame is only re-sent while it is true.
     */
    public static boolean isOpenDeviceDetail;//设备详情页是否打开
    private Function mRunFunction;//正在执行的功能
    private byte[] mRunData;//正在执行的数据
    private String mRunTag;//正在执行的tag
    /**
     * Set in onDestroy. onDataResp and the timeout runnable check it and stop doing work once it
     * is set.
     */
    private boolean mIsDestroyed;//当前页面是否已经销毁
    private boolean mIsConnect_BLE;
    private boolean mIsConnect_WIFI;
    private boolean mIsConnect_NET;
    /**
     * Set when the active link drops. On the next connect of that same link, error polling is
     * restarted.
     */
    private boolean hasDisconnect;
    private BleHelper mBleHelper;

    private OKSocketHelper mNetDeviceOkSocket;
    private OKSocketHelper mWifiDeviceOkSocket;

    /**
     * Serial number for Wi-Fi and network modes, filled by SetNetSocketSerialNumberEvent. It stays
     * empty until that event arrives.
     */
    private String mNetSerialNumber = "";
    private String mErrorCode;
    /**
     * Static network-login flag. In network mode, sending, re-sending and error polling are all
     * skipped or stopped until it is set through setNetDeviceLogin.
     */
    private static boolean mNetDeviceIsLogin;
    /**
     * Handler on the dedicated looper thread. Both queued sends and error-poll triggers are posted
     * here.
     */
    private Handler mHandle;

    /**
     * Only stores the context and a Gson instance. All other setup waits for the lifecycle
     * onCreate.
     */
    public MessageController(Context context) {
        this.mContext = context;
        mGson = new Gson();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The bus is registered before the handler exists, so an event that arrives in between
        // could reach a method that uses mHandle.
        BusUtil.register(this);
        mIsDestroyed = false;
        // The handler must exist before the BLE helper and sockets are set up, because their
        // callbacks can reach sendError and sendNextData.
        initHandle();
        mBleHelper = new BleHelper(mContext);
        mBleHelper.setBluetoothGattCallback(gattCallback);
        mBleHelper.setOnConnectStateListener(this::onBleConnectState);
        // The BLE helper observes the same lifecycle, so its own create and destroy follow the
        // owner's.
        owner.getLifecycle().addObserver(mBleHelper);

        // The socket manager is cleaned before both helpers are fetched and re-initialised.
        OKSocketManage.getInstance().clean();
        initWifiSocket();
        initNetSocket();
    }

    private void initNetSocket() {
        mNetDeviceOkSocket = HomeViewModel.getNetOKSocketHelper();
        // Handles three cases on the network socket: heartbeat replies, pushed notifications, and
        // connect/disconnect changes. Replies to commands arrive through per-request listeners
        // registered in sendNetOkSocketData.
        mNetDeviceOkSocket.setSocketReceiver(new SocketActionAdapter() {
            @Override
            public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
                onDisconnectDevice(MessageMode.MODE_NET);
            }

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                OKExecuteSocketBean bean = new OKExecuteSocketBean();
                bean.reqType = "heartbeat";
                mNetDeviceOkSocket.setHeartBeat(bean);
                onConnectDevice(MessageMode.MODE_NET);
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                // The body is treated as JSON text. A heartbeat reply is recognised by msg "alive"
                // and returns early, so it never reaches the notify check.
                String s = new String(data.getBodyBytes());
                try {
                    RespBean respBean = mGson.fromJson(s, RespBean.class);
                    if ("alive".equals(respBean.msg)) {
                        mNetDeviceOkSocket.onHeartBeat();//接收到心跳包的回应消息
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The body is parsed a second time as a plain JSON object, because the notify
                // check reads the req_type field that RespBean does not model.
                try {
                    JSONObject jsObj = new JSONObject(s);
                    String reqType = jsObj.optString("req_type");
                    if (!TextUtils.isEmpty(reqType) && "notify".equals(reqType)) {//主动推送
                        onNetDataNotify(mGson.fromJson(s, DeviceNotifyBean.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // initSocket is called only after the receiver is set, so connection events from the start
        // reach the handlers above.
        mNetDeviceOkSocket.initSocket();
    }

    private void initWifiSocket() {
        // A new Wi-Fi helper is fetched and wired again on NewWifiSocket events. The receiver
        // below is attached to whichever helper is current.
        mWifiDeviceOkSocket = HomeViewModel.getWifiOKSocketHelper(true);
        mWifiDeviceOkSocket.setSocketReceiver(new SocketActionAdapter() {
            @Override
            public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
                onDisconnectDevice(MessageMode.MODE_WIFI);
            }

            @Override
            public void onSocketConnectionSuccess(ConnectionInfo info, String action) {
                onConnectDevice(MessageMode.MODE_WIFI);
            }

            @Override
            public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                // Head and body are concatenated again so that onDataResp sees the whole device
                // frame, including the bytes it checks at the start and the CRC at the end.
                ByteArrayWriter writer = new ByteArrayWriter();
                writer.writeBytes(data.getHeadBytes(), data.getHeadBytes().length);
                writer.writeBytes(data.getBodyBytes(), data.getBodyBytes().length);
                if (mMode == MessageMode.MODE_WIFI) {
                    onDataResp(writer.toByteArray());
                }
            }
        });
        mWifiDeviceOkSocket.initSocket();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        BusUtil.unregister(this);
        mIsDestroyed = true;
        // quitSafely discards messages that are due in the future, such as pending sends or error
        // polls. After this, posts to mHandle no longer run.
        mHandle.getLooper().quitSafely();
    }

    public void setMode(MessageMode mode) {
        this.mMode = mode;
    }

    private void initHandle() {
        // All queued sends and error polls run on this dedicated looper thread, not the main
        // thread. getLooper() waits for the thread's looper, so mHandle is set before this returns.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandle = new Handler(thread.getLooper(), handlerCallback);
    }

    /**
     * Reports only the flag for the active mode. For example, with mMode NET and only BLE
     * connected, it returns false.
     */
    private boolean isConnect() {
        switch (mMode) {
            case MODE_BLE:
                return mIsConnect_BLE;
            case MODE_WIFI:
                return mIsConnect_WIFI;
            case MODE_NET:
                return mIsConnect_NET;
        }
        return false;
    }

    /**
     * Dispatches one raw frame to the active link. A null frame is ignored, so no timeout-driven
     * retry chain starts from it.
     */
    private void sendData(byte[] data) {
        if (data == null) {
            return;
        }
        switch (mMode) {
            case MODE_BLE:
                // In BLE mode the frame is written to the fixed service and characteristic UUIDs
                // of the device stored when BLE connected.
                mBleHelper.writeData(mBluetoothDevice, UUID.fromString(Constant.BLE_SERVICE_UUID),
                        UUID.fromString(Constant.BLE_CHARACTERISTIC_UUID), data);
                break;
            case MODE_WIFI:
                mWifiDeviceOkSocket.sendData(new WifiSocketBean(data));
                break;
            case MODE_NET:
                sendNetOkSocketData(data);
                break;
        }
    }

    /**
     * Wraps the frame as an "execute" request. The frame travels as an uppercase-free hex string
     * with no separator, together with the user id and the device serial number.
     */
    private void sendNetOkSocketData(byte[] sendData) {
        if (sendData == null) {
            return;
        }
        OKExecuteSocketBean bean = new OKExecuteSocketBean();
        bean.reqType = "execute";
        bean.data = new OKExecuteSocketBean.DataDTO();
        bean.data.userId = LoginHelper.getInstance().getUserId();
        bean.data.serialNo = getDeviceSerialNumber();
        bean.data.command = ByteUtil.toHexString(sendData, "");
        // The reply listener is keyed by the request id. Its body is handled only if network mode
        // is still active when the reply arrives.
        mNetDeviceOkSocket.sendData(bean, new OKSocketHelper.OnSocketResponseListener(bean.id) {
            @Override
            public void onSocketResponse(ConnectionInfo info, String action, OriginalData data) {
                if (mMode == MessageMode.MODE_NET) {
                    onNetDataResp(new String(data.getBodyBytes()));
                }
            }
        });
    }

    /**
     * Any state other than CONNECTED or CONNECTING counts as a disconnect. On connect, the first
     * device in the helper's connected list becomes the target for writes.
     */
    private void onBleConnectState(String mac, ConnectState state) {
        if (state == ConnectState.CONNECTED) {
            setBluetoothLeDevice(mBleHelper.getConnectDevice().get(0));
            onConnectDevice(MessageMode.MODE_BLE);
        } else if (state == ConnectState.CONNECTING) {
            ToastUtils.showLong(R.string.app_010);
        } else {
            ToastUtils.showLong(R.string.app_009);
            onDisconnectDevice(MessageMode.MODE_BLE);
        }
    }

    /**
     * A code of 0 means the hex data in the body is the device frame. Any other code shows the
     * server message and moves on to the next frame. It returns false only when parsing throws,
     * and the shown caller ignores the result.
     */
    private boolean onNetDataResp(String s) {
        try {
            RespBean respBean = mGson.fromJson(s, RespBean.class);
            if (respBean.code != null && respBean.code == 0) {
                onDataResp(respBean.data);
            } else {
                ToastUtils.showShort(respBean.msg);
                sendNextData();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void onNetDataNotify(DeviceNotifyBean netDeviceNotifyBean) {
        //发送主动推送的事件
        BusUtil.sendEvent(netDeviceNotifyBean);
    }

    /**
     * Converts the hex string from a network reply to bytes and runs the same checks as for BLE
     * and Wi-Fi frames.
     */
    private synchronized void onDataResp(String responseData) {
        onDataResp(ByteUtil.hexStringToByteArray(responseData));
    }

    /**
     * Synchronized, because it is entered from the BLE callback thread and the socket threads,
     * while the handler thread changes the current-frame fields.
     */
    private synchronized void onDataResp(byte[] responseData) {
        String data = ByteUtil.toHexString(responseData, "");
        // Late replies are dropped after destroy or stop. Stop also clears the current frame, so
        // the next check rejects them too.
        if (isDestroyed() || !isRuning) {
            return;
        }

        if (mRunFunction == null || mRunData == null || mRunTag == null) {
            return;
        }
        LogUtils.iTag(TAG, "mFunctionDataList size = " + mFunctionDataList.size(), "mTagList size = " + mTagList.size(), "mDataList size = " + mDataList.size(),
                mRunFunction.code + " tag = " + mRunTag + " resp data = " + data);
        // A response must start with the same first two bytes (four hex digits) as the request; a
        // request starting 0103 needs a reply starting 0103. It must also be 10, 14 or at least 16
        // hex digits long. Otherwise the next frame is tried after 500 ms.
        String sendStr = ByteUtil.toHexString(mRunData, "");
        //判断返回的数据是否异常
        if (TextUtils.isEmpty(data) || !data.startsWith(sendStr.substring(0, 4))
                || !(data.length() == 10 || data.length() == 14 || data.length() >= 16)) {
            sendNextData(500);
            return;
        }

        //判断校验码是否正常
        byte[] responseContent = Arrays.copyOfRange(responseData, 0, responseData.length - 2);
        // The last two bytes are the received CRC. The CRC of everything before them is recomputed
        // and appended through the same writer, so the two can be compared byte by byte.
        byte[] receiveCrc16 = Arrays.copyOfRange(responseData, responseData.length - 2, responseData.length);
        int crc16 = CRC16.compute(responseContent);
        ByteArrayWriter writer = new ByteArrayWriter();
        writer.writeBytes(responseContent, responseContent.length);
        writer.writeInt16Reversal(crc16);
        byte[] checkData = writer.toByteArray();
        if (checkData[checkData.length - 2] != receiveCrc16[0] || checkData[checkData.length - 1] != receiveCrc16[1]) {
            ToastUtils.showShort(R.string.app_318);
            sendNextData();
            return;
        }

        // The event splits the hex reply into operation, code and payload. len is the third byte,
        // the byte count the device declares.
        DataChangeEvent event = new DataChangeEvent(mRunFunction, data, mRunTag);
        String operation = event.getOperation();
        String code = event.getCode();
        String respData = event.getRespData();
        int len = Integer.parseInt(data.substring(4, 6), 16);

        // Write operations get a server report in both the success path and the error path below.
        boolean isWriteMsg = Function.OPERATION_WRITE_ONE.equals(operation) || Function.OPERATION_WRITE_MORE.equals(operation);
        // A code of DD88, or any code starting with 8 on an S1 device, is an error reply. The
        // mapped text becomes the report reason, and the queue still advances.
        if ("DD88".equalsIgnoreCase(code) || (FunctionManage.getInstance().isS1Device() && code.startsWith("8"))) {
            String onerror = "";
            if (FunctionManage.getInstance().isS1Device()) {
                onerror = onS1Error(respData);
            } else {
                onerror = onDD88Error(respData);
            }
            if (isWriteMsg) {
                sendWriteMessage(mRunFunction, onerror);
            }
            sendNextData();
            return;
        }
        //只有06 10 03 三种操作类型的报文长度是固定的
        if ((Function.OPERATION_READ.equals(operation) && data.length() == 10 + len * 2) || (isWriteMsg && data.length() == 16)) {
            // A read with declared length 2 must be 10 + 2*2 = 14 hex digits: three header bytes,
            // two data bytes and two CRC bytes. A write reply must be exactly 8 bytes (16 digits).
            if (isWriteMsg) {
                sendWriteMessage(mRunFunction, "");
            }
            onDataChange(event);
            BusUtil.sendEvent(event);
            sendNextData();
        } else {
            // A reply that passed the first checks but has the wrong length for its operation is
            // not published. The queue waits 500 ms before moving on.
            sendNextData(500);
        }
    }

    /**
     * With frames left, any pending send message is replaced by one at the new delay. With none
     * left, the chain ends by clearing isRuning.
     */
    private void sendNextData(long delayMillis) {
        if (mFunctionDataList.size() > 0) {
            mHandle.removeMessages(WHAT_SEND_DATA);
            mHandle.sendEmptyMessageDelayed(WHAT_SEND_DATA, delayMillis);
        } else {
            isRuning = false;
        }
    }

    private void sendNextData() {
        sendNextData(WHAT_SEND_DATA_DELAYED_TIME);
    }

    private void onDataChange(DataChangeEvent event) {
        Function function = event.getFunction();
        // Only reads update state here. The error function feeds fault detection, and every other
        // read is matched against the fault-detail map.
        if (Function.OPERATION_READ.equals(event.getOperation())) {
            //查询
            if (FunctionManage.getInstance().mErrorFunction.name.equals(function.name)) {
                readD400(event);
            } else {
                readErrorInfo(event);
            }
        }
    }

    /**
     * Handles a read of the error function. It stores the value and, on a new code, announces it
     * and queues reads of all fault-detail functions. It always re-arms the poll, which keeps
     * polling going while replies come.
     */
    private void readD400(DataChangeEvent event) {
        String respData = event.getRespData();
        FunctionManage.getInstance().mErrorFunction.setValueResp(respData);
        // A code counts as new only if it is non-empty, differs from the last one seen and parses
        // as hex to at most 43. For example, 002B (43) passes, while 002C (44) is ignored and not
        // remembered.
        if (!TextUtils.isEmpty(respData) && !respData.equals(mErrorCode) && Integer.parseInt(respData, 16) <= 43) {
            LogUtils.i("发现新故障,errorCode = " + respData);
            BusUtil.sendEvent(new DeviceErrorEvent(respData));
            mErrorCode = respData;
            // 0000 is still announced and remembered, but it queues no detail reads.
            if (!TextUtils.isEmpty(respData) && !"0000".equals(mErrorCode)) {
                // Each detail function gets its read frame built first, because onSendDataList
                // sends whatever getData returns.
                ArrayList<Function> functionList = new ArrayList<>(DeviceErrorViewModel.getFunctionMap3().values());
                for (Function function : functionList) {
                    function.setData(function.getReadData());//组成报文
                }
                LogUtils.i("读取当前故障,errorCode = " + respData);
                onSendDataList(new SendDataListEvent(functionList));//发送读取故障数据报文
            }
        }

        sendError();
    }

    /**
     * Only runs while a non-zero fault code is known. Each detail reply is stored into the map,
     * and the map is saved once the reply for the end function arrives.
     */
    private void readErrorInfo(DataChangeEvent event) {
        if (!TextUtils.isEmpty(mErrorCode) && !"0000".equals(mErrorCode)) {
            boolean read = FunctionManage.setReadData(event.getFunction(), event.getRespData(), DeviceErrorViewModel.getFunctionMap3());
            if (read) {
                LogUtils.i("读取故障：" + event.getFunction().code, "value = " + event.getValue());
            }

            if (read && DeviceErrorViewModel.getEndFunction3().code.equals(event.getFunction().code)) {
                LogUtils.i("读取到最后一个故障数据");
                //读取完此故障的数据，保存故障
                ErrorInfoReqBean errorInfoReqBean = DeviceErrorViewModel.createErrorInfoReqBean(DeviceErrorViewModel.getFunctionMap3(), getDeviceTemplate(), getDeviceSerialNumber());
                List<ErrorInfoReqBean> errorInfoReqBeans = DeviceErrorViewModel.getErrorInfoReqList();
                if (errorInfoReqBeans == null) {
                    errorInfoReqBeans = new ArrayList<>();
                }
                // The new record goes to index 0, so the saved list is newest first. A missing
                // list starts as an empty one.
                errorInfoReqBeans.add(0, errorInfoReqBean);
                DeviceErrorViewModel.saveErrorInfoReqList(errorInfoReqBeans);
                LogUtils.i("故障数据保存完成");
            }
        }
    }

    /**
     * Maps the S1 codes 81, 82 and 83 to string resources; any other code is shown and returned as
     * the raw text. The returned text is used as the write-report reason.
     */
    private String onS1Error(String errorCode) {
        int messageId = 0;
        switch (errorCode) {
            case "81":
                messageId = R.string.app_220;
                break;
            case "82":
                messageId = R.string.app_221;
                break;
            case "83":
                messageId = R.string.app_222;
                break;
        }
        ToastUtils.showLong(messageId == 0 ? errorCode : mContext.getString(messageId));
        return messageId == 0 ? errorCode : mContext.getString(messageId);
    }

    /**
     * Same mapping for DD88 replies, for codes 0001 to 0009. An unknown code falls back to its raw
     * text.
     */
    private String onDD88Error(String errorCode) {
        int messageId = 0;
        switch (errorCode) {
            case "0001":
                messageId = R.string.app_029;
                break;
            case "0002":
                messageId = R.string.app_191;
                break;
            case "0003":
                messageId = R.string.app_192;
                break;
            case "0004":
                messageId = R.string.app_193;
                break;
            case "0005":
                messageId = R.string.app_194;
                break;
            case "0006":
                messageId = R.string.app_195;
                break;
            case "0007":
                messageId = R.string.app_196;
                break;
            case "0008":
                messageId = R.string.app_197;
                break;
            case "0009":
                messageId = R.string.app_198;
                break;
        }
        ToastUtils.showLong(messageId == 0 ? errorCode : mContext.getString(messageId));
        return messageId == 0 ? errorCode : mContext.getString(messageId);
    }

    /**
     * Clears the flag for the link that dropped. Only a drop of the active link stops and empties
     * the queue, but every drop is broadcast with both the dropped and active modes.
     */
    private void onDisconnectDevice(MessageMode mode) {
        switch (mode) {
            case MODE_BLE:
                mIsConnect_BLE = false;
                break;
            case MODE_WIFI:
                mIsConnect_WIFI = false;
                break;
            case MODE_NET:
                mIsConnect_NET = false;
                break;
        }
        if (mMode == mode) {
            stop();
            hasDisconnect = true;
        }

        // The event goes out even when the dropped link is not the active one, so listeners can
        // track every link.
        BusUtil.sendEvent(new ConnectStateChangeEvent(mode, mMode, false));
    }

    /**
     * Sets the link's flag and broadcasts it. If the active link comes back after a drop, error
     * polling resumes.
     */
    private void onConnectDevice(MessageMode mode) {
        switch (mode) {
            case MODE_BLE:
                mIsConnect_BLE = true;
                break;
            case MODE_WIFI:
                mIsConnect_WIFI = true;
                break;
            case MODE_NET:
                mIsConnect_NET = true;
                break;
        }

        BusUtil.sendEvent(new ConnectStateChangeEvent(mode, mMode, true));

        if (mMode == mode) {
            if (hasDisconnect) {
                sendError();
            }
            hasDisconnect = false;
        }
    }

    /**
     * Schedules a read of the error function in two seconds, replacing any pending one. In network
     * mode it does nothing until login.
     */
    private void sendError() {
        if (mMode == MessageMode.MODE_NET && !mNetDeviceIsLogin) {
            return;
        }

        mHandle.removeMessages(WHAT_READ_ERROR);
        mHandle.sendEmptyMessageDelayed(WHAT_READ_ERROR, 2000);
    }

    /**
     * new Handler() binds to the looper of the thread that builds this controller. Timeouts
     * therefore run there, not on the send thread.
     */
    Handler timeOutHandler = new Handler();
    TimeOutRunnable timeOutRun = new TimeOutRunnable();

    /**
     * One shared runnable is re-posted for each frame, so only the latest frame's timeout is
     * pending. Network mode allows 10 s and the other links 3 s.
     */
    private void startTimeOutHandle(boolean isResMessage) {
        timeOutRun.setIsResSend(isResMessage);
        timeOutHandler.removeCallbacks(timeOutRun);
        timeOutHandler.postDelayed(timeOutRun, mMode == MessageMode.MODE_NET ? 10000 : 3000);
    }

    class TimeOutRunnable implements Runnable {
        private boolean mIsResSend;

        /**
         * When time runs out with frames still queued, it shows a notice and either re-sends the
         * current frame or moves on. With an empty queue it ends the chain.
         */
        @Override
        public void run() {
            if (mFunctionDataList.size() > 0) {
                if (isDestroyed()) {
                    return;
                }
                ToastUtils.showLong(R.string.app_139);
                // If a re-send is refused by resSendData, the current frame is skipped and the
                // queue advances, so the chain does not stall.
                if (mIsResSend) {
                    if (!resSendData()) {
                        sendNextData();
                    }
                } else {
                    sendNextData();
                }
            } else {
                isRuning = false;
            }
        }

        public void setIsResSend(boolean isResSend) {
            mIsResSend = isResSend;
        }
    }

    /**
     * Switching mode keeps the queue; later frames go out over the new link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChange(ModeChangeEvent event) {
        setMode(event.mode);
    }

    /**
     * Every frame of the event's Function is queued with the same tag. Index -1 appends at the
     * tail; any other index puts the frames at the head in their original order, not at that
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendData(SendDataEvent event) {
        if (event.data != null && event.data.getData() != null && event.data.getData().size() > 0) {
            List<byte[]> dataList = event.data.getData();
            List<String> tagList = new ArrayList<>();
            List<byte[]> mDataList = new ArrayList<>();
            List<Function> mFunList = new ArrayList<>();
            for (byte[] data : dataList) {
                tagList.add(event.tag);
                mDataList.add(data);
                mFunList.add(event.data);
            }
            // The three lists are changed under the same lock the handler thread uses to pop them,
            // so they stay aligned.
            synchronized (this) {
                if (event.index == -1) {
                    MessageController.this.mTagList.addAll(tagList);
                    MessageController.this.mDataList.addAll(mDataList);
                    MessageController.this.mFunctionDataList.addAll(mFunList);
                } else {
                    MessageController.this.mTagList.addAll(0, tagList);
                    MessageController.this.mDataList.addAll(0, mDataList);
                    MessageController.this.mFunctionDataList.addAll(0, mFunList);
                }
            }
            // start does nothing more if a chain is already running; the new entries are picked up
            // as the chain advances.
            start();
        }
    }

    /**
     * Like onSendData, but flattens several Functions in order, adding one entry for each frame of
     * each Function.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendDataList(SendDataListEvent event) {
        if (event.dataList != null && event.dataList.size() > 0) {
            List<String> tagList = new ArrayList<>();
            List<byte[]> mDataList = new ArrayList<>();
            List<Function> mFunList = new ArrayList<>();
            for (Function function : event.dataList) {
                for (byte[] data : function.getData()) {
                    tagList.add(event.tag);
                    mDataList.add(data);
                    mFunList.add(function);
                }
            }
            synchronized (this) {
                if (event.index == -1) {
                    MessageController.this.mTagList.addAll(tagList);
                    MessageController.this.mDataList.addAll(mDataList);
                    MessageController.this.mFunctionDataList.addAll(mFunList);
                } else {
                    MessageController.this.mTagList.addAll(0, tagList);
                    MessageController.this.mDataList.addAll(0, mDataList);
                    MessageController.this.mFunctionDataList.addAll(0, mFunList);
                }
            }
            start();
        }
    }

    /**
     * Stopping clears everything queued. The error poll is re-armed only if the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(StopEvent stopEvent) {
        stop();
        if (stopEvent.isRunErrorFunction) {
            sendError();
        }
    }

    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Pops one entry and sends it. It stops when any list is empty or when network mode
            // lacks a login, and it exits quietly when the chain is not running.
            if (msg.what == WHAT_SEND_DATA) {
                if (!isRuning) {
                    return false;
                }

                if (mFunctionDataList.size() == 0 || mDataList.size() == 0 || mTagList.size() == 0) {
                    //全部发送完毕，停止
                    stop();
                    return false;
                }

                if (mMode == MessageMode.MODE_NET && !mNetDeviceIsLogin) {
                    stop();
                    return false;
                }

                // The three heads are removed together so the lists stay aligned. stop() may have
                // emptied them since the check above.
                synchronized (MessageController.this) {
                    if (mFunctionDataList.size() == 0) {
                        return false;
                    }
                    mRunFunction = mFunctionDataList.remove(0);
                    mRunTag = mTagList.remove(0);
                    mRunData = mDataList.remove(0);
                }
                if (mRunFunction == null || mRunTag == null || mRunData == null) {
                    return false;
                }
                LogUtils.iTag(TAG, "mFunctionDataList size = " + mFunctionDataList.size(), "mTagList size = " + mTagList.size(), "mDataList size = " + mDataList.size(),
                        mRunFunction.code + " tag = " + mRunTag + " data = " + Arrays.toString(mRunData));
                // The timeout is armed after each send. If no valid reply arrives in time,
                // TimeOutRunnable advances the queue.
                sendData(mRunData);
                startTimeOutHandle(false);
            } else if (msg.what == WHAT_READ_ERROR) {
                // The error function's read frame is rebuilt and queued like any other request, so
                // its reply comes back through onDataResp and readD400.
                FunctionManage.getInstance().mErrorFunction.setData(FunctionManage.getInstance().mErrorFunction.getReadData());
                MessageController.this.onSendData(new SendDataEvent(FunctionManage.getInstance().mErrorFunction));
            }
            return false;
        }
    };

    /**
     * Re-sends the current frame without popping the queue. It refuses when network mode lacks a
     * login, when the detail page is closed or when no frame is current.
     */
    private boolean resSendData() {
        if (mMode == MessageMode.MODE_NET && !mNetDeviceIsLogin) {
            return false;
        }
        if (!isOpenDeviceDetail) {
            return false;
        }

        if (mRunFunction == null || mRunTag == null || mRunData == null) {//为了防止未初始化为空的问题
            return false;
        }

        ToastUtils.showShort(R.string.app_310);

        sendData(mRunData);
        startTimeOutHandle(false);
        return true;
    }

    /**
     * Refuses to run on a link that is not connected, and clears the queue so stale frames are not
     * sent later. A second start while running is ignored.
     */
    public void start() {
        if (!isConnect()) {
            stop();
            return;
        }

        if (isRuning) {
            return;
        }
        isRuning = true;
        sendNextData();
    }

    /**
     * Resets the current frame and all three lists under the same lock the handler uses. It also
     * cleans the network helper's listener map.
     */
    public void stop() {
        synchronized (this) {
            isRuning = false;
            mRunFunction = null;
            mRunData = null;
            mRunTag = null;
            mFunctionDataList.clear();
            mDataList.clear();
            mTagList.clear();
            mNetDeviceOkSocket.cleanListenerMap();
        }
    }

    /**
     * In BLE mode the serial number is the connected device's name, so a device must have been set
     * by a BLE connect. The other two modes use the number received by event.
     */
    public String getDeviceSerialNumber() {
        switch (mMode) {
            case MODE_BLE:
                return mBluetoothDevice.getName();
            case MODE_NET:
            case MODE_WIFI:
                return mNetSerialNumber;
        }
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetNetSocketSerialNumber(SetNetSocketSerialNumberEvent event) {
        this.mNetSerialNumber = event.name;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewWifiSocket(NewWifiSocket newWifiSocketEvent) {
        initWifiSocket();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceTemplateSelect(DeviceTemplateSelectEvent event) {
        setDeviceTemplate(event.deviceTemplate);
    }

    /**
     * Loads error info for the template and clears per-device data first. Without a network login
     * it stops there and keeps the queue; otherwise it clears the queue and restarts error
     * polling.
     */
    public void setDeviceTemplate(DeviceTemplate deviceTemplate) {
        DeviceInfoViewModel.initDeviceErrorInfo(deviceTemplate.template);
        FunctionManage.getInstance().setDeviceTemplate(deviceTemplate);
        cleanData();

        if (mMode == MessageMode.MODE_NET && !mNetDeviceIsLogin) {
            return;
        }

        stop();
        sendError();
    }

    public DeviceTemplate getDeviceTemplate() {
        return FunctionManage.getInstance().getDeviceTemplate();
    }

    /**
     * Clears the fault map and stops both oscilloscope managers, giving each an empty run list so
     * nothing from the previous template keeps running.
     */
    private void cleanData() {
        //清除故障项
        DeviceErrorViewModel.cleanFunctionMap();
        //清除示波器数据
        OscilloscopeFunctionManage.getInstance().stop();
        OscilloscopeFunctionManage.getInstance().setRunFunctionList(new ArrayList<>());
        OscilloscopeMoreDeviceFunctionManage.getInstance().stop();
        OscilloscopeMoreDeviceFunctionManage.getInstance().setRunFunctionList(new ArrayList<>());
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // The helper is given the services only after discovery succeeds.
            if (BluetoothGatt.GATT_SUCCESS == status) {
                mBleHelper.displayGattServices(gatt);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            //接收到底层返回主动写出的结果
            byte[] data = characteristic.getValue();
            // A failed write is only logged. The frame is still left to the timeout to resend or
            // skip.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtils.iTag(TAG, "onCharacteristicWrite 失败 = " + ByteUtil.toHexString(data));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            //接收到底层主动返回读数据监听回调
            byte[] data = characteristic.getValue();
            // Notifications are handled only in BLE mode, so a stray BLE reply cannot complete a
            // frame sent over another link.
            if (mMode == MessageMode.MODE_BLE) {
                onDataResp(data);
            }
        }
    };

    public void setBluetoothLeDevice(BluetoothDevice bluetoothLeDevice) {
        this.mBluetoothDevice = bluetoothLeDevice;
    }

    private boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * Static, so the login state is shared by every controller and survives this one.
     */
    public static void setNetDeviceLogin(boolean login) {
        mNetDeviceIsLogin = login;
    }

    /**
     * Posts a record of a write to the server. An empty reason means status complete; otherwise
     * the status is error and the reason is the mapped error text.
     */
    private void sendWriteMessage(Function function, String reason) {
        FunctionInfoReqBean bean = new FunctionInfoReqBean();
        // The key is "CO" followed by the current epoch milliseconds, so two reports in the same
        // millisecond share a key.
        bean.key = "CO" + System.currentTimeMillis();
        bean.value = new FunctionInfoReqBean.ValueDTO();
        bean.value.person = LoginHelper.getInstance().getUserId();
        bean.value.name = LoginHelper.getInstance().getUserName();
        bean.value.template = getDeviceTemplate().template;
        bean.value.templateName = getDeviceTemplate().name;
        bean.value.id = getDeviceSerialNumber();
        bean.value.signal = function.code;
        bean.value.signalName = function.name;
        bean.value.unit = function.getUnit();
        bean.value.value = function.value;
        bean.value.divisor = function.getDivisor();
        bean.value.reason = reason;
        bean.value.status = TextUtils.isEmpty(reason) ? "complete" : "error";
        bean.value.starttime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss");
        // Group, data type, description and enum formats are filled only when the function has
        // signal metadata; enum entries are copied one by one.
        if (function.signalBean != null) {
            bean.value.group = function.signalBean.group;
            bean.value.dataType = function.getDataType();
            bean.value.desc = function.signalBean.desc;
            bean.value.format = new ArrayList<>();
            List<SignalBean.FormatDTO> enumValueList = function.getEnumValueList();
            if (enumValueList != null && enumValueList.size() > 0) {
                for (SignalBean.FormatDTO formatDTO : enumValueList) {
                    FunctionInfoReqBean.FormatDTO format = new FunctionInfoReqBean.FormatDTO();
                    format.name = formatDTO.name;
                    format.value = formatDTO.value;
                    bean.value.format.add(format);
                }
            }
        }
        // The request runs on the IO scheduler. Failures are only printed, and the reply is not
        // used.
        RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .sendFunctionInfo(Constant.getProjectsId(), bean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<FunctionInfoReqBean>() {
                    @Override
                    public void onHttpError(String message, Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onOK(FunctionInfoReqBean functionInfoReqBean) {

                    }
                });
    }
}
