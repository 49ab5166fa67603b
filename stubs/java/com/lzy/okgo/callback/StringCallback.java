/*
 * Stand-in for com.lzy.okgo.callback.StringCallback (OkGo library, not served by any registry here). Holds only the
 * methods the app overrides; all are called on the main thread, in the order onStart, uploadProgress...,
 * downloadProgress, onSuccess or onError, onFinish. No cache is kept, so onCacheSuccess is never called.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class StringCallback {

    public void onStart(Request<String, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<String> response);

    public void onCacheSuccess(Response<String> response) {
    }

    public void onError(Response<String> response) {
        Log.e("OkGo", "request failed", response.getException());
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
