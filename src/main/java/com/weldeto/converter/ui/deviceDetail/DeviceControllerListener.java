package com.weldeto.converter.ui.deviceDetail;

import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.DeviceTemplate;

import java.util.List;

public interface DeviceControllerListener {
    String CONNECT_TYPE_BLE = "bluetooth";
    String CONNECT_TYPE_NET = "net";
    String CONNECT_TYPE_WIFI = "wifi";

    /**
     * Presumably one of the CONNECT_TYPE_* values declared above.
     */
    String getConnectType();//连接方式

    boolean isConnect();

    void readData(Function bean);

    void readMoreData(Function bean, int readCountSize);

    void writeData(Function bean);

    /**
     * size is an extra count passed with the single function; its meaning is left to
     * implementations.
     */
    void writeData(int size, Function bean);

    void writeMoreData(int size, List<Function> bean);

    DeviceTemplate getDeviceTemplate();

    String getDeviceSerialNumber();

    String getDeviceCustomName();

    void setTitleText(String title);
}
