/*
 * Generic asynchronous result callback that delivers a value of type T on success, or an error
 * code and description.
 */
package com.talnelin.imkit.model.element;

public interface IMElementCallback<T> {
    void onSuccess(T result);
    void onError(int code, String desc);
}
