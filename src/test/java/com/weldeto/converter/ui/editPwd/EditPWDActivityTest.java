package com.weldeto.converter.ui.editPwd;

import static org.junit.Assert.assertFalse;

import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.utils.LoginHelper;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class EditPWDActivityTest extends PhoneTest {

    @Before
    public void noCountdown() throws Exception {
        // the SMS countdown is a static field: a new process starts without one
        Field start = EditPWDActivity.class.getDeclaredField("smsStartTime");
        start.setAccessible(true);
        start.setLong(null, 0);
    }

    @Test
    public void resetsAForgottenPassword() {
        String user = newAccount("password1");
        until("==== LoginActivity");
        run("tap forget_pwd_button", "type phone_edt " + user);
        assertShown("title_tv  " + text(R.string.app_261), run("tap send_code_tv"));
        newPassword(user, "password2");
        until("==== LoginActivity");
        logIn(user, "password2");
    }

    @Test
    public void changesThePasswordWhenLoggedInThenLogsOut() {
        String user = newAccount("password1");
        logIn(user, "password1");
        until(text(R.string.app_074));
        assertShown("phone_tv  " + user, run("back", "tap button_tab3", "tap login_layout"));
        run("tap edit_pwd_tv");
        assertShown("phone_edt  " + user, run("tap send_code_tv"));
        newPassword(user, "password2");
        until("==== LoginActivity");
        assertFalse(LoginHelper.getInstance().isLogin());
        run("type phone_edt " + user, "type pwd_edt password2", "tap login_button");
        until("==== MainActivity");
    }

    /** With a code sent, types the code and the new password twice and sends them. */
    private void newPassword(String user, String password) {
        until("message  " + text(R.string.app_202));
        run("back", "type code_edt " + server.smsCode(user), "type pwd_edt " + password, "type pwd_again_edt " + password, "tap register_button");
        until("toast: " + text(R.string.app_210));
    }
}
