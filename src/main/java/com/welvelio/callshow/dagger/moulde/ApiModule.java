/*
 * Provides the network stack to the dependency graph: the base URL, one cached OkHttpClient, a
 * Retrofit ThemeApi built on that client with Gson and RxJava adapters, an HttpService on the same
 * client, and a ThemeManager. Each request first passes the header interceptor, which adds device
 * headers and, when the device is offline, restricts the request to the cache. Each response that
 * really comes from the network then has its Cache-Control rewritten, so the shared cache keeps
 * it. Every provider is @Singleton, so one instance of each exists per component.
 */
package com.welvelio.callshow.dagger.moulde;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.welvelio.callshow.CallShowApplication;

import dagger.Module;
import dagger.Provides;

import app.theme.DeviceInfoUtil;
import app.theme.HttpService;
import app.theme.ThemeApi;
import app.theme.ThemeManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 通过Component，为网络层提供参数（URL、Client）
 */

@Module
public class ApiModule {
     /**
      * CallShowApplication passes its application instance here. Only the cache directory is read
      * from it.
      */
     private Context mContext;

    public ApiModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    @Named("base_url")
    public String getBaseUrl() {
        // Every ThemeApi path resolves against this value. Retrofit requires a base URL ending in
        // "/", and so does the setting callshow.api_base_url that replaces it.
        return System.getProperty("callshow.api_base_url", "http://api.example/");
    }

    /**
     * ThemeApi and HttpService both ask for this client by the name base_client, so they share one
     * instance and one disk cache.
     */
    @Provides
    @Singleton
    @Named("base_client")
    public OkHttpClient provideBaseClient() {
        File cacheDirectory = new File(mContext.getCacheDir(), "http");
        // 1024 * 1024 * 50 = 52,428,800 bytes, kept under cacheDir/http.
        Cache cache = new Cache(cacheDirectory, 1024 * 1024 * 50);//50mb

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //缓存时长
        Interceptor headerInterceptor = createHeaderInterceptor();

        // The application interceptor runs for every call, before the cache is consulted. The
        // network interceptor runs only when a request actually goes to the network, so cache hits
        // skip it.
        return builder.cache(cache)
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(createNetworkCacheInterceptor())
                .build();
    }


    @Provides
    @Singleton
    public GsonConverterFactory provideGsonConverterFactory() {
        return GsonConverterFactory.create();
    }

    @Provides
    @Singleton
    public RxJavaCallAdapterFactory provideRxJavaCallAdapterFactory() {
        return RxJavaCallAdapterFactory.create();
    }

    @Provides
    @Singleton
    public ThemeApi provideThemeApi(@Named("base_url") String baseUrl,
                                    @Named("base_client") OkHttpClient okHttpClient,
                                    GsonConverterFactory gsonConverterFactory,
                                    RxJavaCallAdapterFactory rxJavaCallAdapterFactory) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
        return retrofit.create(ThemeApi.class);
    }

    @Provides
    @Singleton
    public ThemeManager provideThemeManager() {
        return new ThemeManager();
    }

    @Provides
    @Singleton
    public HttpService provideHttpService(@Named("base_client") OkHttpClient okHttpClient) {
        return new HttpService(okHttpClient);
    }

    /**
     * header拦截器
     *
     * @return
     */
    @NonNull
    private Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder newBuilder = chain.request().newBuilder();

                // 60 * 60 * 24 * 7 = 604,800 seconds.
                final int maxStale = 60 * 60 * 24 * 7; //缓存7天

                //INTERNET时才从网络获取
                boolean connected = DeviceInfoUtil.isNetworkConnected(CallShowApplication.getInstance());

                // When offline, onlyIfCached with maxStale lets a cached response up to seven days
                // past expiry be used. If nothing suitable is cached, OkHttp answers with a 504
                // instead of going to the network.
                if (!connected) {
                    CacheControl tempCacheControl = new CacheControl.Builder()
                            .onlyIfCached()//只用缓存
                            .maxStale(maxStale, TimeUnit.SECONDS)
                            .build();
                    newBuilder.cacheControl(tempCacheControl);
                }

                String userAgent = DeviceInfoUtil.getUserAgent();
                // The existing User-Agent is removed first, so the request carries exactly one.
                // The other headers are added on top of any the request already has.
                Request request = newBuilder.removeHeader("User-Agent")
                        .addHeader("User-Agent", userAgent)
                        .addHeader("devicename", Build.MODEL)
                        .addHeader("client", "android")
                        .addHeader("vername", DeviceInfoUtil.getVersionName(CallShowApplication.getInstance()))
                        .addHeader("vercode", DeviceInfoUtil.getVersionCode(CallShowApplication.getInstance()))
                        .build();

                return chain.proceed(request);
            }
        };
    }

    /**
     * 网络拦截器
     *
     * @return
     */
    private Interceptor createNetworkCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // cache time
                final int maxAge = 30;// online cache control time 30 seconds
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response.newBuilder().removeHeader("Pragma").removeHeader("Cache-Control").header("Cache-Control", "public, max-age=" + maxAge).build();
            }
        };
    }
}
