/*
 * Stand-in for com.lzy.okgo.OkGo (OkGo library, not served by any registry here). Holds only what the app calls:
 * OkGo.post<T>(url). Requests run on one shared OkHttp 3 client; callbacks are delivered on the main thread.
 */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Shared client for the requests of this package (uploads may take a while). */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Runs the callback code on the main thread. */
    public static synchronized void runOnMain(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
