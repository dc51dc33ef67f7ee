/*
 * Walks the two password-change paths on the simulated phone, both using the SMS code the test
 * server hands out. One is a forgotten password from the login screen, the other a change from
 * Mine while logged in. The SMS countdown start is static and is reset before each test so the
 * send-code button works. The second test then logs in again while BusyPhone, registered on the
 * app's event bus, stalls the server and the main thread around the LoginStateChangeEvent, to
 * check that the authority refusal still shows.
 */
package com.weldeto.converter.ui.editPwd;

import static org.junit.Assert.assertFalse;

import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.event.LoginStateChangeEvent;
import com.weldeto.converter.utils.LoginHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

public class EditPWDActivityTest extends PhoneTest {

    @Before
    public void noCountdown() throws Exception {
        // the SMS countdown is a static field: a new process starts without one
        Field start = EditPWDActivity.class.getDeclaredField("smsStartTime");
        start.setAccessible(true);
        // A start time of zero means no countdown is running; null is the receiver because the
        // field is static.
        start.setLong(null, 0);
    }

    @Test
    public void resetsAForgottenPassword() {
        String user = newAccount("password1");
        until("==== LoginActivity");
        run("tap forget_pwd_button", "type phone_edt " + user);
        // Sending the code opens the screen titled app_261.
        assertShown("title_tv  " + text(R.string.app_261), run("tap send_code_tv"));
        newPassword(user, "password2");
        until("==== LoginActivity");
        logIn(user, "password2");
    }

    @Test
    public void changesThePasswordWhenLoggedInThenLogsOut() {
        String user = newAccount("password1");
        logIn(user, "password1");
        // The log-in ends in the refusal message, which back closes before Mine is opened.
        until(text(R.string.app_074));
        assertShown("phone_tv  " + user, run("back", "tap button_tab3", "tap login_layout"));
        run("tap edit_pwd_tv");
        // The phone field is already filled with the logged-in number.
        assertShown("phone_edt  " + user, run("tap send_code_tv"));
        newPassword(user, "password2");
        until("==== LoginActivity");
        // Changing the password logs the user out.
        assertFalse(LoginHelper.getInstance().isLogin());
        BusyPhone busy = new BusyPhone();
        BusUtil.register(busy);
        try {
            run("type phone_edt " + user, "type pwd_edt password2", "tap login_button");
            until("==== MainActivity");
            // the authority check of the new log-in still refuses, on the screen below the closed login screen
            until("message  " + text(R.string.app_074));
        } finally {
            BusUtil.unregister(busy);
        }
    }

    /**
     * A busy phone while a log-in is announced: the server answers nothing for a second (priority 1: before the app's
     * listeners), and the main thread is held up after the app's listeners have started (priority -1: after them).
     */
    public static class BusyPhone {
        @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
        public void serverBusy(LoginStateChangeEvent event) throws InterruptedException {
            // The latch makes the handler return only once the helper thread holds the server's
            // monitor, so the app's listeners that run next find it held for the full second.
            CountDownLatch held = new CountDownLatch(1);
            new Thread(() -> {
                synchronized (server) {
                    held.countDown();
                    LockSupport.parkNanos(1_000_000_000L);
                }
            }).start();
            held.await();
        }

        @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
        public void mainBusy(LoginStateChangeEvent event) throws InterruptedException {
            // The lower priority makes this run after the app's listeners, keeping the main thread
            // busy while their work is under way.
            Thread.sleep(300);
        }
    }

    /** With a code sent, types the code and the new password twice and sends them. */
    private void newPassword(String user, String password) {
        // app_202 confirms the code was sent; back closes that message before the fields are
        // typed.
        until("message  " + text(R.string.app_202));
        // server.smsCode gives the code the server issued for this number.
        run("back", "type code_edt " + server.smsCode(user), "type pwd_edt " + password, "type pwd_again_edt " + password, "tap register_button");
        until("toast: " + text(R.string.app_210));
    }
}
