/*
 * Static wrappers that turn each registration-related ServiceApi call into an Observable that runs
 * the request on the IO scheduler and delivers the result on the Android main thread. Each method
 * fetches the shared Retrofit service anew and passes its arguments through unchanged, so callers
 * such as RegisterActivity only subscribe and handle the result.
 */
package com.weldeto.converter.ui.register;

import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.LoginSMSCodeBean;
import com.weldeto.converter.net.bean.RegisterOKBean;
import com.weldeto.converter.net.bean.RegisterRequestBean;
import com.weldeto.converter.net.bean.RegisterResponseBean;
import com.weldeto.converter.net.bean.SMSCodeBean;
import com.weldeto.converter.net.bean.ValidateSMSCodeBean;
import com.weldeto.converter.utils.Constant;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RegisterViewModel {

    public static Observable<RegisterResponseBean> register(RegisterRequestBean req) {
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .register(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The one call that adds an argument of its own: the project id from Constant is sent
     * alongside the request body.
     */
    public static Observable<RegisterOKBean> sendRegisterOKInfo(RegisterOKBean req) {
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .sendRegisterOKInfo(Constant.getProjectsId(), req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<SMSCodeBean> sendSMSCode(String phone) {
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .sendSMSCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Acts as a gate: RegisterActivity builds the registration request in its success callback and
     * reads nothing from the returned bean.
     */
    public static Observable<ValidateSMSCodeBean> validateSMSCode(String phone, String code) {
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .validateSMSCode(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginSMSCodeBean> loginBySMSCode(String phone, String code) {
        return RetrofitUtils.getInstance()
                .getService(ServiceApi.class)
                .loginBySMSCode(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
