/*
 * Turns a Single<BaseResponse<T>> result into two callbacks: success receives the payload when the
 * response reports success, and fail receives everything else. A response whose isSuccess is false
 * becomes an MWNetworkException carrying its code and message, with isNetWork false. Transport
 * errors arrive through onError instead. Because this is a DisposableSingleObserver, it can be
 * disposed to drop a pending result.
 */
package com.talnelin.api.open.service;

import android.accounts.NetworkErrorException;

import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class DisposableNetworkObserver<T> extends DisposableSingleObserver<BaseResponse<T>> {

    public abstract void success(T data);

    public abstract void fail(Throwable e,boolean isNetWork);

    @Override
    public void onSuccess(@NonNull BaseResponse<T> tBaseResponse) {
        // getData is passed as is, so with BaseResponse<Void> success always receives null.
        if (tBaseResponse.isSuccess()) {
            success(tBaseResponse.getData());
        } else {
            fail(new MWNetworkException(tBaseResponse.getCode(),tBaseResponse.getMsg()),false);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Only these five types count as network failures; any other error, such as a parse error,
        // passes false.
        fail(e, e instanceof ConnectException || e instanceof TimeoutException ||
                e instanceof SocketTimeoutException ||
                e instanceof NetworkErrorException || e instanceof UnknownHostException);
    }
}
