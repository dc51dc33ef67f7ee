/*
 * Dialog for reading and writing one device function value. setData must run before show: it
 * stores the Function, builds the inputs for its data type, and registers the show callback. On
 * show, a readable function triggers an automatic read request through OnSendFunctionListener.
 * Read and write button taps go out through the same listener, with isReadType true or false.
 * Device replies are passed back in through addReadRespString and addWriteRespString, which
 * prepend them to the response log. A read reply also updates the current-value display.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.DialogFunctionBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;

import java.util.ArrayList;
import java.util.List;

public class FunctionDialog extends AppCompatDialog implements DialogInterface.OnShowListener {
    /**
     * Only stored and returned for callers; the dialog's own logic never reads it.
     */
    private boolean isMyFunction;
    private final DialogFunctionBinding viewBinding;
    private Function mFunction;
    private OnSendFunctionListener onSendFunctionlistener;
    /**
     * Spinner labels in the same order as getEnumValueList, so a spinner position also indexes
     * that list; set only for enum functions.
     */
    private ArrayList<String> enumValues;

    public FunctionDialog(@NonNull Activity activity) {
        super(activity);
        viewBinding = DialogFunctionBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Resources resources = activity.getResources();
        // The width is 90% of the screen, for example 972 px on a 1080 px wide screen; the height
        // wraps the content.
        lp.width = (int) (resources.getDisplayMetrics().widthPixels * 0.9);
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Everything here reads mFunction, so it runs from setData rather than the constructor.
     */
    private void initView() {
        viewBinding.closeImg.setOnClickListener(v -> dismiss());
        viewBinding.readButton.setVisibility(mFunction.canRead ? View.VISIBLE : View.GONE);
        viewBinding.readButton.setOnClickListener(this::onReadBtnClick);
        viewBinding.writeButton.setVisibility(mFunction.canWrite ? View.VISIBLE : View.GONE);
        viewBinding.writeButton.setOnClickListener(this::onWriteBtnClick);
        viewBinding.functionValueLayout.setVisibility(mFunction.canWrite ? View.VISIBLE : View.GONE);
        viewBinding.functionCodeTv.setText(mFunction.code);
        viewBinding.functionNameTv.setText(mFunction.name);
        viewBinding.functionInitialValueTv.setText(mFunction.signalBean.value);
        viewBinding.functionChangeTv.setText(mFunction.signalBean.desc);
        if ("enum".equals(mFunction.getDataType())) {
            viewBinding.valueSpinner.setVisibility(View.VISIBLE);
            viewBinding.functionValueEdit.setVisibility(View.GONE);
            viewBinding.functionValueEdit2.setVisibility(View.GONE);
            viewBinding.functionScopeLayout.setVisibility(View.GONE);
            viewBinding.functionNowValueLayout.setVisibility(View.GONE);
            enumValues = new ArrayList<>();
            List<SignalBean.FormatDTO> enumList = mFunction.getEnumValueList();
            if (enumList != null) {
                for (SignalBean.FormatDTO formatDTO : enumList) {
                    // Each label is "value: name"; addReadRespString matches a reply's leading
                    // token against the start of these labels.
                    enumValues.add(formatDTO.value + ": " + formatDTO.name);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.adapter_spinner_item, R.id.text, enumValues);
            viewBinding.valueSpinner.setAdapter(adapter);
        } else {
            viewBinding.valueSpinner.setVisibility(View.GONE);
            viewBinding.functionValueEdit.setVisibility(View.VISIBLE);
            viewBinding.functionValueEdit2.setVisibility(View.VISIBLE);
            viewBinding.functionScopeLayout.setVisibility(View.VISIBLE);
            viewBinding.functionNowValueLayout.setVisibility(View.VISIBLE);
            viewBinding.functionScopeTv.setText(mFunction.signalBean.definition);
            if (!TextUtils.isEmpty(mFunction.signalBean.definition) && mFunction.signalBean.definition.length() > 80) {
                // Long range text, over 80 characters, gets a fixed 100 dp scroll area; shorter
                // text keeps the layout's own height.
                viewBinding.functionScopeScrollView.getLayoutParams().height = ConvertUtils.dp2px(100.0F);
            }
            viewBinding.functionScopeTv.setVisibility(View.VISIBLE);
            // Picks the keyboard type from the function's format. Hex uses capital letters with
            // hex digits only. A function with a divisor allows decimals. A signed function allows
            // a minus sign, and signed with a divisor allows both.
            int inputType = InputType.TYPE_CLASS_NUMBER;
            if (mFunction.isHexCode()) {
                viewBinding.functionValueEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEF"));
                viewBinding.functionValueEdit.setHint(R.string.app_085);
                viewBinding.functionValueEdit2.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEF"));
                viewBinding.functionValueEdit2.setHint(R.string.app_085);
                inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            } else {
                if (mFunction.isMoreDivisor() || mFunction.getDivisor() > 0) {
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                }
                if (mFunction.isSignedNumberCode()) {//负数
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                    if (mFunction.isMoreDivisor() || mFunction.getDivisor() > 0) {//负数加小数
                        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                    }
                }
            }
            // setInputType installs its own key listener, so hex codes only set the raw type and
            // keep the hex-digit listener.
            if (mFunction.isHexCode()) {
                viewBinding.functionValueEdit.setRawInputType(inputType);
                viewBinding.functionValueEdit2.setRawInputType(inputType);
            } else {
                viewBinding.functionValueEdit.setInputType(inputType);
                viewBinding.functionValueEdit2.setInputType(inputType);
            }
            // Typing goes into functionValueEdit2; tapping the visible field opens the keyboard on
            // edit2, and the watcher below copies edit2's text into functionValueEdit, which the
            // write reads.
            viewBinding.functionValueEdit.setOnClickListener(view -> {
                KeyboardUtils.showSoftInput(viewBinding.functionValueEdit2);
            });
            viewBinding.functionValueEdit2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    viewBinding.functionValueEdit.setText(s);
                }
            });
        }
        // Registered here so the auto read on show happens only after a Function has been set.
        setOnShowListener(this);
    }

    public void setData(Function function) {
        mFunction = function;
        initView();
    }

    public Function getData() {
        return mFunction;
    }

    private void addRespString(String msg) {
        // Newest message goes on top, ahead of the earlier log text.
        viewBinding.functionRespTv.setText(msg + "\n" + viewBinding.functionRespTv.getText().toString());
    }

    private void onWriteBtnClick(View view) {
        String text;
        if ("enum".equals(mFunction.getDataType())) {
            // An empty spinner, for example when the function has no enum list, reports position
            // -1 and the write stops with a toast.
            int position = viewBinding.valueSpinner.getSelectedItemPosition();
            if (position < 0) {
                ToastUtils.showLong(R.string.app_132);
                return;
            }
            text = mFunction.getEnumValueList().get(position).value;
        } else {
            text = viewBinding.functionValueEdit.getText().toString();//获取要设置的值
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showLong(R.string.app_132);
                return;
            }
            //16进制的话，需要先把16进制转10进制给转换器
            if (mFunction.isHexCode()) {
                try {
                    // The hex text is converted to a decimal string before checking, for example
                    // "1A" becomes "26"; text too large for an int throws, and the write stops
                    // with a toast.
                    text = String.valueOf(Integer.parseInt(text, 16));
                } catch (Exception e) {
                    ToastUtils.showLong(R.string.app_085);
                    return;
                }
            }
        }
        // A null result stops the write with nothing sent; otherwise the checked integer is stored
        // on the Function before it is handed to the listener.
        Integer intValue = DeviceFunctionViewModel.checkInputData(mFunction, text);
        if (intValue == null) {
            return;
        }
        mFunction.value = intValue;
        if (null != onSendFunctionlistener) {
            onSendFunctionlistener.onSend(mFunction, false);
        }
    }

    private void onReadBtnClick(View view) {
        if (null != onSendFunctionlistener) {
            onSendFunctionlistener.onSend(mFunction, true);
        }
    }

    public void setOnSendFunctionListener(OnSendFunctionListener onSendFunctionlistener) {
        this.onSendFunctionlistener = onSendFunctionlistener;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mFunction.canRead && null != onSendFunctionlistener) {
            onSendFunctionlistener.onSend(mFunction, true);
        }
    }

    public void addReadRespString(String msg) {
        addRespString(getContext().getString(R.string.app_154) + msg);
        if ("enum".equals(mFunction.getDataType())) {
            // Only the first space-separated token of the reply is used; the first spinner label
            // starting with it is selected.
            String[] strArray = msg.split(" ");
            for (int i = 0; i < enumValues.size(); i++) {
                if (enumValues.get(i).startsWith(strArray[0])) {
                    viewBinding.valueSpinner.setSelection(i);
                    break;
                }
            }
        } else {
            viewBinding.functionNowValueTv.setText(msg);
        }
    }

    public void addWriteRespString(String msg) {
        addRespString(getContext().getString(R.string.app_152) + msg);
    }

    public void setIsMyFunction(boolean f) {
        isMyFunction = f;
    }

    public boolean isMyFunction() {
        return isMyFunction;
    }

    /**
     * 监听
     */
    public interface OnSendFunctionListener {
        /**
         * 发送读或写数据
         *
         * @param isReadType true:发送读数据，false发送写数据
         */
        void onSend(Function function, boolean isReadType);
    }
}
