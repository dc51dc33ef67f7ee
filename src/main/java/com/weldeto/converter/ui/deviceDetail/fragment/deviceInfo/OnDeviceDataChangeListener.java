/*
 * Callback contract through which a device info screen receives data change events, a controller,
 * and connection state changes.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceInfo;

import com.weldeto.converter.event.DataChangeEvent;
import com.weldeto.converter.ui.deviceDetail.DeviceControllerListener;

public interface OnDeviceDataChangeListener {

    void onDataChange(DataChangeEvent mDataChangeEvent);

    void setController(DeviceControllerListener listener);

    void connectStateChange(boolean isConnect);

}
