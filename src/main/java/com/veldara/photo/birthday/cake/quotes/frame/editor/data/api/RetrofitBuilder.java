package com.veldara.photo.birthday.cake.quotes.frame.editor.data.api;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper.NativeHelper;

import java.util.concurrent.TimeUnit;

import com.veldara.photo.birthday.cake.quotes.frame.editor.network.api.ApiService;

import okhttp3.logging.HttpLoggingInterceptor;

import s.x;

import v.s_2;
import v.x.a.a;

public final class RetrofitBuilder {
    private static final ApiService apiService;
    public static final RetrofitBuilder INSTANCE = new RetrofitBuilder();
    private static x okHttpClient;

    static {
        // The API service is built once in the static initialiser, so a bad base URL fails when
        // the class loads.
        Object b = INSTANCE.getRetrofit().b(ApiService.class);
        apiService = (ApiService) b;
    }

    private RetrofitBuilder() {
    }

    private final s_2 getRetrofit() {
        x.b bVar = new x.b();
        // Per the OkHttp builder order: 8 s connect and 8 s read, then 50 s for the next two
        // timeouts.
        bVar.c(8, TimeUnit.SECONDS);
        bVar.d(8, TimeUnit.SECONDS);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        bVar.e(50, timeUnit);
        bVar.f(50, timeUnit);
        okHttpClient = bVar.b();
        s_2.b bVar2 = new s_2.b();
        bVar2.b(new NativeHelper().getBaseUrl());
        // This client with the logging interceptor is replaced by the later call on the same
        // setter, so the timeout client built above is the one used.
        bVar2.f(provideOkHttpClient(provideLoggingInterceptor()));
        // The converter factory is registered before build; the base URL must be set or build
        // fails.
        bVar2.a(a.f());
        bVar2.f(okHttpClient);
        s_2 d = bVar2.d();
        return d;
    }

    private final HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.e(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    private final x provideOkHttpClient(HttpLoggingInterceptor httpLoggingInterceptor) {
        x.b bVar = new x.b();
        bVar.a(httpLoggingInterceptor);
        x b = bVar.b();
        return b;
    }

    public final ApiService getApiService() {
        return apiService;
    }
}
