/*
 * Base observer for request results. RxJava's onError is final here and sends every Throwable
 * through ApiException.handleException to the ApiException overload. Subclasses override that
 * overload; by default it only logs the code and message.
 */
package com.talnelin.meeting.http.subsciber;

import android.util.Log;

import com.talnelin.meeting.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/** Observer of a request: any failure arrives as an ApiException. */
public abstract class BaseSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        onError(ApiException.handleException(e));
    }

    public void onError(ApiException e) {
        Log.w("EasyHttp", "request failed: " + e.getCode() + " " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
