/*
 * Base RxJava observer that ties each request to the activity on top when it subscribed and drops
 * results once that activity is destroyed. A successful BaseBean that carries a non-empty _err is
 * turned into an error. Subclasses therefore get onOK only for clean data, and onHttpError with a
 * message ready to show.
 */
package com.tallevo.base.net;

import android.app.Activity;
import android.text.TextUtils;

import com.tallevo.base.net.bean.BaseBean;
import com.blankj.utilcode.util.ActivityUtils;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    private Activity activity;

    @Override
    public void onSubscribe(Disposable d) {
        //记录当前Activity，回调前检测
        this.activity = ActivityUtils.getTopActivity();
    }

    @Override
    public void onNext(T t) {
        Activity mActivity = this.activity;
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        // Server-side errors arrive as normal responses. A BaseBean with _err set goes to
        // onHttpError with the mapped text, and the Throwable only wraps that text.
        if (t instanceof BaseBean) {
            BaseBean errorResponse = (BaseBean) t;
            if (!TextUtils.isEmpty(errorResponse._err)) {
                String errorMessage = ErrorHandler.errorMessage(errorResponse._err);
                onHttpError(errorMessage, new Throwable(errorMessage));
            } else {
                onOK(t);
            }
        } else {
            onOK(t);
        }

    }

    @Override
    public void onError(Throwable e) {
        Activity mActivity = this.activity;
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        String msg = ErrorHandler.errorMessage(e);
        // errorMessage returns null when no live activity is on top; the error is then dropped
        // without calling the subclass.
        if (msg == null) {
            return;
        }
        onHttpError(msg, e);
    }


    @Override
    public void onComplete() {

    }

    public abstract void onOK(T t);

    public abstract void onHttpError(String msg, Throwable throwable);

}
