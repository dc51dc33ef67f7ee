package com.weldeto.converter.ui.oscilloscope;

import android.content.Intent;

import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.event.DeviceTemplateSelectEvent;
import com.weldeto.converter.message.MessageMode;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.ui.deviceDetail.DeviceDetailActivity;
import com.weldeto.converter.ui.deviceDetail.DeviceViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;

/** The LAN converter's Info tab, opened as the Home tab opens it. */
public abstract class OscilloscopeTest extends PhoneTest {

    protected void openInfoTab() {
        logIn(newAccount("password1"), "password1");
        run("back", "tap wifi_btn");
        // what the Home tab does before it opens a device of a new template
        DeviceTemplate template = DeviceViewModel.getDeviceTemplateByDeviceName("VF30-0001");
        DeviceFunctionViewModel.saveAllFunction(template.template, DeviceFunctionViewModel.getAllFunction(template.template).blockingFirst());
        BusUtil.sendEvent(new DeviceTemplateSelectEvent(template));
        Intent intent = new Intent(phone.top(), DeviceDetailActivity.class);
        intent.putExtra("DeviceTemplate", template);
        intent.putExtra("mode", MessageMode.MODE_WIFI);
        intent.putExtra("DeviceSerialNumber", "VF30-0001");
        phone.top().startActivity(intent);
        until("==== DeviceDetailActivity");
    }
}
