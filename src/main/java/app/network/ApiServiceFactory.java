/*
 * Builds a Retrofit client for the AppApi interface. It uses an OkHttp client with 60 second read
 * and write timeouts, a base URL read from NativeHelper, and Gson to map JSON bodies to objects.
 * Each call builds a new client and proxy, so callers that want to share one should keep the
 * result.
 */
package app.network;

import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.helper.NativeHelper;

import java.util.concurrent.TimeUnit;

import app.remote.api.AppApi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {


     /**
      * Builds a new OkHttp client and Retrofit instance on every call, with no caching between
      * calls.
      */
     public static AppApi createService() {

        // HTTP client with two 60 second timeouts
        OkHttpClient okHttpClient = new OkHttpClient.Builder().writeTimeout( 60 , TimeUnit.SECONDS).readTimeout(60 , TimeUnit.SECONDS).build();



        // The builder's setter results are ignored, which works because each setter changes this
        // same builder.
        Retrofit.Builder retrofit =  new Retrofit.Builder();
        // Retrofit rejects a base URL whose path does not end in "/", so the value from
        // NativeHelper must keep that form.
        retrofit.baseUrl(new NativeHelper().getAppBaseUrl());
        retrofit.addConverterFactory(GsonConverterFactory.create());
        retrofit.client(okHttpClient);
        // build() throws if no base URL was set; create() returns a proxy that turns each AppApi
        // method call into an HTTP request.
        return retrofit.build().create(AppApi.class);
    }

}
