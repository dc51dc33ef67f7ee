/*
 * Forwards activity results to a callback that can be replaced at any time through setCallback, so
 * one registered result callback can route to different handlers. Results that arrive while no
 * callback is set are dropped.
 */
package com.weldeto.converter.utils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public class MyActivityResultCallback implements ActivityResultCallback<ActivityResult> {
    private ActivityResultCallback<ActivityResult> callback;


    public void setCallback(ActivityResultCallback<ActivityResult> callback) {
        this.callback = callback;
    }


    @Override
    public void onActivityResult(ActivityResult result) {
        if (callback != null)
            callback.onActivityResult(result);
    }
}
