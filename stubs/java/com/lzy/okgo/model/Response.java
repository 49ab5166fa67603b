/*
 * Stand-in for com.lzy.okgo.model.Response (OkGo library, not served by any registry here). Holds only what the app
 * calls: body() and getException() (Kotlin: response.exception).
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }
}
