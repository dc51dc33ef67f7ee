/*
 * Dialog that edits max and min bounds for one chart axis range, or for two when the second layout
 * is shown. setData fills the inputs from YAxis values, and confirmClick checks and parses them.
 * Accepted pairs go to the OK listener as a map under maxInt and minInt for the first range and
 * maxInt2 and minInt2 for the second. Errors show a toast and leave the dialog open.
 */
package com.weldeto.converter.ui.oscilloscope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.tallevo.base.view.OnOKListener;
import com.github.mikephil.charting.components.YAxis;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.DialogMaxMinSettingBinding;

import java.util.HashMap;
import java.util.Map;

public class MaxMinSettingDialog extends Dialog {
    private OnOKListener<Map<String, Float>> onOkListener;
    /**
     * When false, only the first pair is required and the second title and inputs are hidden;
     * setIsShowMaxMinLayout2 keeps this flag and that visibility in step.
     */
    private boolean mIsShowMaxMinLayout2 = false;
    private final DialogMaxMinSettingBinding viewBinding = DialogMaxMinSettingBinding.inflate(getLayoutInflater());

    public MaxMinSettingDialog(Context context) {
        super(context);
        setContentView(this.viewBinding.getRoot());
        Window win = getWindow();
        WindowManager.LayoutParams p = win.getAttributes();
        // The width is set to the display height in pixels, as in the function select dialog, and
        // the height wraps the content.
        p.width = context.getResources().getDisplayMetrics().heightPixels;
        p.gravity = Gravity.CENTER;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setAttributes(p);
        initView();
    }

    private void initView() {
        this.viewBinding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MaxMinSettingDialog.this.onCancelClick(view);
            }
        });
        this.viewBinding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MaxMinSettingDialog.this.onConfirmClick(view);
            }
        });
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        confirmClick();
    }

    private void confirmClick() {
        float min1;
        float max1;
        float min2;
        float max2;
        int isSet1;
        int isSet2;
        String min1Text = this.viewBinding.minTv.getText().toString();
        String max1Text = this.viewBinding.maxTv.getText().toString();
        String min2Text = this.viewBinding.minTv2.getText().toString();
        String max2Text = this.viewBinding.maxTv2.getText().toString();
        if (this.mIsShowMaxMinLayout2) {
            // With the second range shown, confirm is refused only when neither pair is complete.
            // A pair counts as complete when both its max text and its min text are non-empty.
            if ((TextUtils.isEmpty(max1Text) || TextUtils.isEmpty(min1Text)) && (TextUtils.isEmpty(max2Text) || TextUtils.isEmpty(min2Text))) {
                ToastUtils.showShort(R.string.app_237);
                return;
            }
        } else if (TextUtils.isEmpty(max1Text) || TextUtils.isEmpty(min1Text)) {
            ToastUtils.showShort(R.string.app_237);
            return;
        }
        try {
            // A pair with either text empty is treated as unset and skipped without a message, so
            // a max of 10 with an empty min gives no first-range entries.
            if (!TextUtils.isEmpty(max1Text) && !TextUtils.isEmpty(min1Text)) {
                float parsedMin1 = Float.parseFloat(min1Text);
                float parsedMax1 = Float.parseFloat(max1Text);
                // Max must be strictly greater than min, so min 5 with max 5 is refused, just like
                // min 5 with max 3.
                if (parsedMax1 <= parsedMin1) {
                    ToastUtils.showShort(R.string.app_238);
                    return;
                } else {
                    isSet1 = 1;
                    min1 = parsedMin1;
                    max1 = parsedMax1;
                }
            } else {
                isSet1 = 0;
                min1 = 0.0f;
                max1 = 0.0f;
            }
            // The second pair is parsed whenever both of its texts are filled, even when its
            // layout is hidden, because the hidden inputs may still hold text from setData.
            if (!TextUtils.isEmpty(max2Text) && !TextUtils.isEmpty(min2Text)) {
                float parsedMin2 = Float.parseFloat(min2Text);
                float parsedMax2 = Float.parseFloat(max2Text);
                if (parsedMax2 <= parsedMin2) {
                    ToastUtils.showShort(R.string.app_238);
                    return;
                } else {
                    isSet2 = 1;
                    min2 = parsedMin2;
                    max2 = parsedMax2;
                }
            } else {
                isSet2 = 0;
                min2 = 0.0f;
                max2 = 0.0f;
            }
        } catch (Exception e) {
            ToastUtils.showLong(R.string.app_153);
            return;
        }
        // The dialog closes before the listener runs, and only after both pairs have passed.
        dismiss();
        if (this.onOkListener != null) {
            Map<String, Float> map = new HashMap<>();
            // Keys appear only for pairs that were set. With the first pair empty and the second
            // at 1 to 5, the map holds just maxInt2 5.0 and minInt2 1.0.
            if (isSet1 != 0) {
                map.put("maxInt", max1);
                map.put("minInt", min1);
            }
            if (isSet2 != 0) {
                map.put("maxInt2", max2);
                map.put("minInt2", min2);
            }
            this.onOkListener.onOK(map);
        }
    }

    public void setOnOkListener(OnOKListener<Map<String, Float>> onOkListener) {
        this.onOkListener = onOkListener;
    }

    public void setIsShowMaxMinLayout2(boolean isShow) {
        this.mIsShowMaxMinLayout2 = isShow;
        if (isShow) {
            this.viewBinding.titleTv2.setVisibility(View.VISIBLE);
            this.viewBinding.maxMinLayout2.setVisibility(View.VISIBLE);
            return;
        }
        this.viewBinding.titleTv2.setVisibility(View.GONE);
        this.viewBinding.maxMinLayout2.setVisibility(View.GONE);
    }

    public void setTitle(String title1, String title2) {
        this.viewBinding.titleTv1.setText(title1);
        this.viewBinding.titleTv2.setText(title2);
    }

    public void setData(YAxis yAxis1, YAxis yAxis2) {
        // Values are written with String.valueOf, so an axis maximum of 100 shows as 100.0, which
        // parses back to the same float.
        this.viewBinding.maxTv.setText(String.valueOf(yAxis1.getAxisMaximum()));
        this.viewBinding.minTv.setText(String.valueOf(yAxis1.getAxisMinimum()));
        // The second inputs are filled only when the second axis is enabled; otherwise they keep
        // the text they already had.
        if (yAxis2.isEnabled()) {
            this.viewBinding.maxTv2.setText(String.valueOf(yAxis2.getAxisMaximum()));
            this.viewBinding.minTv2.setText(String.valueOf(yAxis2.getAxisMinimum()));
        }
    }
}
