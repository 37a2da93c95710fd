/*
 * Builds a single Retrofit-backed ApiService when the class is first loaded and hands it out
 * through getApiService. getRetrofit sets connect and read timeouts of 8 seconds and write and
 * call timeouts of 50 seconds. It takes the base URL from NativeHelper and adds a Gson converter.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.api;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper.NativeHelper;

import java.util.concurrent.TimeUnit;

import com.veldara.photo.birthday.cake.quotes.frame.editor.network.api.ApiService;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitBuilder {
    public static final ApiService apiService;
    public static final RetrofitBuilder INSTANCE = new RetrofitBuilder();
    private static OkHttpClient okHttpClient;

    static {
        // This block runs after INSTANCE is assigned because static initialisers execute in source
        // order; placed before that field, INSTANCE would still be null here.
        Object b = INSTANCE.getRetrofit().create(ApiService.class);
        apiService = (ApiService) b;
    }

    private RetrofitBuilder() {
    }

    private final Retrofit getRetrofit() {
        OkHttpClient.Builder bVar = new OkHttpClient.Builder();
        bVar.connectTimeout(8, TimeUnit.SECONDS);
        bVar.readTimeout(8, TimeUnit.SECONDS);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        bVar.writeTimeout(50, timeUnit);
        bVar.callTimeout(50, timeUnit);
        okHttpClient = bVar.build();
        Retrofit.Builder bVar2 = new Retrofit.Builder();
        bVar2.baseUrl(new NativeHelper().getBaseUrl());
        bVar2.client(provideOkHttpClient(provideLoggingInterceptor()));
        bVar2.addConverterFactory(GsonConverterFactory.create());
        // Retrofit keeps the last client given to it, so requests go through this
        // timeout-configured client.
        bVar2.client(okHttpClient);
        Retrofit d = bVar2.build();
        return d;
    }

    private final HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and bodies of both requests and responses.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    private final OkHttpClient provideOkHttpClient(HttpLoggingInterceptor httpLoggingInterceptor) {
        OkHttpClient.Builder bVar = new OkHttpClient.Builder();
        bVar.addInterceptor(httpLoggingInterceptor);
        OkHttpClient b = bVar.build();
        return b;
    }

    public static ApiService getApiService() {
        return apiService;
    }
}
