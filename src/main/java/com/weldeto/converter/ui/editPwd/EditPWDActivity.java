/*
 * Lets a user change a password by proving ownership of a phone number with an SMS code. The steps
 * run in order. sendCode requests the SMS and starts a 60 s countdown. register checks the form
 * and logs in by SMS code to get a token. A hidden WebView page then encodes two strings and
 * returns them one at a time through onEncode, which fills a ChangePasswordReq and finally sends
 * it. The "OpenType" extra picks the mode: without it the phone comes from the logged-in user and
 * success logs out; with it the phone is editable and the screen closes.
 */
package com.weldeto.converter.ui.editPwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tallevo.base.ActionBarBaseActivity;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityEditPwdBinding;
import com.weldeto.converter.net.bean.ChangePasswordReq;
import com.weldeto.converter.net.bean.ChangePasswordResp;
import com.weldeto.converter.net.bean.LoginSMSCodeBean;
import com.weldeto.converter.net.bean.SMSCodeBean;
import com.weldeto.converter.ui.login.LoginActivity;
import com.weldeto.converter.ui.main.MainActivity;
import com.weldeto.converter.ui.register.RegisterViewModel;
import com.weldeto.converter.utils.LoginHelper;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class EditPWDActivity extends ActionBarBaseActivity {
    /**
     * smsStartTime is static, so it outlives this activity and a reopened screen resumes the
     * countdown.
     */
    //发送验证码时间
    private static long smsStartTime;
    private ActivityEditPwdBinding viewBinding;
    /**
     * Empty means the screen serves the logged-in user; any value means the phone is typed by
     * hand. It also chooses the title and what happens after success.
     */
    private String openType;
    private Timer timer;
    /**
     * Built when the SMS login succeeds and filled in by onEncode. onEncode needs it to be
     * non-null, so encoding starts only after that login.
     */
    private ChangePasswordReq req;
    /**
     * True while the first encode result (user+user) is awaited, and false while the second
     * (user+password) is awaited.
     */
    private boolean isEncodePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityEditPwdBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        openType = getIntent().getStringExtra("OpenType");
        if (TextUtils.isEmpty(openType)) {
            setTitleText(R.string.app_212);
        } else {
            setTitleText(getString(R.string.app_261));
        }
        initView();
        //上次打开修改界面还没停止倒计时时 返回界面继续
        if (smsStartTime > 0) {
            startClock();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown task so it no longer posts to this activity's views. smsStartTime is
        // kept for the next opening.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        if (TextUtils.isEmpty(openType) && LoginHelper.getInstance().isLogin()) {
            viewBinding.phoneEdt.setText(LoginHelper.getInstance().getUserInfo().user);
            viewBinding.phoneEdt.setEnabled(false);
        } else {
            viewBinding.phoneEdt.setEnabled(true);
        }
        viewBinding.registerButton.setOnClickListener(v -> register());
        viewBinding.pwdEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                viewBinding.pwdEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                viewBinding.pwdEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });
        viewBinding.pwdAgainEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                viewBinding.pwdAgainEdt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                viewBinding.pwdAgainEdt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });
        viewBinding.sendCodeTv.setOnClickListener(this::sendCode);
        viewBinding.webView.getSettings().setJavaScriptEnabled(true);
        // onEncode is the method through which the page returns encoded text, under the name
        // weldeTo.
        viewBinding.webView.addJavascriptInterface(this, "weldeTo");
        viewBinding.webView.loadUrl("file:///android_asset/index.html");
    }

    private void sendCode(View v) {
        String phone = viewBinding.phoneEdt.getText().toString();
        // The button shows the app_201 text only when no countdown is running, so a press during
        // the countdown is ignored.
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
            public void onOK(SMSCodeBean smsCodeBean) {
                EditPWDActivity.this.showDialog(getString(R.string.app_202));
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                smsStartTime = System.currentTimeMillis();
                startClock();
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                EditPWDActivity.this.showDialog(msg);
            }
        });
    }

    /**
     * The checks run in this order, and the first failure shows its dialog and stops: phone empty,
     * phone format, password empty, password under 8 characters, the two entries differing, SMS
     * code empty.
     */
    private void register() {
        String phone = viewBinding.phoneEdt.getText().toString();
        String pwd = viewBinding.pwdEdt.getText().toString();
        String pwdAgain = viewBinding.pwdAgainEdt.getText().toString();
        String smsCode = viewBinding.codeEdt.getText().toString();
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
        if (TextUtils.isEmpty(smsCode)) {
            showDialog(getString(R.string.app_204));
            return;
        }
        RegisterViewModel.loginBySMSCode(phone, smsCode).subscribe(new LoadingDialogObserver<LoginSMSCodeBean>() {
            @Override
            public void onOK(LoginSMSCodeBean loginSMSCodeBean) {
                req = new ChangePasswordReq();
                req.user = phone;
                req.token = loginSMSCodeBean.token;
                isEncodePhone = true;
                // The first encode call covers the phone joined to itself with a plus sign.
                // onEncode stores its result as oldPassword.
                viewBinding.webView.loadUrl("javascript:encode('" + req.user + "+" + req.user + "')");
            }

            @Override
            public void onHttpError(String msg, Throwable e) {
                EditPWDActivity.this.showDialog(msg);
            }
        });
    }

    @JavascriptInterface
    public void onEncode(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (isEncodePhone) {
            req.oldPassword = content;
            isEncodePhone = false;
            runOnUiThread(() -> {
                String pwd = viewBinding.pwdEdt.getText().toString();
                // quote the value so that characters in the password cannot break out of the JS string
                viewBinding.webView.loadUrl("javascript:encode(" + JSONObject.quote(req.user + "+" + pwd) + ")");
            });
        } else {
            req.password = content;
            runOnUiThread(() -> EditPWDViewModel.changePassword(req).subscribe(new LoadingDialogObserver<ChangePasswordResp>() {
                @Override
                public void onOK(ChangePasswordResp changePasswordResp) {
                    ToastUtils.showLong(R.string.app_210);
                    // In the logged-in mode, the session is ended and MainActivity is started,
                    // then LoginActivity, which is left in front.
                    if (TextUtils.isEmpty(openType)) {
                        LoginHelper.getInstance().logOut();
                        startActivity(new Intent(EditPWDActivity.this, MainActivity.class));
                        startActivity(new Intent(EditPWDActivity.this, LoginActivity.class));
                    } else {
                        finish();
                    }
                }

                @Override
                public void onHttpError(String msg, Throwable e) {
                    EditPWDActivity.this.showDialog(msg);
                }
            }));
        }
    }

    /**
     * Ticks every second, starting at once. Example: 15,300 ms after the SMS was sent, 60,000 -
     * 15,300 = 44,700 ms remain and 44 is shown. At zero or below, the button text returns to
     * app_201. A Timer is created only when none exists yet.
     */
    private void startClock() {
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    long time = 60 * 1000 - (System.currentTimeMillis() - smsStartTime);
                    if (time > 0) {
                        viewBinding.sendCodeTv.setText(getString(R.string.app_203, time / 1000));
                    } else {
                        viewBinding.sendCodeTv.setText(getString(R.string.app_201));
                        stopClock();
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Called from the countdown tick once no time remains.
     */
    private void stopClock() {
        if (timer != null) {
            timer.purge();
        }
    }
}
