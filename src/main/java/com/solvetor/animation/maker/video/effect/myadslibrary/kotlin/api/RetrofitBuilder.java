package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.api;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper.NativeHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import v.x.a.a;

public final class RetrofitBuilder {
    public static final RetrofitBuilder INSTANCE = new RetrofitBuilder();
    private static OkHttpClient okHttpClient;
    private static final ApiService apiService;

    /**
     * Builds the client with 8-second connect/read-style timeouts and 50-second ones for the
     * others, then the Retrofit instance on top of it.
     */
    private final Retrofit getRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.c(8L, TimeUnit.SECONDS);
        clientBuilder.d(8L, TimeUnit.SECONDS);
        clientBuilder.e(50L, TimeUnit.SECONDS);
        clientBuilder.f(50L, TimeUnit.SECONDS);
        okHttpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl((new NativeHelper()).getBaseUrl());
        // The logging client set here is only temporary.
        retrofitBuilder.f(provideOkHttpClient(provideLoggingInterceptor()));
        retrofitBuilder.a(a.f());
        // the timeout client set here replaces the logging client set above
        retrofitBuilder.f(okHttpClient);
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit;
    }

    private final HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.e(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    private final OkHttpClient provideOkHttpClient(HttpLoggingInterceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(interceptor);
        OkHttpClient client = builder.build();
        return client;
    }

    public final ApiService getApiService() {
        return apiService;
    }

    private RetrofitBuilder() {
    }

    static {
        // Runs once when the class is first used, so the service and client are created a single
        // time for the process.
        Object service = INSTANCE.getRetrofit().create(ApiService.class);
        apiService = (ApiService)service;
    }
}
