/*
 * Logs in through the login screen and checks where it leads, the splash image it stores, and that
 * okhttp logs carry no phone number. It then checks the form's own input checks and a refusal from
 * the server.
 */
package com.weldeto.converter.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.blankj.utilcode.util.SPStaticUtils;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginActivityTest extends PhoneTest {

    @Test
    public void logsInToHomeAndMine() {
        String user = newAccount("password1");
        logIn(user, "password1");
        // the licence check refuses every account (see MainActivityTest)
        assertShown("button_tab1  Home [x]", until("message  " + text(R.string.app_074)));
        assertShown("user_name_tv  Tester", run("back", "tap button_tab3"));
        // Main caches the splash image the server names for the next start
        assertEquals(server.baseUrl() + "resource/upload/img/public/welcome.jpeg", SPStaticUtils.getString("SP_KEY_WELCOME_IMAGE"));
        // a build that is not debuggable writes no request or reply to the system log
        ShadowLog.getLogsForTag("okhttp").forEach(log -> assertFalse(log.msg, log.msg.contains(user)));
    }

    @Test
    public void checksPhoneAndPasswordAndShowsTheServersRefusal() {
        String user = newAccount("password1");
        until("==== LoginActivity");
        // Each input check is met in turn: empty fields give app_051, an 8-digit phone gives
        // app_054, and a 5-letter password gives app_036.
        assertShown("message  " + text(R.string.app_051), run("tap login_button"));
        assertShown("message  " + text(R.string.app_054), run("back", "type phone_edt 12345678", "tap login_button"));
        assertShown("message  " + text(R.string.app_036), run("back", "type phone_edt " + user, "type pwd_edt pass1", "tap login_button"));
        run("back", "type pwd_edt password2", "tap login_button");
        // The server's refusal text is shown as it comes, and the app stays on the login screen.
        assertShown("==== LoginActivity", until("message  wrong user name or password"));
    }
}
