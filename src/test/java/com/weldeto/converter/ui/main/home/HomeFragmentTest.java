/*
 * Exercises the Home tab's three device lists from a new account. scan_btn finds BLE converters,
 * wifi_btn lists LAN modules that are set up over BLE and then opened over the socket, and net_btn
 * lists cloud devices bound through the config API. Each path ends either on DeviceDetailActivity
 * showing a 540.0V reading or on a refusal message. Tests that change shared device or link state
 * (silent, noisy, cloud online) put it back in finally blocks, so the next test starts from the
 * defaults.
 */
package com.weldeto.converter.ui.main.home;

import static org.junit.Assert.assertFalse;

import com.blakequ.bluetooth_manager_lib.BleManager;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.ConfigDeviceBean;
import com.weldeto.converter.utils.Constant;

import org.junit.Test;

/** The Home tab's device jobs against the converters of the device stand-in: BLE, LAN Wi-Fi set up over BluFi, and the cloud. */
public class HomeFragmentTest extends PhoneTest {

    @Test
    public void bleDeviceIsScannedConnectedAndOpened() {
        logIn(newAccount("password1"), "password1");
        run("back", "tap scan_btn");
        // The S1 device must also appear, so the list has to hold more than the converter that is
        // opened next.
        until("device_name_tv  " + devices.s1.name);
        until("device_name_tv  " + devices.ordinary.name);
        run("tap " + devices.ordinary.name, "tap " + text(R.string.app_024));
        until("==== DeviceDetailActivity");
        // The 540.0V reading comes back from the device itself, so seeing it proves the connection
        // worked beyond just opening the screen.
        until("device_info_value  540.0V");
    }

    @Test
    public void lanDevicesAreSetUpOpenedSwitchedAndDeleted() {
        logIn(newAccount("password1"), "password1");
        // add_btn opens the add-device screen and back leaves it, so the scan check below runs
        // after that screen has closed.
        run("back", "tap wifi_btn", "tap add_btn", "back");
        // the add-device screen's scan ends with it
        assertFalse(BleManager.getScanManager(phone.top()).isScanning());
        // The first module is set up and opened, then back returns to the LAN list for the second
        // module.
        setUp(devices.lan.name);
        run("back");
        setUp(devices.secondLan.name);
        // the second module is the socket's target now: tapping the first switches to it
        run("back");
        assertShown("state_tv  " + text(R.string.app_021), until("device_name_tv  " + devices.lan.name));
        // Rows are tapped by module name plus a per-module suffix, which tells the two LAN modules
        // apart.
        run("tap " + devices.lan.name + "127000000001", "tap " + text(R.string.app_024));
        until("==== DeviceDetailActivity");
        until("device_info_value  540.0V");
        run("back");
        until("==== MainActivity");
        // held and let go: only the delete question, not also the tap's offer to switch to it
        assertFalse(run("long " + devices.secondLan.name + "127000000002").contains(text(R.string.app_023)));
        run("tap " + text(R.string.confirm));
        // After the confirm, the second module's name must be gone from the whole screen dump, not
        // just from one row.
        assertFalse(run("screen").contains(devices.secondLan.name));
    }

    /** Sets a LAN module up over BLE as the add-device screen does; the screen then opens the device over LAN. */
    private void setUp(String module) {
        // The caller must already be on the LAN list, because add_btn is tapped from there.
        run("tap add_btn");
        until("device_name_tv  " + module);
        run("tap " + module, "tap " + text(R.string.app_024));
        until("confirm_button");
        // After the password is confirmed, the screen goes straight to the device detail that the
        // next two waits expect.
        run("type pwd_edt secret123", "tap confirm_button");
        until("==== DeviceDetailActivity");
        until("device_info_value  540.0V");
    }

    @Test
    public void cloudDeviceIsAddedSeenOnlineOpenedAndDeleted() {
        logIn(newAccount("password1"), "password1");
        run("back", "tap net_btn", "tap add_btn");
        until("device_name_tv  " + devices.cloud.name);
        // a scan stopped by its button can be started again
        assertShown("scan_btn  " + text(R.string.app_001), run("tap scan_btn"));
        assertShown("scan_btn  " + text(R.string.app_002), run("tap scan_btn"));
        run("tap " + devices.cloud.name, "tap " + text(R.string.app_024));
        until("confirm_button");
        run("type pwd_edt secret123", "tap confirm_button");
        // From here on the cloud device is online in the link table, so the finally block takes it
        // offline even if an assertion fails.
        try {
            // app_311 on state_tv is the state the list shows once the bound device is online.
            until("state_tv  " + text(R.string.app_311));
            run("tap " + devices.cloud.name);
            until("==== DeviceDetailActivity");
            // The match stops at 540, so the unit and decimals can differ.
            until("device_info_value  540");
            // button1 answers the dialog that back leaves open, and MainActivity must be on top
            // again before the long press.
            run("back", "tap button1");
            until("==== MainActivity");
            // held and let go: only the delete question, not also the tap's log-in and opening
            String held = run("long " + devices.cloud.name);
            assertFalse(held.contains(text(com.tallevo.base.R.string.loading)) || held.contains("==== DeviceDetailActivity"));
            run("tap " + text(R.string.confirm));
            // This hint_tv text is what the cloud list shows once its only device has been
            // deleted.
            until("hint_tv  " + text(R.string.app_273));
        } finally {
            devices.links.offline(devices.cloud);
        }
    }

    @Test
    public void deviceWithoutTemplateIsRefused() {
        String user = newAccount("password1");
        // The device is bound on the server through the config API before log-in, under XK20-0001,
        // a name that has no template. blockingFirst waits for the reply, so the binding exists
        // when the list loads.
        ConfigDeviceBean bean = new ConfigDeviceBean();
        bean.value = new ConfigDeviceBean.ValueDTO();
        bean.value.equipment = "XK20-0001";
        bean.value.user = user;
        RetrofitUtils.getInstance().getService(ServiceApi.class).sendConfigDevice(Constant.getProjectsId(), bean.key, bean).blockingFirst();
        logIn(user, "password1");
        run("back", "tap net_btn");
        until("device_name_tv  XK20-0001");
        run("tap XK20-0001");
        // Tapping the device must end at the app_059 message instead of opening
        // DeviceDetailActivity.
        until("message  " + text(R.string.app_059));
    }

    @Test
    public void silentDeviceTimesOutAndABadChecksumIsRefused() {
        logIn(newAccount("password1"), "password1");
        run("back", "tap wifi_btn");
        setUp(devices.lan.name);
        // silent stops the LAN module from replying while the detail screen keeps reading, which
        // leads to the app_139 timeout toast.
        devices.lan.silent = true;
        try {
            until("toast: " + text(R.string.app_139));
            devices.lan.silent = false;
            // silent is cleared first so the module answers again, and noisy then makes its
            // answers fail the checksum, giving the app_318 toast.
            devices.lan.noisy = true;
            until("toast: " + text(R.string.app_318));
        } finally {
            // Both flags are on the shared device object, so they are reset whatever the outcome.
            devices.lan.silent = false;
            devices.lan.noisy = false;
        }
    }
}
