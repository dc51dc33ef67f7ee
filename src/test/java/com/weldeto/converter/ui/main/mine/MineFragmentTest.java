/*
 * Covers the Mine tab after a new log-in: logging out, closing the user-info screen once the login
 * is gone, the update check, and switching the app's language. openMine is the common opening
 * every test starts from.
 */
package com.weldeto.converter.ui.main.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.utils.LoginHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class MineFragmentTest extends PhoneTest {

    /** Logs a new account in and opens the Mine tab. */
    private void openMine() {
        logIn(newAccount("password1"), "password1");
        until("message  " + text(R.string.app_074));
        run("back", "tap button_tab3");
    }

    @Test
    public void logsOut() {
        openMine();
        // Logging out asks first. Confirming with button1 leaves the tab showing the app_039 name
        // and no logout_layout row.
        assertShown("message  " + text(R.string.app_038), run("tap logout_layout"));
        String mine = run("tap button1");
        assertShown("user_name_tv  " + text(R.string.app_039), mine);
        assertFalse(mine.contains("logout_layout"));
        assertFalse(LoginHelper.getInstance().isLogin());
    }

    @Test
    public void userInfoRestoredWithoutALoginCloses() {
        openMine();
        assertShown("==== UserInfoActivity", run("tap login_layout"));
        // a process started again in the background restores the screen, logged out
        LoginHelper.getInstance().logOut();
        phone.top().recreate();
        // The screen dump must now start with MainActivity, which shows that UserInfoActivity
        // finished instead of staying open with no user.
        assertTrue(run("screen").startsWith("==== MainActivity"));
    }

    @Test
    public void checksForUpdatesAndSwitchesLanguage() {
        openMine();
        // The update message is app_087 formatted with 2.0.0.
        assertShown("message  " + text(R.string.app_087, "2.0.0"), run("tap update_layout"));
        run("back", "tap language_tv", "tap " + text(R.string.app_302));
        // The expected Chinese text comes from a context whose configuration copies the app's and
        // changes only the locale to CHINA, so the check follows the resources rather than a fixed
        // string.
        Configuration chinese = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        chinese.setLocale(Locale.CHINA);
        until("login_button  " + RuntimeEnvironment.getApplication().createConfigurationContext(chinese).getString(R.string.login));
        // Switching back is checked against the literal English text Log in.
        run("tap language_tv", "tap English");
        until("login_button  Log in");
    }
}
