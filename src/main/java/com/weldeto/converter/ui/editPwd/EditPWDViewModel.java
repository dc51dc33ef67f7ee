/*
 * Wraps the change-password call of ServiceApi so the request runs on the io scheduler when the
 * caller subscribes. Its result or error arrives on the Android main thread, where EditPWDActivity
 * updates its views.
 */
package com.weldeto.converter.ui.editPwd;

import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.ChangePasswordReq;
import com.weldeto.converter.net.bean.ChangePasswordResp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class EditPWDViewModel {
    public static Observable<ChangePasswordResp> changePassword(ChangePasswordReq req) {
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .changePassword(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
