/*
 * Fragment counterpart of BaseActivity, with the same isOpenBus-controlled bus registration tied
 * to onCreate and onDestroy, and a tips dialog helper.
 */
package com.tallevo.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.myUtils.DialogUtil;
import com.blankj.utilcode.util.ThreadUtils;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isOpenBus()) {
            BusUtil.register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (isOpenBus()) {
            BusUtil.unregister(this);
        }
        super.onDestroy();
    }

    public void showDialog(String msg) {
        // When the fragment is not visible the message is dropped, not queued.
        if (isVisible()) {
            ThreadUtils.runOnUiThread(() -> DialogUtil.showTips(getContext(), getString(R.string.hint), msg).show());
        }
    }

    protected boolean isOpenBus() {
        return false;
    }
}
