/*
 * Splash screen that shows an optional stored welcome image, starts a data request, and after 3
 * seconds opens the login screen marked as launched from here. The delayed start is posted to a
 * main-thread handler that onDestroy clears, and the back key does nothing, so the user waits out
 * the delay.
 */
package com.weldeto.converter.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tallevo.base.BaseActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActivityWelcomeBinding;
import com.weldeto.converter.ui.login.LoginActivity;
import com.weldeto.converter.ui.login.LoginViewModel;
import com.weldeto.converter.ui.main.home.HomeViewModel;

public class WelcomeActivity extends BaseActivity {

    private ActivityWelcomeBinding viewBinding;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before inflation so the inflated views pick up the welcome style.
        setTheme(R.style.welcome_Activity);
        viewBinding = ActivityWelcomeBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // An empty stored URL skips Glide entirely, leaving the image view as the layout defines
        // it.
        String imageUrl = SPStaticUtils.getString("SP_KEY_WELCOME_IMAGE", "");
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.welcome)
                    .error(R.drawable.welcome)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(viewBinding.adImage);
        }

        initData();

        handler.postDelayed(() -> {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            // The extra tells LoginActivity the splash screen opened it.
            intent.putExtra("OpenType", LoginViewModel.OPEN_TYPE_WELCOME);
            startActivity(intent);
            finish();
        }, 3000);
    }

    private void initData() {
        // Called for its side effect only; any returned value is not kept.
        HomeViewModel.getAdminList();
    }

    @Override
    public void onBackPressed() {
        // 禁止使用返回键
    }

    @Override
    protected void onDestroy() {
        // a screen that is gone, or recreated, leaves the start of login to its successor
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
