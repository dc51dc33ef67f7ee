/*
 * Inflates its layout through view binding and sets it as the content view, adding no listeners or
 * other behaviour of its own.
 */
package com.weldeto.converter.ui.forgetPwd;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tallevo.base.ActionBarBaseActivity;
import com.weldeto.converter.databinding.ActivityForgetPwdBinding;

public class ForgetPwdActivity extends ActionBarBaseActivity {
    private ActivityForgetPwdBinding viewBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityForgetPwdBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

    }
}
