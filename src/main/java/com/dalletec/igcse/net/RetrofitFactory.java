/*
 * Builds Retrofit service proxies that decode JSON with Gson and return RxJava 2 Flowables that
 * subscribe on a new thread. Each createService call makes a fresh OkHttpClient. Its first
 * interceptor adds charset and form content-type headers and, when needToken is set, an
 * Authorization header; a second interceptor logs request and response headers.
 */
package com.dalletec.igcse.net;

import android.content.Context;

import com.dalletec.igcse.BuildConfig;
import com.dalletec.igcse.DalletecApplication;
import com.dalletec.igcse.util.LogUtils;
import com.dalletec.igcse.util.SharedPreferencesHelper;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    public static final String TAG = RetrofitFactory.class.getSimpleName();


    private Context mContext ;
    /**
     * The base URL is read when this method is called, so a change to the server.url property
     * affects only services created afterwards.
     */
    public final <T> T createService(Class<T> serviceClass, boolean needToken,  Context mContext) {
        this.mContext = mContext;
            String basurl = baseUrl();

        // Schedulers.newThread() runs each subscription on its own new thread, so results arrive
        // off the main thread unless the caller switches threads.
        return new Retrofit.Builder()
                .baseUrl(basurl)
                .client(createClient(needToken))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.newThread()))
                .build()
                .create(serviceClass);
    }

    /** BuildConfig.SERVER_URL unless the JVM property server.url is given. */
    public static String baseUrl() {
        return System.getProperty("server.url", BuildConfig.SERVER_URL);
    }

    private  final OkHttpClient createClient(final boolean needToken) {
        HttpLoggingInterceptor mLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {

                LogUtils.logLarge(TAG, message);

            }
        });
        // HEADERS level logs request and response lines and headers, never bodies (codes, tokens).
        mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);//这行还可以换成别的日志级别
        // keep the access token out of the logs
        mLoggingInterceptor.redactHeader("Authorization");
        // The connect timeout is 200000 ms (200 s); read and write timeouts are 60 s each.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(200000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)


                .addInterceptor(new Interceptor() {
                    // This interceptor is added before the logger, so the logged headers already
                    // include the ones added here.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder =original.newBuilder().addHeader("Accept-Charset", "utf-8");
                        requestBuilder.addHeader( "Content-Type", "application/x-www-form-urlencoded");
                        requestBuilder.addHeader( "contentType", "utf-8");

                        if (needToken) {
                            // The stored token_type string followed by the access_token string,
                            // read from preferences on every request, so a token saved after the
                            // service was created is still sent.
                            requestBuilder.addHeader("Authorization",
                                    SharedPreferencesHelper.getInstance(DalletecApplication.getContext()).getStringValue("token_type") +
                                    SharedPreferencesHelper.getInstance(DalletecApplication.getContext()).getStringValue("access_token"));
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .addInterceptor(mLoggingInterceptor)
                .build();
        return okHttpClient;
    }
}
