/*
 * Adds a blocking spinner to BaseObserver: it appears over the top activity at subscribe time and
 * is dismissed on completion or error. The dialog's showing state also serves as a cancelled flag,
 * so once the user backs out, later events are ignored.
 */
package com.tallevo.base.net;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tallevo.base.myUtils.DialogUtil;
import com.blankj.utilcode.util.ActivityUtils;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class LoadingDialogObserver<T> extends BaseObserver<T> {

    private Dialog loadingDialog;

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // Uses whatever activity is on top now, the same one super.onSubscribe records; a
        // back-press cancel is routed to onCancel.
        this.loadingDialog = DialogUtil.loadingDialog(ActivityUtils.getTopActivity(), this::onCancel);
        loadingDialog.show();
    }

    /**
     * Hook for subclasses. Cancelling only closes the dialog and does not dispose the
     * subscription.
     */
    protected void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onNext(T t) {
        // Items are forwarded while the dialog stays up; it closes only on onComplete or onError.
        if (loadingDialog.isShowing()) {
            super.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The spinner is dismissed before the subclass callback, so onHttpError can show its own
        // dialog without the spinner on top.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            super.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            super.onComplete();
        }
    }
}
