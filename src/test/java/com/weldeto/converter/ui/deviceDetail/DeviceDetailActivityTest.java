package com.weldeto.converter.ui.deviceDetail;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.event.DeviceTemplateSelectEvent;
import com.weldeto.converter.event.NewWifiSocket;
import com.weldeto.converter.message.MessageMode;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;
import com.weldeto.converter.ui.main.home.HomeViewModel;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import org.junit.After;
import org.junit.Test;

/** The Device screen over LAN Wi-Fi: the ordinary LAN converter (VF30), or the S1 converter behind its own LAN port. */
public class DeviceDetailActivityTest extends PhoneTest {

    private String user;

    /** Logged in with the LAN link up; then the Device screen as Home opens it. */
    private void open(String serial, int port) {
        user = newAccount("password1");
        logIn(user, "password1");
        // as Home does when a LAN device is added: the new target saved, the old socket dropped, a new one announced
        HomeViewModel.saveWifiDeviceInfo(new ConnectionInfo("127.0.0.1", port));
        HomeViewModel.getWifiOKSocketHelper(false).disconnect();
        BusUtil.sendEvent(new NewWifiSocket());
        run("back", "tap wifi_btn");
        show(serial);
    }

    /** What Home does on a tap: the template's signals fetched, the template announced, the screen started. */
    private void show(String serial) {
        DeviceTemplate template = DeviceViewModel.getDeviceTemplateByDeviceName(serial);
        DeviceFunctionViewModel.saveAllFunction(template.template, DeviceFunctionViewModel.getAllFunction(template.template).blockingFirst());
        BusUtil.sendEvent(new DeviceTemplateSelectEvent(template));
        Intent intent = new Intent(phone.top(), DeviceDetailActivity.class);
        intent.putExtra("DeviceTemplate", template);
        intent.putExtra("mode", MessageMode.MODE_WIFI);
        intent.putExtra("DeviceSerialNumber", serial);
        phone.top().startActivity(intent);
        until("==== DeviceDetailActivity");
    }

    private void open() {
        open("VF30-0001", SPStaticUtils.getInt("SP_KEY_PORT2"));
        LoginHelper.getInstance().setAvailability(true);
    }

    @After
    public void stopDrives() {
        devices.lan.fault(0);
        devices.s1.fault(0);
        devices.lan.address = 1;
    }

    /** Runs a command tile: its confirm dialog, then the device's acknowledgement. */
    private void command(int name) {
        assertShown("message  " + text(R.string.app_066, text(name)), run("tap " + text(name)));
        run("tap " + text(R.string.confirm));
        until("toast: " + text(R.string.app_131));
    }

    @Test
    public void liveValuesRunCommandsAndRemarks() {
        open("VF30-0001", SPStaticUtils.getInt("SP_KEY_PORT2"));
        until("device_info_value  540.0V");
        until("device_state_tv  " + text(R.string.app_147));
        assertShown("ai2_tv  5.0V", until("device_frequency_tv  50.0Hz"));
        run("tap " + text(R.string.app_148));
        until("toast: " + text(R.string.app_074));
        LoginHelper.getInstance().setAvailability(true);
        command(R.string.app_148);
        until("device_state_tv  " + text(R.string.app_148));
        until("device_info_value  50.0Hz");
        assertShown("chart_device_info_value  540.0V", run("tap 母线电压"));
        command(R.string.app_292);
        until("device_state_tv  " + text(R.string.app_147));
        // a jog runs while the tile is held and stops when it is let go
        assertShown("toast: " + text(R.string.app_131), run("long " + text(R.string.app_289)));
        run("tap InPort_title_layout", "type InPort_remark_1 Pump", "type InPort_remark_2 Fan", "back");
        until("==== MainActivity");
        show("VF30-0001");
        assertShown("InPort_remark_1  Pump", run("tap InPort_title_layout"));
    }

    @Test
    public void s1RunCommandAndPassword() {
        open("S1M0-0002", devices.s1LanPort);
        LoginHelper.getInstance().setAvailability(true);
        command(R.string.app_148);
        until("device_state_tv  " + text(R.string.app_148));
        command(R.string.app_292);
        run("tap type_function_btn", "type search_edit P80", "tap search_button", "tap function_title", "tap function_name",
                "type editText 1234", "tap " + text(R.string.confirm));
        until("toast: " + text(R.string.app_222));
    }

    @Test
    public void parameterReadWriteAndChecks() {
        open();
        run("tap type_function_btn", "type search_edit P00.11", "tap search_button", "tap function_title");
        assertShown("function_now_value_tv  10.0s", run("tap function_name"));
        run("type function_value_edit2 abc", "tap write_button");
        until("toast: " + text(R.string.app_153));
        run("type function_value_edit2 7000", "tap write_button");
        until("toast: " + text(R.string.app_097));
        run("type function_value_edit2 2.5");
        assertShown("message  " + text(R.string.app_091) + "2.5s", run("tap write_button"));
        run("tap " + text(R.string.confirm));
        until("function_resp_tv  " + text(R.string.app_152) + "2.5s");
        ServiceApi api = RetrofitUtils.getInstance().getService(ServiceApi.class);
        assertFalse(api.getConvenienceFunctionList(Constant.getProjectsId(),
                "{\"type\":\"code\",\"value.signal\":\"P00.11\",\"value.person\":\"" + user + "\"}").blockingFirst().isEmpty());
        // my functions: checked ones are added, a long press removes one
        run("tap close_img", "tap checkbox", "tap add_function_button");
        until("device_info_title  P00.11");
        run("long 加速时间1", "tap " + text(R.string.confirm));
        until("no_function_tv  No parameters yet");
        // a password-protected group: a wrong password is the device's error reply, the right one opens the parameter
        run("type search_edit P26", "tap search_button", "tap function_title", "tap function_name", "type editText 1234", "tap " + text(R.string.confirm));
        until("toast: " + text(R.string.app_029));
        run("tap function_name", "type editText 8888", "tap " + text(R.string.confirm));
        until("function_code_tv  P26.00");
        // a stop-only parameter while the drive runs
        run("tap close_img", "tap type_info_btn");
        command(R.string.app_148);
        until("device_state_tv  " + text(R.string.app_148));
        run("tap type_function_btn", "type search_edit P00.03", "tap search_button", "tap function_title", "tap function_name",
                "type function_value_edit2 60", "tap write_button");
        until("message  " + text(R.string.app_143));
    }
}
