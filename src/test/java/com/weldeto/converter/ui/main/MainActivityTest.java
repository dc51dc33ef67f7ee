/*
 * Drives the main screen through a scripted phone session in which a new account logs in and meets
 * the app_074 message. The first test opens a device detail screen from template, mode and serial
 * number extras, and checks that saving all parameters is refused until the authority flag is set.
 * The second test expires the server's API token, follows the forced log-out, and then posts a
 * device error event.
 */
package com.weldeto.converter.ui.main;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.event.DeviceErrorEvent;
import com.weldeto.converter.message.MessageMode;
import com.weldeto.converter.ui.deviceDetail.DeviceDetailActivity;
import com.weldeto.converter.ui.deviceDetail.DeviceViewModel;
import com.weldeto.converter.utils.LoginHelper;

import org.junit.Test;

public class MainActivityTest extends PhoneTest {

    @Test
    public void authorityRefusalGatesTheDeviceJobs() {
        logIn(newAccount("password1"), "password1");
        until("message  " + text(R.string.app_074));
        // After this log-in the authority flag is false, and the refused save below depends on
        // that.
        assertFalse(LoginHelper.getInstance().isAvailability());
        run("back");
        // a device screen's parameters tab: saving every parameter is one of the gated jobs
        Intent intent = new Intent(phone.top(), DeviceDetailActivity.class);
        // The extras match what the detail screen reads: the template looked up by device name,
        // BLE mode, and the same serial number.
        intent.putExtra("DeviceTemplate", DeviceViewModel.getDeviceTemplateByDeviceName("VF30-0001"));
        intent.putExtra("mode", MessageMode.MODE_BLE);
        intent.putExtra("DeviceSerialNumber", "VF30-0001");
        phone.top().startActivity(intent);
        until("==== DeviceDetailActivity");
        run("tap type_function_btn", "tap more_img", "tap save_all_button");
        until("toast: " + text(R.string.app_074));
        // only a test's own code may grant what the check refuses
        LoginHelper.getInstance().setAvailability(true);
        assertShown("message  " + text(R.string.app_128), run("tap save_all_button"));
    }

    @Test
    public void tokenFailureLogsOutAndADeviceFaultIsShown() {
        logIn(newAccount("password1"), "password1");
        until("message  " + text(R.string.app_074));
        run("back", "tap button_tab3");
        // The token lives on the shared server, so the finally block restores it even if the wait
        // fails; otherwise every later test would run with an expired token.
        server.apiToken = "expired";
        try {
            run("tap update_layout");
            until("message  " + text(com.tallevo.base.R.string.token_error));
        } finally {
            server.apiToken = "YOUR_API_TOKEN";
        }
        assertShown("user_name_tv  " + text(R.string.app_039), run("back"));
        assertFalse(LoginHelper.getInstance().isLogin());
        // The fault code is sent over the app bus while nobody is logged in, and the app_190
        // message is still expected.
        BusUtil.sendEvent(new DeviceErrorEvent("0005"));
        until("message  " + text(R.string.app_190));
    }
}
