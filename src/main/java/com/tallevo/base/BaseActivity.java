/*
 * Base activity that sets the shared theme and keeps font sizes fixed. It can also register itself
 * on an event bus for its lifetime. Subclasses turn registration on by overriding isOpenBus to
 * return true. Both onCreate and onDestroy check isOpenBus, so its result should stay the same for
 * the activity's whole lifetime.
 */
package com.tallevo.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;

import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.myUtils.DialogUtil;
import com.blankj.utilcode.util.ThreadUtils;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.ActionBar_Activity);
        if (isOpenBus()) {
            BusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (isOpenBus()) {
            BusUtil.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        // Pinning fontScale to 1.0 makes text sizes ignore the user's system font-size setting.
        config.fontScale = 1.0F;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    protected void setStatusBar(@ColorRes int resId) {
        getWindow().setStatusBarColor(getColor(resId));
        // Lets the layout extend under the status bar and requests dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void showDialog(String msg) {
        // Runs on the UI thread, so callers may invoke it from any thread.
        ThreadUtils.runOnUiThread(() -> DialogUtil.showTips(this, getString(R.string.hint), msg).show());
    }

    protected boolean isOpenBus() {
        return false;
    }


}
