/*
 * Shows one FunctionProject in a centred dialog at 90% of screen width: its name, its own
 * functions in a two-column grid, each group of other functions as a titled block of rows, and the
 * last response text. Nothing is filled in until setData stores the project and builds the views.
 * The dialog only reports user input and does not act on it: the write button forwards to the
 * listener from setOnSendClickListener, and the upload checkbox's state is recorded for
 * isUploadStateIsChecked. The checkbox is shown only when the open type equals
 * OPEN_TYPE_ALL_FUNCTION.
 */
package com.weldeto.converter.ui.customFunction.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import com.weldeto.converter.R;
import com.weldeto.converter.databinding.AdapterCustomFunctionOtherItemBinding;
import com.weldeto.converter.databinding.AdapterCustomFunctionOtherItemItemBinding;
import com.weldeto.converter.databinding.DialogCustomFunctionBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.FunctionGroup;
import com.weldeto.converter.ui.customFunction.CustomFunctionViewModel;
import com.weldeto.converter.ui.customFunction.bean.FunctionProject;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.adapter.MyFunctionAdapter;

public class CustomFunctionDialog extends AppCompatDialog {

    private final String mOpenType;

    private View.OnClickListener mOnSendClickListener;

    private FunctionProject data;

    /**
     * Field initialisers run after super(context) returns, so getLayoutInflater works here and the
     * binding exists before the constructor calls setContentView.
     */
    private final DialogCustomFunctionBinding viewBinding = DialogCustomFunctionBinding.inflate(getLayoutInflater());

    /**
     * Mirrors the checkbox and stays false until the user toggles it.
     */
    private boolean uploadStateIsChecked;

    public CustomFunctionDialog(@NonNull Context context, String openType) {
        super(context);
        setContentView(viewBinding.getRoot());

        final Window dialogWindow = getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a display 1080 px wide gives (int) 972.0 = 972 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A transparent window background stops the dialog window's default background from
        // showing behind the layout.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setAttributes(lp);

        mOpenType = openType;
    }

    /**
     * Needs data to be set first, because reading data.name with null data throws a
     * NullPointerException. Group blocks are added to runFunctionLayout without removing earlier
     * ones, so every call appends one more set.
     */
    private void initView() {
        viewBinding.titleTv.setText(data.name);

        viewBinding.closeImg.setOnClickListener(v -> dismiss());

        // A null list and an empty list both hide the section title together with the grid.
        if (data.MyFunctionList == null || data.MyFunctionList.size() <= 0) {
            viewBinding.myFunctionTitleLayout.setVisibility(View.GONE);
            viewBinding.recyclerView.setVisibility(View.GONE);
        } else {
            viewBinding.myFunctionTitleLayout.setVisibility(View.VISIBLE);
            viewBinding.recyclerView.setVisibility(View.VISIBLE);

            final MyFunctionAdapter myFunctionAdapter = new MyFunctionAdapter();
            myFunctionAdapter.setData(data.MyFunctionList);
            myFunctionAdapter.setIsCustomFunction(true);
            viewBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            viewBinding.recyclerView.setAdapter(myFunctionAdapter);
        }

        if (data.otherFunctionList == null || data.otherFunctionList.size() <= 0) {
            viewBinding.runFunctionTitleLayout.setVisibility(View.GONE);
            viewBinding.runFunctionLayout.setVisibility(View.GONE);
        } else {
            viewBinding.runFunctionTitleLayout.setVisibility(View.VISIBLE);
            viewBinding.runFunctionLayout.setVisibility(View.VISIBLE);
            for (FunctionGroup functionGroup : data.otherFunctionList) {
                // This local viewBinding shadows the field, so this.viewBinding means the dialog's
                // binding. The block is inflated unattached and added only after its rows have
                // been filled in.
                final AdapterCustomFunctionOtherItemBinding viewBinding = AdapterCustomFunctionOtherItemBinding.inflate(LayoutInflater.from(getContext()), this.viewBinding.runFunctionLayout, false);
                // For example, name "A", nameText "B" and three functions give "A", then the
                // app_286 string, then "B  (3)".
                final String title = functionGroup.name
                        + getContext().getString(R.string.app_286)
                        + functionGroup.nameText
                        + "  (" + functionGroup.functionList.size() + ")";
                viewBinding.otherFunctionTitle.setText(title);
                for (Function function : functionGroup.functionList) {
                    // Inflating against runFunctionLayout supplies layout parameters, but the row
                    // is added to the group's own layout.
                    final AdapterCustomFunctionOtherItemItemBinding itemViewBinding = AdapterCustomFunctionOtherItemItemBinding.inflate(LayoutInflater.from(getContext()), this.viewBinding.runFunctionLayout, false);
                    final String customFunctionName = function.code + "  " + function.name;
                    itemViewBinding.customFunctionNameTv.setText(customFunctionName);
                    final String customFunctionValue = getContext().getString(R.string.app_179) + function.writeValueString;
                    itemViewBinding.customFunctionValueTv.setText(customFunctionValue);
                    viewBinding.layout.addView(itemViewBinding.getRoot());
                }
                this.viewBinding.runFunctionLayout.addView(viewBinding.getRoot());
            }
        }

        // Shows the stored response once during setup; setRespString later changes only this view.
        viewBinding.functionRespTv.setText(data.respString);
        // The checkbox is hidden for any other open type, including null.
        viewBinding.uploadStateCheckBox.setVisibility(CustomFunctionViewModel.OPEN_TYPE_ALL_FUNCTION.equals(mOpenType) ? View.VISIBLE : View.GONE);
        viewBinding.uploadStateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            uploadStateIsChecked = isChecked;
        });
        viewBinding.writeButton.setOnClickListener(v -> {
            if (mOnSendClickListener != null) {
                mOnSendClickListener.onClick(v);
            }
        });
    }

    public void setData(FunctionProject data) {
        this.data = data;
        initView();
    }

    public FunctionProject getData() {
        return data;
    }

    /**
     * Updates only the text view and leaves data.respString unchanged.
     */
    public void setRespString(String respString) {
        viewBinding.functionRespTv.setText(respString);
    }

    public void setOnSendClickListener(View.OnClickListener onSendClickListener) {
        mOnSendClickListener = onSendClickListener;
    }

    /**
     * Returns the last recorded state, which is false if the checkbox was never toggled or stayed
     * hidden.
     */
    public boolean isUploadStateIsChecked() {
        return uploadStateIsChecked;
    }
}
