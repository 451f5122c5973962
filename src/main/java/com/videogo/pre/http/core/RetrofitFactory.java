package com.videogo.pre.http.core;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.LocalInfo;
import unnamed.UserManager;

/**
 * The Retrofit instances of the cloud APIs, on the server address setting. The primary one
 * serves the device and user APIs, the secondary one the add and account APIs with longer
 * timeouts. Both are rebuilt when the server address changes. Each request carries the
 * session of the signed-in user.
 */
public final class RetrofitFactory {

    public static final String SESSION_HEADER = "sessionId";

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
                .addInterceptor(chain -> {
                    String sessionId = UserManager.getSessionId();
                    if (sessionId == null || chain.request().header(SESSION_HEADER) != null) {
                        return chain.proceed(chain.request());
                    }
                    return chain.proceed(chain.request().newBuilder().header(SESSION_HEADER, sessionId).build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addCallAdapterFactory(new CloudCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
    }
}
