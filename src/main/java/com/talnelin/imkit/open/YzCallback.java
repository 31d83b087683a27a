/*
 * A result callback with no payload: success, or an error code and description.
 */
package com.talnelin.imkit.open;

public interface YzCallback {
    void onSuccess();

    void onError(int code, String desc);
}
