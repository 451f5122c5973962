package com.videogo.pre.http.core;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.LocalInfo;

/**
 * The Retrofit instances of the cloud APIs, on the server address setting. The primary one
 * serves the device and user APIs, the secondary one the add and account APIs with longer
 * timeouts. Both are rebuilt when the server address changes.
 */
public final class RetrofitFactory {

    private static Retrofit primary;
    private static Retrofit secondary;
    private static String baseUrl;

    private RetrofitFactory() {
    }

    public static synchronized Retrofit getPrimaryRetrofit() {
        update();
        return primary;
    }

    public static synchronized Retrofit getSecondaryRetrofit() {
        update();
        return secondary;
    }

    private static void update() {
        String url = LocalInfo.getServerUrl();
        url = url == null || url.isEmpty() ? "http://localhost/" : url.endsWith("/") ? url : url + "/";
        if (url.equals(baseUrl)) {
            return;
        }
        baseUrl = url;
        primary = build(url, 15);
        secondary = build(url, 30);
    }

    private static Retrofit build(String url, int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(new CloudCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }
}
