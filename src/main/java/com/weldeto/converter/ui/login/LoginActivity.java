/*
 * Login screen that checks the phone number and password, then has a local page in a WebView
 * encode them before anything is sent. toLogin passes the number and password, joined by a plus
 * sign, to the page's encode function. onEncode, exposed to the page, takes the encoded text and
 * sends the login request; on success the user info and token are saved through LoginHelper and
 * the screen closes. The screen also switches the app language, toggles password visibility, and
 * shows a contact tip from the server that can start a phone call.
 */
package com.weldeto.converter.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tallevo.base.BaseActivity;
import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.myUtils.DialogUtil;
import com.tallevo.base.net.BaseObserver;
import com.tallevo.base.net.LoadingDialogObserver;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityLoginBinding;
import com.weldeto.converter.event.LoginStateChangeEvent;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.HYContact;
import com.weldeto.converter.net.bean.LoginResponseBean;
import com.weldeto.converter.net.bean.UserInfoBean;
import com.weldeto.converter.ui.editPwd.EditPWDActivity;
import com.weldeto.converter.ui.main.MainActivity;
import com.weldeto.converter.ui.register.RegisterActivity;
import com.weldeto.converter.utils.LoginHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding viewBinding;
    /**
     * Read from the OpenType extra; when it equals OPEN_TYPE_WELCOME, a successful login opens
     * MainActivity and Back needs two quick presses to leave.
     */
    private String openType;
    /**
     * Time in milliseconds of the last Back press that only showed the toast; it starts at 0, so
     * the first press in the welcome flow always just shows the toast.
     */
    private long firstBackTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        this.openType = getIntent().getStringExtra("OpenType");
        initView();
        // 申請权限
        PermissionUtils.permission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"} :
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}).request();
    }

    private void initView() {
        this.viewBinding.imgBack.setOnClickListener(v -> onBackPressed());
        this.viewBinding.languageTv.setOnClickListener(v -> onLanguageTvClick());
        this.viewBinding.registerButton.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
        this.viewBinding.loginButton.setOnClickListener(v -> toLogin());
        this.viewBinding.forgetPwdButton.setOnClickListener(v-> openForgetPwd());
        this.viewBinding.pwdEnableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Adding the visible-password variation shows the text in clear while checked;
                // without it the field masks the text again.
                this.viewBinding.pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                this.viewBinding.pwdEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // JavaScript must be enabled before the javascript: call in toLogin can run. onEncode is
        // exposed to the page under the name weldeTo.
        this.viewBinding.webView.getSettings().setJavaScriptEnabled(true);
        this.viewBinding.webView.addJavascriptInterface(this, "weldeTo");
        this.viewBinding.webView.loadUrl("file:///android_asset/index.html");
        this.loadTips();
    }


    /**
     * With an app language set, the list holds app_301 and the language not in use; with none set,
     * it holds both explicit languages. The chosen item selects the locale: app_302 applies
     * Chinese, app_303 applies English, and anything else returns to the system language.
     */
    private void onLanguageTvClick() {
        List<String> dataList = new ArrayList<>();
        Locale appliedLanguage = LanguageUtils.getAppliedLanguage();
        if (appliedLanguage != null) {
            dataList.add(this.getString(R.string.app_301));
            // Only the language code is compared, so any Chinese locale counts as Chinese and
            // offers app_303.
            if (Locale.CHINA.getLanguage().equals(appliedLanguage.getLanguage())) {
                dataList.add(this.getString(R.string.app_303));
            } else {
                dataList.add(this.getString(R.string.app_302));
            }
        } else {
            dataList.add(this.getString(R.string.app_302));
            dataList.add(this.getString(R.string.app_303));
        }
        DialogUtil.showListDialog(this, this.getString(R.string.app_300), dataList, (selected, which) -> {
            // 切换语言时清空设备模板
            FunctionManage.getInstance().setDeviceTemplate(null);
            if (this.getString(R.string.app_302).equals(selected)) {
                LanguageUtils.applyLanguage(Locale.CHINA, true);
            } else if (this.getString(R.string.app_303).equals(selected)) {
                LanguageUtils.applyLanguage(Locale.ENGLISH, true);
            } else {
                LanguageUtils.applySystemLanguage(true);
            }
        });
    }

    /**
     * Opens EditPWDActivity with the app_261 string as its OpenType extra.
     */
    private void openForgetPwd() {
        Intent intent = new Intent(this, EditPWDActivity.class);
        intent.putExtra("OpenType", this.getString(R.string.app_261));
        startActivity(intent);
    }


    /**
     * tipsTv is made visible only when the server answers with a contact value; on a null value or
     * an HTTP error it stays as the layout set it.
     */
    private void loadTips() {
        LoginViewModel.getHYContact().subscribe(new BaseObserver<HYContact>() {
            @Override
            public void onOK(HYContact response) {
                if (response.value == null) {
                    return;
                }
                LoginActivity.this.viewBinding.tipsTv.setText(LoginActivity.this.getString(R.string.app_107, response.value.name, response.value.phone));
                LoginActivity.this.viewBinding.tipsTv.setVisibility(View.VISIBLE);
                // A tap does not dial at once; callPhone first checks the number and asks for
                // confirmation.
                LoginActivity.this.viewBinding.tipsTv.setOnClickListener(view -> LoginActivity.this.callPhone(response.value.phone));
            }

            @Override
            public void onHttpError(String msg, Throwable e) {

            }
        });
    }

    /**
     * Returns without a dialog unless the number is non-empty and matches the exact mobile
     * pattern. After confirm it requests CALL_PHONE and places the call with ACTION_CALL only if
     * granted; a denial does nothing.
     */
    private void callPhone(String phone) {
        if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileExact(phone)) {
            return;
        }
        DialogUtil.showTwoButtonDialog(this, this.getString(R.string.hint), this.getString(R.string.app_108), this.getString(R.string.confirm), (dialog, which) ->
                PermissionUtils.permission("android.permission.CALL_PHONE").callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        LoginActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request(), this.getString(R.string.cancel), null);
    }

    /**
     * Called from the page's JavaScript on a WebView background thread, so reading phoneEdt and
     * subscribing are posted to the UI thread. An empty result sends no request. The phone number
     * is read again here, so it is whatever the field holds when the page answers.
     */
    @JavascriptInterface
    public void onEncode(String encodeBody) {
        if (TextUtils.isEmpty(encodeBody)) {
            return;
        }
        runOnUiThread(() -> LoginViewModel.login(this.viewBinding.phoneEdt.getText().toString(), encodeBody)
                .subscribe(new LoadingDialogObserver<LoginResponseBean>() {
                    @Override
                    public void onOK(LoginResponseBean response) {
                        LoginActivity.this.onLoginOK(response);
                    }

                    @Override
                    public void onHttpError(String msg, Throwable e) {
                        // The failure message from the observer is shown as is in a dialog.
                        LoginActivity.this.showDialog(msg);
                    }
                }));
    }

    /**
     * Checks run in order, and the first failure shows its message and stops: empty number, number
     * not an exact mobile number, empty password, password under 8 characters. Only the password
     * is trimmed, so "  abc12345 " passes as "abc12345" with length 8.
     */
    private void toLogin() {
        String userName = this.viewBinding.phoneEdt.getText().toString();
        String pwd = this.viewBinding.pwdEdt.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            this.showDialog(this.getString(R.string.app_051));
            return;
        }
        if (!RegexUtils.isMobileExact(userName)) {
            this.showDialog(this.getString(R.string.app_054));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            this.showDialog(this.getString(R.string.app_035));
            return;
        }
        if (pwd.length() < 8) {
            this.showDialog(this.getString(R.string.app_036));
            return;
        }
        // 转义为 JS 字符串字面量，防止密码中的引号破坏脚本
        this.viewBinding.webView.loadUrl("javascript:encode(" + JSONObject.quote(userName + "+" + pwd) + ")");
    }

    /**
     * The user info and token are saved before MainActivity is started and before the login event
     * is sent.
     */
    private void onLoginOK(LoginResponseBean response) {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.user = response.user;
        userInfoBean.name = response.name;
        userInfoBean.desc = response.desc;
        LoginHelper.getInstance().setUserInfo(userInfoBean);
        LoginHelper.getInstance().setToken(response.token);
        if (LoginViewModel.OPEN_TYPE_WELCOME.equals(this.openType)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        this.finish();
        // Sent once this screen is finishing: a request that a listener starts is bound to the
        // top screen that is not finishing (BaseObserver), so its answer reaches the screen below.
        BusUtil.sendEvent(new LoginStateChangeEvent(true));
    }

    @Override
    public void onBackPressed() {
        // Outside the welcome flow, Back behaves as usual.
        if (!LoginViewModel.OPEN_TYPE_WELCOME.equals(this.openType)) {
            super.onBackPressed();
            return;
        }
        long secondTime = System.currentTimeMillis();
        // Two presses under 2000 ms apart exit. For example, presses at t and t+1500 exit, while
        // presses at t and t+2500 show the toast again and start a new window at t+2500.
        if (secondTime - this.firstBackTime < 2000) {
            super.onBackPressed();
        } else {
            this.firstBackTime = secondTime;
            Toast.makeText(this, this.getString(R.string.app_058), Toast.LENGTH_SHORT).show();
        }
    }

}
