/*
 * Holds the open-type value that switches ErrorHistoryActivity to locally saved records, and a
 * helper that builds the upload request for one fault record.
 */
package com.weldeto.converter.ui.errorHistory;

import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.utils.Constant;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Description: 设备故障
 */

public class ErrorHistoryViewModel {

    public static final String OPEN_TYPE_LOCAL = "OPEN_TYPE_LOCAL";

    /**
     * This method sends nothing itself; the caller must subscribe. The request then runs on an io
     * thread and its result is delivered on the main thread.
     */
    public static Observable<ErrorInfoReqBean> sendDeviceError(ErrorInfoReqBean errorInfoReqBean) {
        return RetrofitUtils.getInstance().getService(ServiceApi.class)
                .sendErrorInfo(Constant.getProjectsId(), errorInfoReqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
