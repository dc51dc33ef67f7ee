/*
 * Registers a new number end to end. It covers input checks on the code request, the countdown, a
 * wrong and then a right SMS code, a check of the authority record stored on the server, and a
 * final log-in.
 */
package com.weldeto.converter.ui.register;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.utils.Constant;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RegisterActivityTest extends PhoneTest {

    @Test
    public void registersANewNumberWithItsSmsCodeThenLogsIn() throws Exception {
        String number = "13912340001";
        until("==== LoginActivity");
        // Asking for a code with no number gives app_051, and asking with a short number gives
        // app_054.
        assertShown("message  " + text(R.string.app_051), run("tap register_button", "tap send_code_tv"));
        assertShown("message  " + text(R.string.app_054), run("back", "type phone_edt 1391234", "tap send_code_tv"));
        run("back", "type phone_edt " + number, "tap send_code_tv");
        until("message  " + text(R.string.app_202));
        String countdown = text(R.string.app_203, 60);
        // The expected text is app_203 cut just before its 60, followed by 5, so the countdown
        // must already have moved below 60.
        assertShown("send_code_tv  " + countdown.substring(0, countdown.indexOf("60")) + "5", run("back"));
        run("type user_name_edt Li Lei", "type company_edt Works", "type pwd_edt secret123", "type pwd_again_edt secret123",
                "type code_edt " + (Integer.parseInt(server.smsCode(number)) + 1) % 1000000, "tap register_button");
        until("message  wrong verification code");
        run("back", "type code_edt " + server.smsCode(number), "tap register_button");
        until("toast: " + text(R.string.app_053));
        until("==== LoginActivity");
        // the server holds the new account's authority record
        String filter = URLEncoder.encode("{\"type\":\"authority\",\"value.user\":\"" + number + "\"}", StandardCharsets.UTF_8);
        try (InputStream in = new URL(server.baseUrl() + "model/clc/api/v1/keyvalues/admin/" + Constant.getProjectsId()
                + "/+?token=" + server.apiToken + "&filter=" + filter).openStream()) {
            assertEquals(1, JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray().size());
        }
        // Logging in with the new number and password proves the account works.
        logIn(number, "secret123");
    }
}
