/*
 * Keeps a process-wide list of device templates and matches a device name to a template by its
 * first four characters. initDeviceTemplate first loads the list cached as JSON in shared
 * preferences, then fetches it from the server. On success the fetch replaces the list and
 * rewrites the cache. A DeviceTemplateChangeEvent is posted after each load.
 */
package com.weldeto.converter.ui.deviceDetail;

import android.text.TextUtils;

import com.tallevo.base.myUtils.BusUtil;
import com.tallevo.base.net.BaseObserver;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldeto.converter.event.DeviceTemplateChangeEvent;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.utils.Constant;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class DeviceViewModel {

    private static final String SP_KEY_TEMPLATE_LIST = "SP_KEY_TEMPLATE_LIST";
    /**
     * Null until the first cached load or successful fetch.
     */
    private static List<DeviceTemplate> deviceTemplateList;

    public static void initDeviceTemplate() {
        String templateListJson = SPStaticUtils.getString(SP_KEY_TEMPLATE_LIST, "");
        if (!TextUtils.isEmpty(templateListJson)) {
            deviceTemplateList = new Gson().fromJson(templateListJson, new TypeToken<List<DeviceTemplate>>() {
            }.getType());
            BusUtil.sendEvent(new DeviceTemplateChangeEvent());
        }
        // The server fetch always runs, even when a cached list was just loaded.
        questDeviceTemplateList().subscribe(new BaseObserver<List<DeviceTemplate>>() {
            @Override
            public void onOK(List<DeviceTemplate> data) {
                deviceTemplateList = data;
                SPStaticUtils.put(SP_KEY_TEMPLATE_LIST, new Gson().toJson(data));
                BusUtil.sendEvent(new DeviceTemplateChangeEvent());
            }

            @Override
            public void onHttpError(String errorMessage, Throwable e) {
                LogUtils.e(errorMessage);
            }
        });
    }

    /**
     * Both subscription and delivery run on the io scheduler, so onOK in initDeviceTemplate runs
     * off the main thread.
     */
    public static Observable<List<DeviceTemplate>> questDeviceTemplateList() {
        return RetrofitUtils.getInstance().getService(ServiceApi.class).getDeviceList(Constant.getProjectsId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    public static List<DeviceTemplate> getDeviceTemplateList() {
        return deviceTemplateList;
    }

    public static DeviceTemplate getDeviceTemplateByDeviceName(String deviceName) {
        // Names of four characters or fewer return null.
        if (TextUtils.isEmpty(deviceName) || deviceName.length() <= 4) return null;
        List<DeviceTemplate> templates = deviceTemplateList;
        // While the list is not yet loaded, this call starts loading and returns null, so callers
        // must retry after the change event.
        if (templates == null) {
            initDeviceTemplate();
        } else {
            for (DeviceTemplate template : templates) {
                // For the name "AB12XYZ" the prefix is "AB12". The first template in list order
                // whose tag contains it is returned.
                if (!TextUtils.isEmpty(template.tag) && template.tag.contains(deviceName.substring(0, 4))) {

                    return template;
                }
            }
        }
        return null;
    }

    public static Observable<DeviceTemplate> questDeviceTemplate(String serialNumber) {
        // Unlike the list fetch, the result is delivered on the Android main thread.
        return RetrofitUtils.getInstance().getService(ServiceApi.class).getDeviceInfo(Constant.getProjectsId(), serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
