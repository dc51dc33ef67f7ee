/*
 * Shows the logged-in user's name, phone and company taken from LoginHelper, and opens the
 * password-change screen on tap. The user is read once in onCreate and kept in userInfo, so the
 * fields show the state at creation and are not refreshed after returning from EditPWDActivity.
 */
package com.weldeto.converter.ui.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallevo.base.ActionBarBaseActivity;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityUserInfoBinding;
import com.weldeto.converter.net.bean.UserInfoBean;
import com.weldeto.converter.ui.editPwd.EditPWDActivity;
import com.weldeto.converter.utils.LoginHelper;

public class UserInfoActivity extends ActionBarBaseActivity {

    private ActivityUserInfoBinding viewBinding;
    private UserInfoBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        userInfo = LoginHelper.getInstance().getUserInfo();
        // Login state lives in memory only: a screen restored in a new process has no user to show.
        if (userInfo == null) {
            finish();
            return;
        }
        setTitleText(R.string.app_060);
        initView();
    }

    private void initView() {
        viewBinding.nameTv.setText(userInfo.name);
        // The phone number is read from the user field, which registration fills with the phone
        // number as well.
        viewBinding.phoneTv.setText(userInfo.user);
        // desc carries the company name, matching how registration stores it.
        viewBinding.companyTv.setText(userInfo.desc);
        viewBinding.editPwdTv.setOnClickListener(this::editPwd);
    }

    private void editPwd(View view) {
        startActivity(new Intent(this, EditPWDActivity.class));
    }

}
