package com.selvezo.cctvpoint.module.http;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuild {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * When the system property cctvpoint.server (e.g. http://127.0.0.1:8090) is set, the base URL
     * keeps its path and takes that scheme, host and port.
     */
    public static Retrofit create(String baseUrl) {
        String server = System.getProperty("cctvpoint.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl to = HttpUrl.parse(server);
            baseUrl = HttpUrl.parse(baseUrl).newBuilder()
                    .scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
