// Stand-in for the phone: starts the server stand-in, runs the app's launcher activity in Robolectric, prints the screen and obeys typed commands.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Run by the README's start command; commands: tap ID|TEXT, long ID|TEXT, type ID TEXT, back, wait MS, fault N, screen, quit. Tests drive it through open and command. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Request.aClass(Launcher.class));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** An activity on the stack, with the one that started it and the request code its result goes back under. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Every activity goes on this one stack, so FLAG_ACTIVITY_NEW_TASK and task affinities never
     * open a second task, as they can on the phone.
     */
    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private long clock;
    private Toast toast;
    private Activity shown;
    private Devices devices;
    private BleDevices ble;

    @Test
    public void run() throws Exception {
        VendorServer server = new VendorServer(0, new File("stubs/host/data"), Files.createTempDirectory("uploads").toFile());
        System.out.println("[server] " + server.baseUrl());
        Devices devices = new Devices(server, new File("stubs/host/data"));
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    input.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            input.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        open(server, devices);
        while (true) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            tick();
            if (stack.isEmpty()) {
                System.out.println("[no activity left]");
                line = "quit";
            } else if (top() != shown) {
                settle(300);
                System.out.print(screen());
            }
            if ("quit".equals(line)) {
                devices.stop();
                server.stop();
                return;
            }
            if (line != null && !line.isEmpty()) {
                System.out.print(command(line));
            }
        }
    }

    /** Points the app at the server and the devices, grants the manifest's permissions, fills the phone's gallery and starts the launcher activity. */
    public void open(VendorServer server, Devices devices) throws Exception {
        app = RuntimeEnvironment.getApplication();
        this.devices = devices;
        devices.settings();
        // the phone has Bluetooth LE, on, with the converters and their modules in reach; location is on; one 2.4 GHz Wi-Fi network
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ble = new BleDevices(app);
        ble.add(devices.ordinary.name, devices.ordinary);
        ble.add(devices.s1.name, devices.s1);
        ble.addLanModule(devices.lan.name, "127.0.0.1");
        ble.addLanModule(devices.secondLan.name, "127.0.0.2");
        ble.addCloudModule(devices.cloud.name, serial -> devices.links.online(devices.cloud));
        ScanResult network = new ScanResult();
        network.SSID = "Workshop";
        network.frequency = 2437;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(network));
        SPStaticUtils.put("SP_KEY_BASE_URL", server.baseUrl());
        SPStaticUtils.put("SP_KEY_IMAGE_HOST", server.baseUrl());
        SPStaticUtils.put("SP_KEY_UPLOAD_URL", server.baseUrl() + "resource/upload/");
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Every permission the manifest asks for is granted before the start, so no runtime
        // permission dialog shows, unlike the phone, where dangerous permissions wait for the
        // user.
        shadowOf(app).grantPermissions(permissions);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        clock = System.currentTimeMillis();
    }

    /** Runs one typed command, lets the app work for a second and returns the screen. */
    public String command(String line) {
        String[] command = line.split(" ", 3);
        String error = "";
        try {
            switch (command[0]) {
                case "tap":
                    click(find(line.substring(4)), false);
                    break;
                case "long":
                    click(find(line.substring(5)), true);
                    break;
                case "type":
                    TextView field = (TextView) find(command[1]);
                    field.requestFocus(); // as the finger that taps it before typing
                    // The whole text replaces what the field held in one change, where a keyboard
                    // adds characters one at a time at the cursor.
                    field.setText(command.length > 2 ? command[2] : "");
                    break;
                case "back":
                    Dialog dialog = topDialog();
                    if (dialog != null) {
                        // Back reaches the dialog or activity through onBackPressed directly, not
                        // as a key event, so an onKeyDown or dispatchKeyEvent override never sees
                        // it, unlike the phone's back key.
                        dialog.onBackPressed();
                    } else {
                        top().onBackPressed();
                    }
                    break;
                case "wait":
                    settle(Long.parseLong(command[1]));
                    break;
                case "fault":
                    devices.fault(Integer.parseInt(command[1]));
                    break;
                case "screen":
                    break;
                default:
                    return "? tap ID|TEXT, long ID|TEXT, type ID TEXT, back, wait MS, fault N, screen, quit\n";
            }
        } catch (RuntimeException e) {
            error = "! " + e + "\n";
        }
        settle(1000);
        return error + screen();
    }

    /** Lets the main looper catch up with the real clock, then brings the activity stack up to date. */
    private void tick() {
        ble.tick();
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
        // Robolectric hands out the latest start first: the app's starts run in the order it made them
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (ShadowActivity.IntentForResult next : started) {
            start(next.intent, stack.isEmpty() ? null : top(), next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) {
                    entry.controller.pause();
                }
                if (entry.requestCode >= 0 && !entry.caller.isDestroyed()) {
                    ShadowActivity finished = shadowOf(entry.controller.get());
                    shadowOf(entry.caller).callOnActivityResult(entry.requestCode, finished.getResultCode(), finished.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).controller.restart().resume().topActivityResumed(true);
                }
                if (wasTop) {
                    entry.controller.stop();
                }
                entry.controller.destroy();
            }
        }
    }

    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            tick();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void start(Intent intent, Activity caller, int requestCode) {
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        // An intent for another app, or one that nothing resolves, is only printed, where the
        // phone would open the other app or throw ActivityNotFoundException.
        if (info == null || !info.packageName.equals(app.getPackageName())) {
            System.out.println("[outside the app] " + intent);
            return;
        }
        // CLEAR_TASK takes effect here on its own, though Android honours it only together with
        // FLAG_ACTIVITY_NEW_TASK.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            close();
        }
        // Of the launch modes only singleTask is followed; other modes and flags such as
        // FLAG_ACTIVITY_CLEAR_TOP or SINGLE_TOP always push a new instance, unlike Android.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass().getName().equals(info.name)) {
                    int last = stack.size() - 1;
                    for (int j = last; j > i; j--) {
                        close(stack.remove(j).controller, j == last);
                    }
                    ActivityController<? extends Activity> existing = stack.get(i).controller;
                    if (i < last) {
                        existing.restart();
                    }
                    existing.newIntent(intent);
                    if (i < last) {
                        existing.resume().topActivityResumed(true);
                    }
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause();
        }
        try {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            stack.add(new Entry(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (stack.size() > 1) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    /** Finishes every activity on the stack, the top one first, as when the phone ends the app. */
    public void close() {
        for (boolean top = true; !stack.isEmpty(); top = false) {
            close(stack.remove(stack.size() - 1).controller, top);
        }
    }

    private static void close(ActivityController<? extends Activity> controller, boolean wasTop) {
        if (wasTop) {
            controller.pause().stop();
        }
        controller.destroy();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The shown view whose id name or text is the given one: in the top dialog if there is one, else in the top activity. */
    private View find(String key) {
        Dialog dialog = topDialog();
        View found = find(dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), key.trim());
        if (found == null) {
            throw new IllegalArgumentException("no such view: " + key);
        }
        return found;
    }

    private View find(View view, String key) {
        if (!view.isShown()) {
            return null;
        }
        if (key.equals(idName(view)) || view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the list item or clickable view that holds it. */
    private void click(View view, boolean longClick) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView && !longClick) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                // This fires even for a disabled item, since performItemClick does not ask the
                // adapter whether the position is enabled, which a finger's tap does.
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (longClick ? v.isLongClickable() : v.isClickable()) {
                if (longClick) {
                    // the finger is held 2.5 s and lifted: the view's own touch handling runs the long press, and the click unless the long press took the gesture
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    settle(2500);
                    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                } else {
                    // performClick runs the listener even on a disabled view, where a finger's
                    // touch on a disabled view clicks nothing.
                    v.performClick();
                }
                return;
            }
        }
        // a view that only listens for touches (a command tile): the finger goes down and, after 2.5 s for a long press, up
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // Both events are at (0,0) with times of 0, so a view that reads the touch position or
            // its duration sees the top-left corner and no time held, unlike a real finger.
            if (v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0))) {
                settle(longClick ? 2500 : 0);
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                return;
            }
        }
        throw new IllegalArgumentException("nothing to " + (longClick ? "long-press" : "tap") + " there");
    }

    private String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : app.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The top activity, each shown dialog over it, their shown views' ids and texts, and a toast not shown before. */
    public String screen() {
        if (stack.isEmpty()) {
            return "==== no activity left\n";
        }
        shown = top();
        StringBuilder out = new StringBuilder("==== " + top().getClass().getSimpleName() + "\n");
        print(top().getWindow().getDecorView(), out);
        for (Dialog dialog : new LinkedHashSet<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing()) {
                out.append("---- dialog\n");
                print(dialog.getWindow().getDecorView(), out);
            }
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            out.append("---- toast: ").append(text == null || text.isEmpty() && toast.getView() != null ? texts(toast.getView()) : text).append("\n");
        }
        return out.toString();
    }

    private void print(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
            text = "(" + ((EditText) view).getHint() + ")";
        }
        if (view instanceof CompoundButton) {
            text += ((CompoundButton) view).isChecked() ? " [x]" : " [ ]";
        }
        if (!text.isEmpty() || !id.isEmpty() && app.getResources().getResourcePackageName(view.getId()).equals(app.getPackageName())) {
            out.append("  ").append(id.isEmpty() ? "-" : id).append(text.isEmpty() ? "" : "  " + text.replace("\n", " | ")).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
