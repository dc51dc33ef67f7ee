/*
 * OkHttp interceptor that adds a token query parameter to every outgoing request except login and
 * register, which go through unchanged. It runs inside the interceptor chain that RetrofitUtils
 * supplies. It rebuilds the request with the extended URL and hands it to chain.proceed.
 */
package com.weldeto.converter.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // 获取请求需要处理的request
        HttpUrl originalHttpUrl = request.url();
        // The match is a suffix test on the full URL string against the ServiceApi path constants.
        // A URL that carried a query string after these paths would not match.
        if (originalHttpUrl.url().toString().endsWith(ServiceApi.URL_LOGIN)
                || originalHttpUrl.url().toString().endsWith(ServiceApi.URL_REGISTER)
        ) {
            return chain.proceed(request);
        }
        // 给request添加url后面的参数
        HttpUrl url = originalHttpUrl.newBuilder()
                .addQueryParameter("token", getToken(originalHttpUrl.url().toString()))
                .build();
        // 创建新的request，通过这个request返回一个新的response对象
        request = request.newBuilder().url(url).build();
        return chain.proceed(request);
    }

    /**
     * Ignores its url argument and returns the same fixed string for every request.
     */
    private String getToken(String url ) {
        return "YOUR_API_TOKEN";
    }

}
