package app.network;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper.NativeHelper;

import java.util.concurrent.TimeUnit;

import app.remote.api.AppApi;

import s.x;

import v.s_2;

public class ApiServiceFactory {


     /**
      * Builds a fresh client and API proxy on each call, and the base URL comes from NativeHelper
      * at that moment.
      */
     public static AppApi createService() {

        // HTTP client with two 60 second timeouts
        x okHttpClient = new x.b().e( 60 , TimeUnit.SECONDS).d(60 , TimeUnit.SECONDS).b();



        s_2.b retrofit =  new s_2.b();
        // The base URL is read each time the service is built, not cached.
        retrofit.b(new NativeHelper().getAppBaseUrl());
        retrofit.a(v.x.a.a.f());
        retrofit.f(okHttpClient);
        return retrofit.d().b(AppApi.class);
    }

}
