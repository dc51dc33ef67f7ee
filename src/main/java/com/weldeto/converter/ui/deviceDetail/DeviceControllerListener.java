package com.weldeto.converter.ui.deviceDetail;

import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.DeviceTemplate;

import java.util.List;

public interface DeviceControllerListener {
    String CONNECT_TYPE_BLE = "bluetooth";
    String CONNECT_TYPE_NET = "net";
    String CONNECT_TYPE_WIFI = "wifi";

    /**
     * One of the CONNECT_TYPE_* values declared above.
     */
    String getConnectType();//连接方式

    boolean isConnect();

    void readData(Function bean);

    void readMoreData(Function bean, int readCountSize);

    void writeData(Function bean);

    /**
     * index is passed on with the send event; -1 queues the write at the end, any other value at
     * the front.
     */
    void writeData(int index, Function bean);

    void writeMoreData(int index, List<Function> functionList);

    DeviceTemplate getDeviceTemplate();

    String getDeviceSerialNumber();

    String getDeviceCustomName();

    void setTitleText(String title);
}
