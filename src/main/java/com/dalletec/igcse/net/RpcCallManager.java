/*
 * Subscribes each request stream on the Android main thread and keeps every resulting subscription
 * in one shared CompositeDisposable, so that unSubscribeAll can cancel all of them together.
 */
package com.dalletec.igcse.net;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.ResourceSubscriber;

/**
 * 管理接口请求的封装类，用了RXJAVA,单次请求也可以使用
 */

public interface RpcCallManager {
    void manageRpcCall(Flowable rpcObservable, ResourceSubscriber rpcSubscriber);

    final class RpcCallManagerImpl implements RpcCallManager {

        private final CompositeDisposable mCompositeSubscription = new CompositeDisposable();


        @Override
        public void manageRpcCall(Flowable rpcObservable, ResourceSubscriber rpcSubscriber) {
            mCompositeSubscription.add(
                    (Disposable) rpcObservable.observeOn(AndroidSchedulers.mainThread()).subscribeWith(rpcSubscriber));
        }


        public final void unSubscribeAll() {
            // A disposed composite disposes anything added to it later, so manageRpcCall cannot be
            // reused after this call.
            mCompositeSubscription.dispose();
        }

    }

}
