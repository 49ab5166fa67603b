/*
 * Routes each ResponseBean emitted by a Flowable to one of three callbacks. onSuccess is called
 * for http_code "200" with success "true" and non-null data; onApiError for any other code or
 * success value; onHttpError for stream errors. Before either error callback runs, a
 * RequestErrorEvent carrying the message is posted to the default EventBus.
 */
package com.dalletec.igcse.net;

import com.dalletec.igcse.event.RequestErrorEvent;

import io.reactivex.subscribers.ResourceSubscriber;

import org.greenrobot.eventbus.EventBus;

public abstract class NetHandleSubscriber<T> extends ResourceSubscriber<ResponseBean<T>> {

    public void onSuccess(T bean, Pagination pagination) {}

    public void onApiError(String errorMsg) {}
    //网络错误
    public void onHttpError(String errorMsg) {}


    @Override
    public void onNext(ResponseBean<T> bean) {
        if (bean.getHttp_code().equals("200")) {
            if (bean.getSuccess().equals("true")) {
                    // With "200" and "true" but null data, no callback runs at all.
                    if (null != bean.getData()) {
                        onSuccess(bean.getData(), bean.getPagination());
                    }

            } else {
                EventBus.getDefault().post(new RequestErrorEvent(bean.getMsg()));
                onApiError(bean.getMsg());
            }
        } else {
            EventBus.getDefault().post(new RequestErrorEvent(bean.getMsg()));
            onApiError(bean.getMsg());
        }

        // onComplete is also called directly after each item and each error; here its body is
        // empty.
        onComplete();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {
        EventBus.getDefault().post(new RequestErrorEvent(throwable.getMessage()));
        onHttpError(throwable.getMessage());
        onComplete();
    }


}
