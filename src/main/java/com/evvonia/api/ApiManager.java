/*
 * Holds one Retrofit instance built on OkHttp, with Gson conversion and RxJava calls that
 * subscribe on the IO scheduler. sharedInstance reads the base-address setting on every call. When
 * the setting is present and differs from the current base, it builds a new instance; services
 * created earlier keep the old one. When the setting is given, an interceptor rewrites each
 * request's scheme, host and port to match it.
 */
package com.evvonia.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit services of the shop's server and runs their calls off the main thread.
 * The server's address is the setting {@value #BASE_URL_PROPERTY}; with it given, requests that
 * name another address in their annotation go to that server too.
 */
public class ApiManager {
    public static final String BASE_URL_PROPERTY = "shop.api.base";
    private static final String DEFAULT_BASE_URL = "http://api.shop.example/";
    private static ApiManager sInstance;
    private final Retrofit mRetrofit;

    /**
     * configured is the parsed setting or null; null means the default address is used and no
     * requests are rewritten.
     */
    private ApiManager(String baseUrl, final HttpUrl configured) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (configured != null) {
            client.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Only the scheme, host and port are replaced, so a request's path and query
                    // stay as written, even when its annotation named a full address.
                    HttpUrl url = request.url().newBuilder().scheme(configured.scheme())
                            .host(configured.host()).port(configured.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    public static synchronized ApiManager sharedInstance() {
        String configured = System.getProperty(BASE_URL_PROPERTY);
        // The setting is compared as text with Retrofit's printed form of the base, so it matches
        // only when it is written the same way, trailing slash included.
        if (sInstance == null || (configured != null && !configured.equals(sInstance.mRetrofit.baseUrl().toString()))) {
            sInstance = new ApiManager(configured != null ? configured : DEFAULT_BASE_URL,
                    configured != null ? HttpUrl.parse(configured) : null);
        }
        return sInstance;
    }

    public <S> S createService(Class<S> service) {
        return mRetrofit.create(service);
    }

    public <T> Observable<T> threadHandle(Observable<T> observable) {
        // Calls from createService already subscribe on IO. For them, the part that matters here
        // is delivering results on the main thread, where views may be touched.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
