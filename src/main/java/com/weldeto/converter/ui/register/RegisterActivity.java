/*
 * Collects registration details, rate-limits SMS-code requests with a 60-second countdown, and
 * registers the user in chained steps. Tapping send checks the phone number, requests a code and
 * stamps smsStartTime, which startClock turns into a once-per-second label update. register()
 * checks the form, has the server validate the code, builds req, and passes "phone+password" to a
 * script in a local WebView page. The page's result comes back through onEncode, which sends the
 * registration, reports success and closes the screen.
 */
package com.weldeto.converter.ui.register;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tallevo.base.ActionBarBaseActivity;
import com.tallevo.base.net.BaseObserver;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityRegisterBinding;
import com.weldeto.converter.net.bean.RegisterOKBean;
import com.weldeto.converter.net.bean.RegisterRequestBean;
import com.weldeto.converter.net.bean.RegisterResponseBean;
import com.weldeto.converter.net.bean.SMSCodeBean;
import com.weldeto.converter.net.bean.ValidateSMSCodeBean;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends ActionBarBaseActivity {

    private ActivityRegisterBinding viewBinding;

    private RegisterRequestBean req;

    /**
     * Static so the countdown outlives the activity instance: onCreate restarts the clock whenever
     * an earlier send in this process left a nonzero start time.
     */
    private static long smsStartTime;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        initView();
        // smsStartTime stays zero until the first successful send in the process, so a fresh start
        // leaves the send label as the layout defines it.
        if (smsStartTime > 0) {
            startClock();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the repeating task so it no longer posts label updates for a destroyed
        // screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {

        viewBinding.registerButton.setOnClickListener((v) -> register());

        viewBinding.pwdEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Both branches keep TYPE_CLASS_TEXT, which the variation flags modify; only the
                // visible/masked variation changes.
                viewBinding.pwdEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                viewBinding.pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        viewBinding.pwdAgainEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                viewBinding.pwdAgainEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                viewBinding.pwdAgainEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        viewBinding.sendCodeTv.setOnClickListener(this::sendCode);

        // Script must be enabled before the page loads, since both encode() and the callback
        // interface rely on it.
        viewBinding.webView.getSettings().setJavaScriptEnabled(true);
        // The page calls back into onEncode under the name "weldeTo", so this name must match the
        // script in index.html.
        viewBinding.webView.addJavascriptInterface(this, "weldeTo");
        viewBinding.webView.loadUrl("file:///android_asset/index.html");
    }

    private void sendCode(View view) {
        String phone = viewBinding.phoneEdt.getText().toString();
        // The label reads app_201 only when no countdown is running; during a countdown it shows
        // the seconds left, so extra taps return here without sending.
        if (!getString(R.string.app_201).equals(viewBinding.sendCodeTv.getText().toString())) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showDialog(getString(R.string.app_051));
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            showDialog(getString(R.string.app_054));
            return;
        }

        RegisterViewModel.sendSMSCode(phone).subscribe(new LoadingDialogObserver<SMSCodeBean>() {
            @Override
            public void onOK(SMSCodeBean response) {
                showDialog(getString(R.string.app_202));
                // The time is stamped before startClock, whose first tick runs at once, so the
                // label immediately shows 59 (about 59,999 ms left, divided down to whole
                // seconds).
                smsStartTime = System.currentTimeMillis();
                startClock();
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                showDialog(msg);
            }
        });

    }

    /**
     * The page calls this off the UI thread, so the network call is posted with runOnUiThread; an
     * empty result is ignored. Only the password is filled in here, so req must already have been
     * built by register()'s validation callback.
     */
    @JavascriptInterface
    public void onEncode(String encodeBody) {

        if (TextUtils.isEmpty(encodeBody)) {
            return;
        }
        // The encoded string takes the password's place; the plain password is never stored in
        // req.
        req.password = encodeBody;

        runOnUiThread(() -> RegisterViewModel.register(req).subscribe(new LoadingDialogObserver<RegisterResponseBean>() {
            @Override
            public void onOK(RegisterResponseBean response) {
                // The follow-up report is fire-and-forget: its observer ignores both outcomes, and
                // finish() runs without waiting for it.
                sendRegisterOKInfo(response);
                ToastUtils.showLong(R.string.app_053);
                finish();
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                showDialog(msg);
            }
        }));

    }

    private void sendRegisterOKInfo(RegisterResponseBean response) {
        RegisterOKBean registerOKBean = new RegisterOKBean();
        registerOKBean.value.user = response.user;
        RegisterViewModel.sendRegisterOKInfo(registerOKBean).subscribe(new BaseObserver<RegisterOKBean>() {
            @Override
            public void onOK(RegisterOKBean bean) {

            }

            @Override
            public void onHttpError(String msg, Throwable e) {

            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one message shows at a time:
     * name, company, phone presence and format, password presence, length of at least 8, match
     * with the confirmation, then code presence. Only then is the code sent to the server.
     */
    private void register() {
        String userName = viewBinding.userNameEdt.getText().toString();
        String company = viewBinding.companyEdt.getText().toString();
        String phone = viewBinding.phoneEdt.getText().toString();
        String pwd = viewBinding.pwdEdt.getText().toString();
        String pwdAgain = viewBinding.pwdAgainEdt.getText().toString();
        String code = viewBinding.codeEdt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showDialog(getString(R.string.app_034));
            return;
        }
        if (TextUtils.isEmpty(company)) {
            showDialog(getString(R.string.app_050));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showDialog(getString(R.string.app_051));
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            showDialog(getString(R.string.app_054));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showDialog(getString(R.string.app_035));
            return;
        }
        if (pwd.length() < 8) {
            showDialog(getString(R.string.app_036));
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            showDialog(getString(R.string.app_052));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showDialog(getString(R.string.app_204));
            return;
        }

        RegisterViewModel.validateSMSCode(phone, code).subscribe(new LoadingDialogObserver<ValidateSMSCodeBean>() {
            @Override
            public void onOK(ValidateSMSCodeBean response) {

                // The phone number fills both user and phone, the company goes into desc, and the
                // email is made from the current millisecond timestamp.
                req = new RegisterRequestBean();
                req.user = phone;
                req.name = userName;
                req.phone = phone;
                req.desc = company;
                req.email = System.currentTimeMillis() + "@qq.com";

                // the page's encode() reports back through onEncode(); the argument is quoted so the password cannot break out of the literal
                viewBinding.webView.evaluateJavascript("encode(" + JSONObject.quote(phone + "+" + pwd) + ")", null);
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                showDialog(msg);
            }
        });
    }

    /**
     * The task runs at once and then every 1000 ms, hopping to the UI thread because TimerTask
     * runs on the timer's own thread. The Timer is created lazily and reused by later calls.
     */
    private void startClock() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // Remaining time is 60 s minus the time since sending; e.g. 12,400 ms after
                    // the send leaves 47,600 ms, shown as 47 by integer division.
                    long ms = 60000L - (System.currentTimeMillis() - smsStartTime);
                    if (ms > 0) {
                        viewBinding.sendCodeTv.setText(getString(R.string.app_203, ms / 1000));
                    } else {
                        // Restoring app_201 puts the label back into the state sendCode requires
                        // before it will send again.
                        viewBinding.sendCodeTv.setText(getString(R.string.app_201));
                        stopClock();
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopClock() {
        if (timer != null) {
            timer.purge();
        }
    }
}
