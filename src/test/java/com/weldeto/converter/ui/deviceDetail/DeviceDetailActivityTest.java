/*
 * Runs the Device screen end to end on the simulated phone, against simulated drives reached over
 * a local socket. These are the LAN converter on the port stored under SP_KEY_PORT2 and the S1 on
 * devices.s1LanPort. Each test logs a fresh account in, points the LAN socket at the drive and
 * opens the screen the way Home does. It then drives the screen with the run and until steps of
 * PhoneTest and checks the text they return. Commands and writes are refused with the app_074
 * message until LoginHelper's availability is set to true, which several tests do only after
 * checking that refusal.
 */
package com.weldeto.converter.ui.deviceDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.event.NewWifiSocket;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.wifi.WifiConfigDevice;
import com.weldeto.converter.ui.main.home.HomeViewModel;
import com.weldeto.converter.utils.Constant;
import com.weldeto.converter.utils.LoginHelper;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The Device screen over LAN Wi-Fi: the ordinary LAN converter (VF30), or the S1 converter behind its own LAN port. */
public class DeviceDetailActivityTest extends PhoneTest {

    /**
     * Account of the last open call, used to look up this user's records on the server.
     */
    private String user;

    /** Logged in with the LAN link up; then the Device screen as Home opens it. */
    private void open(String serial, int port) {
        user = newAccount("password1");
        logIn(user, "password1");
        // as Home does when a LAN device is added: the new target saved, the old socket dropped, a new one announced
        HomeViewModel.saveWifiDeviceInfo(new ConnectionInfo("127.0.0.1", port));
        HomeViewModel.getWifiOKSocketHelper(false).disconnect();
        BusUtil.sendEvent(new NewWifiSocket());
        // back closes the refusal message the log-in shows; wifi_btn opens Home's LAN list before
        // the device is picked.
        run("back", "tap wifi_btn");
        showDevice(serial);
    }

    private void open() {
        // The ordinary LAN converter as most tests use it, already cleared to send commands.
        open("VF30-0001", SPStaticUtils.getInt("SP_KEY_PORT2"));
        LoginHelper.getInstance().setAvailability(true);
    }

    @After
    public void stopDrives() {
        // A raised fault would stay on the simulated drives into the next test; the slave address
        // goes back to 1 because deviceTab sets it to 2 on the singleton.
        devices.lan.fault(0);
        devices.s1.fault(0);
        devices.lanBus[0].fault(0);
        FunctionManage.getInstance().setAddress(1);
    }

    /** Runs a command tile: its confirm dialog, then the device's acknowledgement. */
    private void command(int name) {
        // The confirm text is app_066 filled with the tile's own label, so the check proves which
        // command is about to go out.
        assertShown("message  " + text(R.string.app_066, text(name)), run("tap " + text(name)));
        run("tap " + text(R.string.confirm));
        // The acknowledgement comes back over the socket, so it is waited for rather than read at
        // once.
        until("toast: " + text(R.string.app_131));
    }

    @Test
    public void liveValuesRunCommandsAndRemarks() {
        open("VF30-0001", SPStaticUtils.getInt("SP_KEY_PORT2"));
        // Waits for the first polled values: 540.0V on the info tile, the app_147 state and the
        // output frequency; the analog inputs are read from that same screen.
        until("device_info_value  540.0V");
        until("device_state_tv  " + text(R.string.app_147));
        String shown = until("device_frequency_tv  50.0Hz");
        assertShown("ai1_tv  5.0V", shown);
        assertShown("ai2_tv  2.5V", shown);
        // Before availability is set, the run tile is refused with the app_074 toast.
        run("tap " + text(R.string.app_148));
        until("toast: " + text(R.string.app_074));
        LoginHelper.getInstance().setAvailability(true);
        command(R.string.app_148);
        until("device_state_tv  " + text(R.string.app_148));
        // While running, the info tile shows 50.0Hz where it showed 540.0V.
        until("device_info_value  50.0Hz");
        // Tapping the tile labelled 母线电压 puts 540.0V into the chart's value field.
        assertShown("chart_device_info_value  540.0V", run("tap 母线电压"));
        command(R.string.app_292);
        until("device_state_tv  " + text(R.string.app_147));
        // a jog runs while the tile is held and stops when it is let go
        assertShown("toast: " + text(R.string.app_131), run("long " + text(R.string.app_289)));
        // Remarks typed for the inputs are kept: the screen is left, reopened from Main, and the
        // first remark is still there.
        run("tap InPort_title_layout", "type InPort_remark_1 Pump", "type InPort_remark_2 Fan", "back");
        until("==== MainActivity");
        showDevice("VF30-0001");
        assertShown("InPort_remark_1  Pump", run("tap InPort_title_layout"));
    }

