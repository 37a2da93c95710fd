/*
 * Builds a single Retrofit-backed SyncApi when the class loads and hands it out through
 * getApiService. The static block runs getRetrofit once, which sets connect and read limits of 8
 * seconds and write and whole-call limits of 50 seconds, takes the base URL from NativeHelper and
 * adds a Gson converter for JSON bodies.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.api;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper.NativeHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

import app.sync.repository.SyncApi;

public final class RetrofitBuilder {
    public static final RetrofitBuilder INSTANCE = new RetrofitBuilder();
    /**
     * Assigned inside getRetrofit; since that runs only from the static block, it holds the one
     * client the service uses.
     */
    private static OkHttpClient okHttpClient;
    private static final SyncApi apiService;

    private final Retrofit getRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(8L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(8L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(50L, TimeUnit.SECONDS);
        clientBuilder.callTimeout(50L, TimeUnit.SECONDS);
        okHttpClient = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in a slash, so the value must keep
        // its trailing one.
        retrofitBuilder.baseUrl((new NativeHelper()).getBaseUrl());
        retrofitBuilder.client(provideOkHttpClient(provideLoggingInterceptor()));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        // the timeout client set here replaces the logging client set above
        retrofitBuilder.client(okHttpClient);
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit;
    }

    private final HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    private final OkHttpClient provideOkHttpClient(HttpLoggingInterceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        OkHttpClient client = builder.build();
        return client;
    }

    public static SyncApi getApiService() {
        return apiService;
    }

    private RetrofitBuilder() {
    }

    static {
        // INSTANCE is declared above this block, so it is already set when getRetrofit runs; if
        // building fails here, class initialization fails and every later use of RetrofitBuilder
        // throws.
        Object service = INSTANCE.getRetrofit().create(SyncApi.class);
        apiService = (SyncApi)service;
    }
}
