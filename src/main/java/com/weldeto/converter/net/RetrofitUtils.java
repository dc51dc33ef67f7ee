/*
 * Eager singleton that gives the shared BaseRetrofitUtils setup this app's interceptor list and
 * base URL.
 */
package com.weldeto.converter.net;

import com.blankj.utilcode.util.SPStaticUtils;
import com.tallevo.base.net.BaseRetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class RetrofitUtils extends BaseRetrofitUtils {

    private final static RetrofitUtils retrofitUtils = new RetrofitUtils();
    private RetrofitUtils() {

    }
    public static RetrofitUtils getInstance() {
       return retrofitUtils;
    }

    /**
     * Builds a new list on each call holding one MyInterceptor, so requests pass through the token
     * step.
     */
    @Override
    protected List<Interceptor> getInterceptor() {
        List<Interceptor> list = new ArrayList<>();
        list.add(new MyInterceptor());
        return list;
    }

    @Override
    public String getBaseUrl() {
        return SPStaticUtils.getString("SP_KEY_BASE_URL", "https://cloud.vendor.example/");
    }
}