    @Test
    public void s1RunCommandAndPassword() {
        // The S1 is reached on its own LAN port rather than on the converter's.
        open("S1M0-0002", devices.s1LanPort);
        LoginHelper.getInstance().setAvailability(true);
        command(R.string.app_148);
        until("device_state_tv  " + text(R.string.app_148));
        command(R.string.app_292);
        // Opening a parameter of group P80 brings up a password dialog first.
        run("tap type_function_btn", "type search_edit P80", "tap search_button", "tap function_title", "tap function_name");
        // the password is hidden as it is typed
        assertTrue(((EditText) ShadowDialog.getLatestDialog().findViewById(com.tallevo.base.R.id.editText)).getTransformationMethod() instanceof PasswordTransformationMethod);
        run("type editText 1234", "tap " + text(R.string.confirm));
        until("toast: " + text(R.string.app_222));
    }

    @Test
    public void parameterReadWriteAndChecks() {
        open("VF30-0001", SPStaticUtils.getInt("SP_KEY_PORT2"));
        // the groups only admins see are left out
        assertFalse(run("tap type_function_btn", "type search_edit P29", "tap search_button").contains("function_title"));
        // the read the dialog makes on opening is behind the check too
        run("type search_edit P00.11", "tap search_button", "tap function_title", "tap function_name");
        // app_074 here comes from the read the dialog makes on opening, since availability is
        // still false.
        until("toast: " + text(R.string.app_074));
        // Non-numeric input is rejected with app_153.
        run("type function_value_edit2 abc", "tap write_button");
        until("toast: " + text(R.string.app_153));
        // no negative value for an unsigned parameter, and one decimal for a divisor of ten
        run("type function_value_edit2 -2.5", "tap write_button");
        until("toast: " + text(R.string.app_097));
        run("type function_value_edit2 2.55", "tap write_button");
        until("toast: " + text(R.string.app_098));
        // 7000 gets the same app_097 as the negative value, so this message covers values the
        // parameter does not accept.
        run("type function_value_edit2 7000", "tap write_button");
        until("toast: " + text(R.string.app_097));
        // 2.5 passes every input check and is stopped only by availability; once that is set, the
        // write asks for confirmation, showing the value with its unit s.
        run("type function_value_edit2 2.5", "tap write_button");
        until("toast: " + text(R.string.app_074));
        LoginHelper.getInstance().setAvailability(true);
        assertShown("message  " + text(R.string.app_091) + "2.5s", run("tap write_button"));
        run("tap " + text(R.string.confirm));
        until("function_resp_tv  " + text(R.string.app_152) + "2.5s");
        // The write is also recorded on the server as a code record for P00.11 and this user.
        ServiceApi api = RetrofitUtils.getInstance().getService(ServiceApi.class);
        assertFalse(api.getConvenienceFunctionList(Constant.getProjectsId(),
                "{\"type\":\"code\",\"value.signal\":\"P00.11\",\"value.person\":\"" + user + "\"}").blockingFirst().isEmpty());
        // my functions: checked ones are added, a long press removes one
        run("tap close_img", "tap checkbox", "tap add_function_button");
        until("device_info_title  P00.11");
        // The long-press target is the parameter's name in the list; removing the only entry
        // leaves the empty-list text.
        run("long 加速时间1", "tap " + text(R.string.confirm));
        until("no_function_tv  No parameters yet");
        // both sends went to the one record the first made
        assertEquals(1, api.getConvenienceFunctionList(Constant.getProjectsId(),
                "{\"type\":\"quick\",\"value.person\":\"" + user + "\"}").blockingFirst().size());
        // a password-protected group: a wrong password is the device's error reply, the right one opens the parameter
        run("type search_edit P26", "tap search_button", "tap function_title", "tap function_name", "type editText 1234", "tap " + text(R.string.confirm));
        until("toast: " + text(R.string.app_029));
        run("tap function_name", "type editText 8888", "tap " + text(R.string.confirm));
        until("function_code_tv  P26.00");
        // a minute later the dialog's read asks for the password again, and once given it opens the next minute
        run("wait 61000", "tap read_button", "type editText 8888", "tap " + text(R.string.confirm));
        assertFalse(run("wait 1000", "tap read_button").contains("des_tv  " + text(R.string.app_086)));
        // a stop-only parameter while the drive runs
        run("tap close_img", "tap type_info_btn");
        command(R.string.app_148);
        until("device_state_tv  " + text(R.string.app_148));
        run("tap type_function_btn", "type search_edit P00.03", "tap search_button", "tap function_title", "tap function_name",
                "type function_value_edit2 60", "tap write_button");
        until("message  " + text(R.string.app_143));
    }

