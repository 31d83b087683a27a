/*
 * Applies the same success/fail split as DisposableNetworkObserver but implements SingleObserver
 * directly. A successful BaseResponse hands its data to success. A failed one becomes an
 * MWNetworkException with isNetWork false. Transport errors are classified in onError.
 */
package com.talnelin.api.open.service;

import android.accounts.NetworkErrorException;

import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class NetworkObserver<T> implements SingleObserver<BaseResponse<T>> {

    public abstract void success(T data);

    public abstract void fail(Throwable e,boolean isNetWork);

    /**
     * The Disposable is discarded, so this observer gives no way to cancel its subscription;
     * DisposableNetworkObserver is the variant that can be disposed.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onSuccess(@NonNull BaseResponse<T> tBaseResponse) {
        if (tBaseResponse.isSuccess()) {
            success(tBaseResponse.getData());
        } else {
            fail(new MWNetworkException(tBaseResponse.getCode(),tBaseResponse.getMsg()),false);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Only these five exception types set isNetWork; other errors pass false.
        fail(e, e instanceof ConnectException || e instanceof TimeoutException ||
                e instanceof SocketTimeoutException ||
                e instanceof NetworkErrorException || e instanceof UnknownHostException);
    }
}
