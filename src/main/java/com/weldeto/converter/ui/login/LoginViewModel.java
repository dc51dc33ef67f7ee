/*
 * Static helpers that build the login and contact requests on the shared Retrofit service. The
 * network call runs on the IO scheduler and results arrive on the Android main thread, so
 * observers may update views. Each call returns a new Observable, and no request is sent until it
 * is subscribed.
 */
package com.weldeto.converter.ui.login;

import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.HYContact;
import com.weldeto.converter.net.bean.LoginRequestBean;
import com.weldeto.converter.net.bean.LoginResponseBean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class LoginViewModel {
    /**
     * LoginActivity compares its OpenType extra against this value.
     */
    public static final String OPEN_TYPE_WELCOME = "OPEN_TYPE_WELCOME";

    public static Observable<LoginResponseBean> login(String user, String password) {
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.username = user;
        requestBean.password = password;
        return RetrofitUtils.getInstance().getService(ServiceApi.class).login(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<HYContact> getHYContact() {
        return RetrofitUtils.getInstance().getService(ServiceApi.class).getHYContact()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
