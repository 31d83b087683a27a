/*
 * Like a plain result callback, except that success delivers a value of type T.
 */
package com.talnelin.imkit.open;

public interface YzDataCallback<T> {
    void onSuccess(T data);

    void onError(int code, String desc);
}
