/*
 * Saves and loads a list of OscilloscopeDataBean as one Gson JSON string in a SharedPreferences
 * file. The key joins a fixed prefix to the current device template's template value, so each
 * template keeps its own list.
 */
package com.weldeto.converter.ui.oscilloscope;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.OscilloscopeDataBean;

import java.util.ArrayList;
import java.util.List;

public class OscilloscopeViewModel {
    public static void saveOscilloscopeDataList(List<OscilloscopeDataBean> list) {
        SPUtils.getInstance("SP_NAME_OSCILLOSCOPE").put("SP_KEY_OSCILLOSCOPE_DATA_LIST" + FunctionManage.getInstance().getDeviceTemplate().template, new Gson().toJson(list));
    }

    public static List<OscilloscopeDataBean> getOscilloscopeDataList() {
        String oscilloscopeDataList = SPUtils.getInstance("SP_NAME_OSCILLOSCOPE").getString("SP_KEY_OSCILLOSCOPE_DATA_LIST" + FunctionManage.getInstance().getDeviceTemplate().template);
        if (!TextUtils.isEmpty(oscilloscopeDataList)) {
            // The TypeToken carries the generic element type, so Gson builds OscilloscopeDataBean
            // items rather than untyped maps; a missing or empty string gives a new empty list
            // instead.
            return new Gson().fromJson(oscilloscopeDataList, new TypeToken<List<OscilloscopeDataBean>>() {
            }.getType());
        }
        return new ArrayList();
    }
}
