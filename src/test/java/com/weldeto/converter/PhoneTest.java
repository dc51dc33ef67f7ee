/*
 * Base for tests that run the whole app under Robolectric: before each test it clears login state,
 * revives EventBus delivery to the main thread and opens the app on a Launcher against a
 * VendorServer and Devices built once per JVM. Tests type commands with run and wait with until,
 * both of which add what the screen showed to one running log. Helpers create server accounts
 * through the app's own Retrofit service, open a device's detail screen the way Home does, and log
 * in. After each test the Launcher closes and login state is cleared again.
 */
package com.weldeto.converter;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;

import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.event.DeviceTemplateSelectEvent;
import com.weldeto.converter.event.SetNetSocketSerialNumberEvent;
import com.weldeto.converter.message.MessageMode;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.RegisterRequestBean;
import com.weldeto.converter.ui.deviceDetail.DeviceDetailActivity;
import com.weldeto.converter.ui.deviceDetail.DeviceViewModel;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;
import com.weldeto.converter.utils.LoginHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import host.Devices;
import host.Launcher;
import host.VendorServer;

/** The app started as its users start it, on the phone stand-in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {

    /** One per JVM: RetrofitUtils keeps the first base URL it reads. */
    protected static VendorServer server;
    protected static Devices devices;
    /**
     * Counts accounts made in this JVM so each one gets a new phone number.
     */
    private static int accounts;
    protected final Launcher phone = new Launcher();
    /**
     * Everything shown since until last returned; run and until both append to it.
     */
    private final StringBuilder seen = new StringBuilder();

    @Before
    public void startApp() throws Exception {
        // Built once and reused; port 0 lets the system choose a free port, which then stays the
        // one RetrofitUtils read first.
        if (server == null) {
            server = new VendorServer(0, new File("stubs/host/data"), Files.createTempDirectory("uploads").toFile());
            devices = new Devices(server, new File("stubs/host/data"));
        }
        // Order matters: state is cleared and the bus revived before the app opens, so its first
        // screens see a logged-out user.
        loggedOut();
        busDelivers();
        phone.open(server, devices);
    }

    @After
    public void endApp() {
        phone.close();
        loggedOut();
    }

    /** The app's singletons outlive a test: a new process starts logged out and without the licence. */
    private static void loggedOut() {
        LoginHelper.getInstance().logOut();
        LoginHelper.getInstance().setAvailability(false);
    }

    /**
     * Robolectric empties the main looper after each test. If that drops the message EventBus queued there for posts from
     * other threads, the bus believes it still pending and delivers no more such posts to the main thread (device answers
     * among them): this sends it again, which does nothing if none was dropped.
     */
    private static void busDelivers() throws ReflectiveOperationException {
        // The private poster is reached by reflection because EventBus offers no call to resend
        // its queued message.
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        ((Handler) poster.get(EventBus.getDefault())).sendEmptyMessage(0);
    }

    /** Runs the typed commands; returns the last screen. */
    protected String run(String... commands) {
        // Stays empty when no commands are given.
        String screen = "";
        for (String command : commands) {
            screen = phone.command(command);
            seen.append(screen);
        }
        return screen;
    }

    /** Lets the app work until the text is shown (a toast counts once), at most 20 s; returns what was shown meanwhile. */
    protected String until(String text) {
        // The deadline is checked only between passes, each calling settle(100) and reading the
        // screen again; text already in the log ends the wait without a pass.
        long end = System.currentTimeMillis() + 20000;
        String screen = "";
        while (!seen.toString().contains(text)) {
            assertTrue("never shown: " + text + "\n" + screen, System.currentTimeMillis() < end);
            phone.settle(100);
            screen = phone.screen();
            seen.append(screen);
        }
        String shown = seen.toString();
        // Clearing the log keeps a text, such as a toast, that was already matched from satisfying
        // the next until.
        seen.setLength(0);
        return shown;
    }

    protected static void assertShown(String text, String screen) {
        assertTrue("not shown: " + text + "\n" + screen, screen.contains(text));
    }

    protected static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** A new account on the server, made with the app's own calls (the register screen has its own test). */
    protected static String newAccount(String password) {
        // Example: the third account made in a JVM gets 13700000003.
        String phone = String.valueOf(13700000000L + ++accounts);
        ServiceApi api = RetrofitUtils.getInstance().getService(ServiceApi.class);
        api.sendSMSCode(phone).blockingFirst();
        // The code is read back from server, not received by SMS.
        api.validateSMSCode(phone, server.smsCode(phone)).blockingFirst();
        RegisterRequestBean request = new RegisterRequestBean();
        request.user = phone;
        request.phone = phone;
        request.name = "Tester " + accounts;
        request.desc = "Works";
        // what assets/index.html's encode makes of "phone+password"
        request.password = Base64.getEncoder().encodeToString((phone + "+" + password).getBytes(StandardCharsets.UTF_8));
        api.register(request).blockingFirst();
        return phone;
    }

    /** What Home does on a tap on a LAN device: its serial number and template's signals handed on, the template announced, the Device screen started. */
    protected void showDevice(String serial) {
        DeviceTemplate template = DeviceViewModel.getDeviceTemplateByDeviceName(serial);
        // The template's functions are fetched and saved before the events and the intent are
        // sent.
        DeviceFunctionViewModel.saveAllFunction(template.template, DeviceFunctionViewModel.getAllFunction(template.template).blockingFirst());
        BusUtil.sendEvent(new SetNetSocketSerialNumberEvent(serial));
        BusUtil.sendEvent(new DeviceTemplateSelectEvent(template));
        Intent intent = new Intent(phone.top(), DeviceDetailActivity.class);
        intent.putExtra("DeviceTemplate", template);
        intent.putExtra("mode", MessageMode.MODE_WIFI);
        intent.putExtra("DeviceSerialNumber", serial);
        phone.top().startActivity(intent);
        // Returns once the detail activity's screen marker has been shown.
        until("==== DeviceDetailActivity");
    }

    /** From the login screen the welcome screen opens, to the Home tab. */
    protected void logIn(String user, String password) {
        until("==== LoginActivity");
        // phone_edt, pwd_edt and login_button are the login screen's view names as the Launcher's
        // commands take them.
        run("type phone_edt " + user, "type pwd_edt " + password, "tap login_button");
        until("==== MainActivity");
    }
}
