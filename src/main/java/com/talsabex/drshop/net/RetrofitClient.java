/*
 * Lazily builds and caches two Retrofit instances with the same base URL and OkHttp setup: a
 * 30-second connect timeout, BASIC logging, a JSON Content-type header on each request and the
 * Stetho network interceptor. The plain client converts bodies with Gson, and the cipher client
 * uses EncryptedConverterFactory. Both use the RxJava2 call adapter, which lets ApiService methods
 * return Flowable.
 */
package com.talsabex.drshop.net;

import com.blankj.utilcode.util.LogUtils;
import com.talsabex.drshop.net.cipherHelper.EncryptedConverterFactory;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 类描述：RetrofitClient实现单例模式，其为网络请求数据封装类
 */

public class RetrofitClient {

    private static Retrofit client;
    private static Retrofit cipherClient;

    public static Retrofit getClient() {
        if (client == null) {
            // The header interceptor is an application interceptor, so it runs before the network
            // interceptors, and the logger and Stetho see the request with Content-type already
            // set.
            OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    //设置超时时间
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new HttpLoggingInterceptor(RetrofitClient::logRequest)
                            //单独设置日志级别
                            .setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .addInterceptor(new JsonHeaderInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
            // The base URL comes from the system property drshop.baseUrl when it is set, and from
            // the built-in default otherwise. Retrofit requires it to end in a slash so that
            // relative paths such as user/t/login resolve beneath it.
            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("drshop.baseUrl", "https://www.shop.example:8080/api/v1/"))
                    .client(okHttpClient)
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return client;
    }

    /**
     * Receives each line the logging interceptor produces.
     */
    private static void logRequest(Object object) {
        LogUtils.i(object);
    }

    public static Retrofit getCipherClient() {
        if (cipherClient == null) {
            OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    //设置超时时间
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new HttpLoggingInterceptor(RetrofitClient::logCipherRequest)
                            //单独设置日志级别
                            .setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .addInterceptor(new JsonHeaderInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
            // Differs from getClient only in the converter, so moving a service between the two
            // clients changes how bodies are encoded and decoded, not where they are sent.
            cipherClient = new Retrofit.Builder()
                    .baseUrl(System.getProperty("drshop.baseUrl", "https://www.shop.example:8080/api/v1/"))
                    .client(okHttpClient)
                    .addConverterFactory(EncryptedConverterFactory.createDefault())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return cipherClient;
    }

    private static void logCipherRequest(Object object) {
        LogUtils.i(object);
    }

    //相当于添加请求头
    public static class JsonHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // header() replaces any existing value rather than appending, so at most one
            // Content-type value leaves this interceptor.
            Request newRequest = request.newBuilder()
                    .header("Content-type", "application/json")
                    .build();
            return chain.proceed(newRequest);
        }
    }
}
