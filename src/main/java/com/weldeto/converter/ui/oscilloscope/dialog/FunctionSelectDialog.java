/*
 * Dialog that lists functions with checkboxes through FunctionSelectAdapter. On confirm it
 * collects the functions whose check flag is set, in list order, and passes them to the OK
 * listener; cancel only dismisses.
 */
package com.weldeto.converter.ui.oscilloscope.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallevo.base.view.OnOKListener;
import com.weldeto.converter.databinding.DialogFunctionSelectBinding;
import com.weldeto.converter.message.Function;

import java.util.ArrayList;
import java.util.List;

public class FunctionSelectDialog extends Dialog {
    private FunctionSelectAdapter functionAdapter;
    private List<Function> functionList;
    private OnOKListener<List<Function>> onOkListener;
    private final DialogFunctionSelectBinding viewBinding;

    public FunctionSelectDialog(Context context) {
        super(context);
        this.viewBinding = DialogFunctionSelectBinding.inflate(getLayoutInflater());
        setContentView(this.viewBinding.getRoot());
        Window win = getWindow();
        WindowManager.LayoutParams p = win.getAttributes();
        // The width is set to the display height in pixels and the height to 90 percent of that
        // width, so a screen 1080 pixels tall gives a 1080 by 972 dialog.
        p.width = context.getResources().getDisplayMetrics().heightPixels;
        p.gravity = Gravity.CENTER;
        p.height = (int) (p.width * 0.9d);
        // The transparent window background removes the default dialog background behind the
        // layout.
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setAttributes(p);
        initView();
    }

    private void initView() {
        this.viewBinding.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FunctionSelectDialog.this.onCancelClick(view);
            }
        });
        this.viewBinding.confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FunctionSelectDialog.this.onConfirmClick(view);
            }
        });
        this.functionAdapter = new FunctionSelectAdapter();
        this.viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.viewBinding.recyclerView.setAdapter(this.functionAdapter);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        confirmClick();
    }

    private void confirmClick() {
        List<Function> checkFunctionList = new ArrayList<>();
        // getData returns the list given to setData, so the flags read here are the ones the
        // adapter toggled on the same objects. setData must have been called first, because the
        // adapter's list is null until then.
        for (Function function : this.functionAdapter.getData()) {
            if (function.check) {
                checkFunctionList.add(function);
            }
        }
        // An empty list is still passed when nothing is checked. The dialog is not dismissed here,
        // so closing it after confirm is left to the listener or the caller.
        OnOKListener<List<Function>> onOKListener = this.onOkListener;
        if (onOKListener != null) {
            onOKListener.onOK(checkFunctionList);
        }
    }

    public void setData(List<Function> functionList) {
        this.functionList = functionList;
        this.functionAdapter.setData(functionList);
    }

    public void setOnOkListener(OnOKListener<List<Function>> onOkListener) {
        this.onOkListener = onOkListener;
    }
}
