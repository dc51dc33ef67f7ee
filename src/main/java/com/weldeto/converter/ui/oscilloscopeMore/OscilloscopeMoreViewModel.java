/*
 * Saves and loads the multi-oscilloscope configuration list in SharedPreferences as JSON. The key
 * is suffixed with the current device template's template value, so each template keeps its own
 * list.
 */
package com.weldeto.converter.ui.oscilloscopeMore;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.message.FunctionManage;
import com.weldeto.converter.net.bean.OscilloscopeMoreDataBean;

import java.util.ArrayList;
import java.util.List;

public class OscilloscopeMoreViewModel {

    /**=================保存数据到sp=================*/

    /**
     * 保存多示波器的数据 每个设备模板都保存不同的配置
     */
    public static void saveOscilloscopeDataList(List<OscilloscopeMoreDataBean> mDataList) {
            // Overwrites any list saved earlier for the same template.
            SPUtils.getInstance("SP_NAME_OSCILLOSCOPE_MORE").put("SP_KEY_OSCILLOSCOPE_MORE_DATA_LIST" + FunctionManage.getInstance().getDeviceTemplate().template, new Gson().toJson(mDataList));
    }

    /**
     * 返回示波器图表配置信息
     */
    public static List<OscilloscopeMoreDataBean> getOscilloscopeDataList() {
        // A missing key yields an empty string, which takes the empty-list branch.
        String data = SPUtils.getInstance("SP_NAME_OSCILLOSCOPE_MORE").getString("SP_KEY_OSCILLOSCOPE_MORE_DATA_LIST" + FunctionManage.getInstance().getDeviceTemplate().template);
        List<OscilloscopeMoreDataBean> dataList;
        if (!TextUtils.isEmpty(data)) {
            // TypeToken keeps the generic element type so Gson builds OscilloscopeMoreDataBean
            // objects.
            dataList = new Gson().fromJson(data, new TypeToken<List<OscilloscopeMoreDataBean>>() {
            }.getType());
        } else {
            dataList = new ArrayList<>();
        }
        return dataList;
    }
}
