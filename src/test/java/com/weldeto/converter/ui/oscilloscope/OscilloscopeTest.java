/*
 * Base for the oscilloscope tests: openInfoTab logs a new account in, opens the LAN list and shows
 * device VF30-0001.
 */
package com.weldeto.converter.ui.oscilloscope;

import com.weldeto.converter.PhoneTest;

/** The LAN converter's Info tab, opened as the Home tab opens it. */
public abstract class OscilloscopeTest extends PhoneTest {

    protected void openInfoTab() {
        logIn(newAccount("password1"), "password1");
        run("back", "tap wifi_btn");
        showDevice("VF30-0001");
    }
}
