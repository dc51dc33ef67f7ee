/*
 * Static helpers shared by the home screens. They build and cache socket connection targets for a
 * Wi-Fi device and a network server, each with its own OkSocket framing protocol. They also wrap
 * REST calls as Observables that run on io and deliver on the main thread. Wi-Fi device
 * configurations are kept per user as a JSON list in SharedPreferences. Login and logout requests
 * go over the network socket, and replies are decoded and handed back on the main thread.
 */
package com.weldeto.converter.ui.main.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tallevo.base.modbus.ByteUtil;
import com.tallevo.base.net.BaseObserver;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.AdminBean;
import com.weldeto.converter.net.bean.ConfigDeviceBean;
import com.weldeto.converter.net.bean.ConfigDeviceStateBean;
import com.weldeto.converter.net.bean.socket.OKExecuteSocketBean;
import com.weldeto.converter.net.bean.socket.RespBean;
import com.weldeto.converter.net.bean.wifi.WifiConfigDevice;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;
import com.weldeto.converter.wifip2plibrary.wlan.OKSocketHelper;
import com.weldeto.converter.wifip2plibrary.wlan.OKSocketManage;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.core.protocol.IReaderProtocol;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Home 公用代码
 */
public class HomeViewModel {

    public static void saveWifiDeviceInfo(ConnectionInfo info) {
        // Only the preferences are written; the cached mWifiDeviceInfo keeps old values until
        // getWifiDeviceInfo is called with isUpdate true.
        SPStaticUtils.put(Constant.SP_KEY_IP, info.getIp());
        SPStaticUtils.put(Constant.SP_KEY_PORT2, info.getPort());
    }

    public static OKSocketHelper getWifiOKSocketHelper(boolean isUpdate) {
        // OKSocketManage returns the helper for this info/options pair; passing isUpdate true
        // rebuilds the info from saved preferences first.
        final ConnectionInfo info = getWifiDeviceInfo(isUpdate);
        OkSocketOptions options = getWifiOkSocketOptions();
        return OKSocketManage.getInstance().getOKSocketHelper(info, options);
    }

    /**
     * Lazily built from preferences and reused until a caller forces an update.
     */
    private static ConnectionInfo mWifiDeviceInfo;//WIFI设备的连接信息，不包含序列号

    public static ConnectionInfo getWifiDeviceInfo(boolean isUpdate) {
        if (mWifiDeviceInfo == null || isUpdate) {
            // The defaults apply when nothing has been saved by saveWifiDeviceInfo.
            final String IP = SPStaticUtils.getString(Constant.SP_KEY_IP, "10.10.100.254");
            final int PORT = SPStaticUtils.getInt(Constant.SP_KEY_PORT2, 8899);
            mWifiDeviceInfo = new ConnectionInfo(IP, PORT);
        }
        return mWifiDeviceInfo;
    }

