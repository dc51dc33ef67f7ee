/*
 * Base for per-server Retrofit setups: a subclass supplies the base URL and its extra OkHttp
 * interceptors. getService hands out API proxies from one lazily built Retrofit, which parses
 * responses with MyGsonConverterFactory and returns RxJava 3 types.
 */
package com.tallevo.base.net;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;

import com.tallevo.base.net.converFactory.MyGsonConverterFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public abstract class BaseRetrofitUtils {

    private Retrofit retrofit;

    /**
     * Built on the first call and reused afterwards, so getBaseUrl and getInterceptor are read
     * only once; later changes to them have no effect on this instance.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .client(getClient())
                    .build();
        }
        return retrofit;
    }

    private OkHttpClient getClient() {
        // Connects time out after 5 s, and reads and writes after 30 s each. The logging
        // interceptor is added before the subclass's interceptors, so it sees requests before they
        // change them and responses after they handle them. Headers those interceptors add
        // therefore don't appear in the log.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .writeTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(getLogInterceptor());
        // Null or empty means no extra interceptors.
        List<Interceptor> list = getInterceptor();
        if (list != null && list.size() > 0) {
            for (Interceptor interceptor : list) {
                builder.addInterceptor(interceptor);
            }
        }

        return builder.build();
    }

    private static Interceptor getLogInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Log.i("okhttp", message));
        // Full bodies are logged only in debug builds; release builds log nothing.
        interceptor.setLevel(AppUtils.isAppDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    public <T> T getService(Class<T> clazz) {
        // Each call creates a new proxy over the shared Retrofit.
        return getRetrofit().create(clazz);
    }

    public abstract String getBaseUrl();

    protected abstract List<Interceptor> getInterceptor();

}
