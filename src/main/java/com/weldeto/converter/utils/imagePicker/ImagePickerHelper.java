/*
 * Builds a PictureSelectorStyle for the picture selector with a white title bar and status bar,
 * dark text, a light grey bottom bar and custom checkbox drawables. Three sub-styles are
 * configured independently and then attached to one container. Each call returns new objects, with
 * colors and strings resolved from the given context at call time.
 */
package com.weldeto.converter.utils.imagePicker;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.weldeto.converter.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

public class ImagePickerHelper {

    /**
     * 修改配置样式
     */
    public static PictureSelectorStyle getSelectorStyle(Context context) {
        // 标题栏背景色
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // 标题栏右侧图标
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_028);
        // 标题栏返回图标
        titleBarStyle.setTitleLeftBackResource(com.tallevo.base.R.drawable.ic_arrow_back);
        // 标题栏文字颜色
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.black_101010));
        titleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.black_101010));// 取消按钮文字颜色
        // Draws a divider line under the title bar.
        titleBarStyle.setDisplayTitleBarLine(true);


        // 底部导航栏样式
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        // Parsed from a literal rather than read from a color resource, so unlike the other colors
        // here it cannot be changed through resource qualifiers.
        bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));// 背景颜色
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.black_101010));// 预览文字颜色-选中时
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.black_101010));// 预览文字颜色
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.black_101010));// 预览文字颜色-选中时
        // Turns off the selected-count number on the preview page's bottom bar.
        bottomNavBarStyle.setCompleteCountTips(false);// 预览底部的选中数量数字提示
        bottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context, R.color.black_101010));// 编辑文字颜色
        bottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context, R.color.black_101010));// 原图文字颜色


        // 选择界面样式
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.white));// 状态栏颜色
        // Dark status-bar icons keep them readable on the white status bar set just above.
        selectMainStyle.setDarkStatusBarBlack(true);// 状态栏字体为黑色
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.black_101010));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.black_101010));// 选择文字颜色
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector);// 预览页面的选择按钮背景
        selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);// 选择按钮的背景
        // Read from a string resource through the context, so the label follows that context's
        // locale.
        selectMainStyle.setSelectText(context.getString(R.string.ps_done_front_num));// 标题栏的右侧文字
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.white));


        // The three sub-styles are fully configured above before being attached here; the returned
        // container is newly built and not shared between calls.
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        return selectorStyle;
    }

}