    public static OkSocketOptions getWifiOkSocketOptions() {
        return new OkSocketOptions.Builder()
                .setReaderProtocol(new IReaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        // Frames start with a 3-byte header; the body length depends on bytes 1
                        // and 2.
                        return 3;
                    }

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        // A short or missing header yields an empty body rather than an exception.
                        if (header == null || header.length < getHeaderLength()) {
                            return 0;
                        }
                        if (header[1] == 3) {
                            //读寄存器
                            String data = ByteUtil.toHexString(header, "");
                            // Characters 4–6 of the hex string are the hex form of header[2].
                            String status = data.substring(4, 6);
                            // Any header[2] from 0x80 to 0x8F gives a 2-byte body and 0xDD gives
                            // 5. Otherwise header[2] is an unsigned byte count plus 2:
                            // header[2]=0x0A yields a 12-byte body.
                            if (status.startsWith("8")) {
                                return 2;
                            }
                            if (status.equalsIgnoreCase("DD")) {
                                // 错误提示
                                return 5;
                            }
                            return (header[2] & 0xFF) + 2;
                        }
                        // For any other function byte, a header[2] whose high nibble is 0x8 gives
                        // a 2-byte body; everything else is read as 5 bytes.
                        if ((header[2] & 0xF0) == 0x80) {
                            // an S1 error reply to a write: its code, then the CRC
                            return 2;
                        }
                        return 5;
                    }
                })
                .build();
    }

    public interface OnNetSocketResponseListener {
        void onOK(ConnectionInfo info, OriginalData originalData, RespBean bean);

        void onError(String msg);
    }

    /**
     * Main-looper handler used to deliver socket replies to listeners on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static OKSocketHelper getNetOKSocketHelper() {
        final ConnectionInfo info = getNetDeviceInfo();
        OkSocketOptions options = getNetOkSocketOptions();
        return OKSocketManage.getInstance().getOKSocketHelper(info, options);
    }

    private static ConnectionInfo mNetDeviceInfo;//网络设备的连接信息，不包含序列号

    public static ConnectionInfo getNetDeviceInfo() {
        // Built once from preferences (with defaults) and never refreshed afterwards, so later
        // changes to those keys take effect only in a new process.
        if (mNetDeviceInfo == null) {
            mNetDeviceInfo = new ConnectionInfo(SPStaticUtils.getString("SP_KEY_NET_IP", "server.example"), SPStaticUtils.getInt("SP_KEY_NET_PORT", 8889));
        }
        return mNetDeviceInfo;
    }

    /**
     * 网络设备的Socket配置：包头8字节，后4字节为包体长度
     */
    public static OkSocketOptions getNetOkSocketOptions() {
        return new OkSocketOptions.Builder()
                .setReaderProtocol(new IReaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        return 8;
                    }

                    @Override
                    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                        // Same guard as the Wi-Fi protocol: an incomplete header is treated as an
                        // empty body.
                        if (header == null || header.length < getHeaderLength()) {
                            return 0;
                        }
                        //1.取出数据长度
                        //2.转整数
                        ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(header, 4, header.length));
                        bb.order(byteOrder);
                        return bb.getInt();
                    }
                })
                .setPulseFrequency(30 * 1000)//多少毫秒检测心跳
                .build();
    }

    /*****************************************网络设备配置*****************************************/
    public static Observable<ConfigDeviceBean> sendConfigDevice(ConfigDeviceBean bean) {
        String projectsId = Constant.getProjectsId();
        // The device's key is used as the channel path segment for both create and delete.
        String channel = bean.key;
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .sendConfigDevice(projectsId, channel, bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<ConfigDeviceBean>> deleteConfigDevice(ConfigDeviceBean bean) {
        String projectsId = Constant.getProjectsId();
        String channel = bean.key;
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .deleteConfigDevice(projectsId, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取设备列表
     */
    public static Observable<List<ConfigDeviceBean>> getConfigDeviceList(boolean isAll) {
        String projectsId = Constant.getProjectsId();
        // The filter is sent as a JSON string, e.g.
        // {"type":"distribution","value.user":"<userId>"}; with isAll true only the type filter is
        // sent, so devices of all users match.
        Map<String, String> value = new HashMap<>();
        value.put("type", "distribution");
        if (!isAll) {
            value.put("value.user", LoginHelper.getInstance().getUserId());
        }
        String valueJson = new Gson().toJson(value);
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .getConfigDeviceList(projectsId, valueJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static final String SP_KEY_WIFI_DEVICE = "SP_KEY_WIFI_DEVICE";

    public static List<WifiConfigDevice> getWifiConfigDeviceList() {
        // The user id is appended to the key, so each user has a separate saved list and a
        // logout/login switches lists.
        String SP_KEY_WIFI_DEVICE_TEMP = SP_KEY_WIFI_DEVICE + LoginHelper.getInstance().getUserId();
        String json = SPStaticUtils.getString(SP_KEY_WIFI_DEVICE_TEMP, "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, new TypeToken<List<WifiConfigDevice>>() {
            }.getType());
        }
        // A new mutable list is returned when nothing is stored, so callers such as
        // saveWifiConfigDevice can add to it.
        return new ArrayList<>();
    }

    public static void saveWifiConfigDevice(WifiConfigDevice data, boolean isDel) {
        List<WifiConfigDevice> devices = getWifiConfigDeviceList();
        // The name acts as the identity: only the first entry with the same name is removed.
        for (Iterator<WifiConfigDevice> iterator = devices.iterator(); iterator.hasNext(); ) {
            WifiConfigDevice temp = iterator.next();
            if (temp.name.equals(data.name)) {
                iterator.remove();
                break;
            }
        }
        // When not deleting, the entry is put at index 0, so the list stays ordered
        // most-recently-saved first and a re-save moves an existing name to the front.
        if (!isDel) {
            //添加新的
            devices.add(0, data);
        }

        String SP_KEY_WIFI_DEVICE_TEMP = SP_KEY_WIFI_DEVICE + LoginHelper.getInstance().getUserId();
        // The whole list is rewritten under the same per-user key used for reading.
        SPStaticUtils.put(SP_KEY_WIFI_DEVICE_TEMP, new Gson().toJson(devices));
    }

    /**
     * 获取管理员权限列表
     */
    public static void getAdminList() {
        RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .getAdminList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<AdminBean>>() {
                    @Override
                    public void onOK(List<AdminBean> list) {
                        LoginHelper.getInstance().setAdminList(list);
                    }

                    @Override
                    public void onHttpError(String errorMsg, Throwable throwable) {
                    }
                });
    }

    /**
     * 查询所有网络配置设备的状态
     */
    public static Observable<List<ConfigDeviceStateBean>> getConfigDeviceStateList() {
        String projectsId = Constant.getProjectsId();
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .getConfigDeviceStateList(projectsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*****************************************设备网络登录 登出*****************************************/
    public static void netDeviceLogout(String sn) {
        // Without a serial number nothing is sent.
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        OKExecuteSocketBean okExecuteSocketBean = new OKExecuteSocketBean();
        okExecuteSocketBean.reqType = "logout";
        okExecuteSocketBean.data = new OKExecuteSocketBean.DataDTO();
        okExecuteSocketBean.data.userId = LoginHelper.getInstance().getUserId();
        okExecuteSocketBean.data.serialNo = sn;
        // A null listener means the reply is received but never parsed or reported.
        sendDataToNetDevice(okExecuteSocketBean, null);
    }

    public static void netDeviceLogin(String sn, OnNetSocketResponseListener onOk) {
        //请求数据
        OKExecuteSocketBean okExecuteSocketBean = new OKExecuteSocketBean();
        okExecuteSocketBean.reqType = "login";
        okExecuteSocketBean.data = new OKExecuteSocketBean.DataDTO();
        okExecuteSocketBean.data.userId = LoginHelper.getInstance().getUserId();
        okExecuteSocketBean.data.serialNo = sn;
        sendDataToNetDevice(okExecuteSocketBean, onOk);
    }

    public static void sendDataToNetDevice(OKExecuteSocketBean bean, OnNetSocketResponseListener onOk) {
        OKSocketHelper okSocketHelper = HomeViewModel.getNetOKSocketHelper();
        // The response listener is constructed with the request's id, tying the reply to this
        // request.
        okSocketHelper.sendData(bean, new OKSocketHelper.OnSocketResponseListener(bean.id) {
            @Override
            public void onSocketResponse(ConnectionInfo info, String action, OriginalData originalData) {
                if (onOk != null) {
                    // Parsing and callbacks are posted to the main thread so listeners may touch
                    // views.
                    handler.post(() -> {
                        try {
                            byte[] bodyBytes = originalData.getBodyBytes();
                            String json = new String(bodyBytes);
                            RespBean respBean = new Gson().fromJson(json, RespBean.class);
                            // A missing or non-zero code is reported through onError with the
                            // server message; only code 0 reaches onOK.
                            if (respBean.code == null || respBean.code != 0) {
                                onOk.onError(respBean.msg);
                                return;
                            }
                            onOk.onOK(info, originalData, respBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        });
    }

}
