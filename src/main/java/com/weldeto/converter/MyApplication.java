/*
 * Keeps a static reference to the Application instance and initialises utilcode's Utils with it in
 * onCreate.
 */
package com.weldeto.converter;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class MyApplication extends Application {
    private static MyApplication application;

    public MyApplication() {
        // Set on construction: FunctionManage's field initialisers read it before onCreate ends.
        application = this;
    }

    public static MyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.getApp, which LocationUtils uses, depends on this having run.
        Utils.init(this);
    }
}