    @Test
    public void projectsAndBackup() {
        // open() sets availability, so the writes below go through without a refusal step.
        open();
        String ok = text(R.string.confirm);
        // save all: every writable parameter read back into a new backup project
        run("tap type_function_btn", "tap more_img", "tap save_all_button", "tap " + ok);
        until("des_tv  " + text(R.string.app_081));
        run("type editText Backup", "tap " + ok);
        until("toast: " + text(R.string.app_082));
        // a written parameter saved in two projects, one loaded
        run("type search_edit P00.11", "tap search_button", "tap function_title", "tap function_name", "type function_value_edit2 2.5", "tap write_button", "tap " + ok);
        until("toast: " + text(R.string.app_131));
        run("tap close_img", "tap save_button", "type editText Pump", "tap " + ok);
        until("toast: " + text(R.string.app_082));
        run("tap save_button", "tap " + text(R.string.app_100), "type editText Fan", "tap " + ok);
        until("toast: " + text(R.string.app_082));
        // Loading Pump writes its saved 2.5 back to the drive.
        run("tap load_button", "tap Pump", "tap write_button");
        until("toast: " + text(R.string.app_131));
        // Pump is renamed to Mixer through app_103, and Mixer is deleted through app_104, leaving
        // Fan, which is then deleted too.
        run("tap close_img", "long Pump", "tap " + text(R.string.app_103), "type editText Mixer", "tap " + ok);
        run("long Mixer", "tap " + text(R.string.app_104), "tap " + ok);
        assertShown("function_title  Fan", run("screen"));
        run("long Fan", "tap " + text(R.string.app_104), "tap " + ok);
        assertFalse(run("back").contains("Fan"));
        // load all, with motor parameters and without, puts the saved value back
        run("tap load_all_button", "tap Backup", "tap write_button");
        until("toast: " + text(R.string.app_131));
        run("tap close_img", "tap Backup", "tap upload_state_checkBox", "tap write_button");
        until("toast: " + text(R.string.app_131));
        run("tap close_img", "back");
        assertShown("function_now_value_tv  10.0s", run("tap function_name"));
    }

    @Test
    public void deviceTab() throws Exception {
        String user = newAccount("password1");
        // the LAN device as its Wi-Fi set-up leaves it on Home, opened from there
        WifiConfigDevice lan = new WifiConfigDevice();
        lan.name = devices.lan.name;
        lan.ip = "127.0.0.1";
        lan.port = SPStaticUtils.getInt("SP_KEY_PORT2");
        // Home's LAN list is read from preferences under SP_KEY_WIFI_DEVICE plus the user name, as
        // a JSON list of WifiConfigDevice.
        SPStaticUtils.put(Constant.SP_KEY_WIFI_DEVICE + user, new Gson().toJson(Collections.singletonList(lan)));
        logIn(user, "password1");
        // The wait gives Home time to show the list before the device name is tapped.
        run("back", "tap wifi_btn", "wait 1000", "tap " + lan.name);
        until("==== DeviceDetailActivity");
        LoginHelper.getInstance().setAvailability(true);
        run("tap type_device_btn");
        String screen = until("power_tv  4.0KW");
        assertShown("serial_number_tv  " + lan.name, screen);
        assertShown("software_version_tv  1.0", screen);
        // the name is kept when the field loses focus, here to another tab
        assertShown("title_tv  Pump 1", run("type device_name_tv Pump 1", "tap type_info_btn"));
        // Slave address 0 is rejected with app_150.
        run("tap type_device_btn", "type address_edit 0");
        until("toast: " + text(R.string.app_150));
        // slave 2 on the module's bus answers the app once the app uses 2
        run("type address_edit 2", "tap type_info_btn");
        command(R.string.app_148);
        // Home lists the new name once the app starts again
        phone.close();
        phone.open(server, devices);
        logIn(user, "password1");
        assertShown("device_name_tv  Pump 1", run("back", "tap wifi_btn"));
    }
}
