/*
 * Displays one fault record passed in as a Serializable intent extra: its identification fields,
 * recorded function readings, cause, plan, an optional remark and optional photos. Readings become
 * Function objects and are placed into TextViews by matching each name against a string array, and
 * which array is used depends on whether the record's template starts with "s1". Photos appear in
 * a four-column grid, and tapping one opens a preview of all the photos starting at the tapped
 * one.
 */
package com.weldeto.converter.ui.errorHistory.errorDeatil;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.tallevo.base.ActionBarBaseActivity;
import com.blankj.utilcode.util.ConvertUtils;
import com.weldeto.converter.R;
import com.weldeto.converter.databinding.ActicityErrorDeatilBinding;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.ui.errorHistory.errorDeatil.adapter.ImageAdapter;
import com.weldeto.converter.utils.imagePicker.GlideEngine;
import com.weldeto.converter.utils.imagePicker.ImagePickerHelper;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 故障详情
 */

public class ErrorDeatilActivity extends ActionBarBaseActivity {


    private ActicityErrorDeatilBinding viewBinding;
    /**
     * Null when the extra is missing; initView then returns early and the screen stays unfilled.
     */
    private ErrorInfoReqBean mErrorInfoReqBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActicityErrorDeatilBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        mErrorInfoReqBean = (ErrorInfoReqBean) getIntent().getSerializableExtra("ErrorInfoReqBean");
        setTitleText(R.string.app_064);
        initView();
    }

    private void initView() {
        if (mErrorInfoReqBean == null) {
            return;
        }
        viewBinding.deviceIdTv.setText(mErrorInfoReqBean.value.id);
        viewBinding.errorTypeTv.setText(mErrorInfoReqBean.value.fault);
        viewBinding.errorCodeTv.setText(mErrorInfoReqBean.value.format);

        List<Function> functionList = new ArrayList<>();
        if (mErrorInfoReqBean.value.functions != null && mErrorInfoReqBean.value.functions.size() > 0) {
            for (ErrorInfoReqBean.FunctionDTO function : mErrorInfoReqBean.value.functions) {
                // Copies each reading into a Function with its name, signal, divisor and unit,
                // then attaches the received value; the matching below relies only on name and
                // getValueText.
                Function tempFunction = new Function(function.name, function.signal, function.divisor, function.unit);
                tempFunction.setValueResp(function.value);
                functionList.add(tempFunction);
            }
        }

        // Lowercasing makes the check case-insensitive, so templates starting with "S1" or "s1"
        // both use the s1 name array.
        boolean isS1Template = mErrorInfoReqBean.value.template.toLowerCase().startsWith("s1");
        String[] monitoryArray;
        if (isS1Template) {
            monitoryArray = getResources().getStringArray(R.array.s1_error_fragment_function_name);
        } else {
            monitoryArray = getResources().getStringArray(R.array.error_fragment_function_name);
        }
        // 运行时间
        String timeStrHH = "";
        // Each reading's name is compared with array entries 1 to 8. A name that matches none of
        // them is ignored, and the first entry that matches decides which field is set.
        for (Function function : functionList) {
            if (monitoryArray[1].equals(function.name)) {
                viewBinding.deviceStateTv.setText(function.getValueText());
            } else if (monitoryArray[2].equals(function.name)) {
                viewBinding.frequencyTv.setText(function.getValueText());
            } else if (monitoryArray[3].equals(function.name)) {
                viewBinding.electricityTv.setText(function.getValueText());
            } else if (monitoryArray[4].equals(function.name)) {
                viewBinding.voltageTv.setText(function.getValueText());
            } else if (monitoryArray[5].equals(function.name)) {
                viewBinding.inputTerminalTv.setText(function.getValueText());
            } else if (monitoryArray[6].equals(function.name)) {
                viewBinding.outputTerminalTv.setText(function.getValueText());
            } else if (monitoryArray[7].equals(function.name)) {
                // For s1 templates, entry 7 is not shown on its own but kept as the first part of
                // the run time; other templates show it as power time.
                if (isS1Template) {
                    timeStrHH = function.getValueText();
                } else {
                    viewBinding.powerTimeTv.setText(function.getValueText());
                }
            } else if (monitoryArray[8].equals(function.name)) {
                // For s1 templates the run time is the entry 7 text followed directly by the entry
                // 8 text, with no separator, so "5" and "30" display as "530". If entry 8 comes
                // before entry 7 in the list, only the entry 8 text is shown.
                timeStrHH = timeStrHH + function.getValueText();
                viewBinding.runTimeTv.setText(isS1Template ? timeStrHH : function.getValueText());
            }
        }


        viewBinding.errorCauseTv.setText(mErrorInfoReqBean.value.reason);
        viewBinding.errorSchemeTv.setText(mErrorInfoReqBean.value.plan);

        // An empty or null remark hides both its title and its field instead of showing a blank
        // box.
        if (TextUtils.isEmpty(mErrorInfoReqBean.value.remark)) {
            viewBinding.remarkTitleLayout.setVisibility(View.GONE);
            viewBinding.remarkEdit.setVisibility(View.GONE);
        } else {
            viewBinding.remarkEdit.setText(mErrorInfoReqBean.value.remark);
        }
        if (mErrorInfoReqBean.value.photos == null || mErrorInfoReqBean.value.photos.size() == 0) {
            viewBinding.imageTitleLayout.setVisibility(View.GONE);
            viewBinding.recycler.setVisibility(View.GONE);
        } else {
            // Four columns with 8dp spacing; the false argument leaves the outer edges without
            // spacing.
            viewBinding.recycler.setLayoutManager(new GridLayoutManager(this, 4));
            viewBinding.recycler.addItemDecoration(new GridSpacingItemDecoration(4, ConvertUtils.dp2px(8), false));
            ImageAdapter imageAdapter = new ImageAdapter();
            imageAdapter.setData(mErrorInfoReqBean.value.photos);
            imageAdapter.setOnItemClickListener((item, position) -> showImage(position));
            viewBinding.recycler.setAdapter(imageAdapter);
        }

    }

    /**
     * Wraps every photo path as an image LocalMedia in the same order as the grid, so the tapped
     * grid position is the preview's starting index.
     */
    private void showImage(int position) {
        ArrayList<LocalMedia> localMedias = new ArrayList<>();
        for (String path : mErrorInfoReqBean.value.photos) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setChooseModel(SelectMimeType.TYPE_IMAGE);
            localMedias.add(media);
        }
        PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(ImagePickerHelper.getSelectorStyle(this))
                .startActivityPreview(position, false, localMedias);
    }
}
