/*
 * Checks the app's start: WelcomeActivity comes first, then LoginActivity opens with OpenType set
 * to OPEN_TYPE_WELCOME and shows its tip built from "Service" and the phone number, and pressing
 * back there brings the app_058 toast.
 */
package com.weldeto.converter.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;

import org.junit.Test;

public class WelcomeActivityTest extends PhoneTest {

    @Test
    public void startShowsWelcomeThenLogin() {
        assertTrue(phone.screen().startsWith("==== WelcomeActivity"));
        until("==== LoginActivity");
        assertEquals("OPEN_TYPE_WELCOME", phone.top().getIntent().getStringExtra("OpenType"));
        until("tips_tv  " + text(R.string.app_107, "Service", "13912345678"));
        // opened from the welcome screen, back asks to be pressed again
        run("back");
        until("toast: " + text(R.string.app_058));
    }
}
