package com.rallerio.model.api;

import com.rallerio.setting.util.LogUtil;

import rx.Subscriber;

/**
 * Base subscriber of the backend calls. Subclasses override what they need and may call super;
 * the base only logs errors.
 */
public class ApiSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.log("ApiSubscriber onError: " + e);
    }

    @Override
    public void onNext(T t) {
    }
}
