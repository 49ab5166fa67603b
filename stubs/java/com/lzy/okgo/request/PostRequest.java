/*
 * Stand-in for com.lzy.okgo.request.PostRequest (OkGo library, not served by any registry here): the request
 * OkGo.post<T>(url) returns; all the members the app calls are in request.base.Request.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }
}
