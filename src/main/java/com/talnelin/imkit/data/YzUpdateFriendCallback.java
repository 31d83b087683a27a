/*
 * Reports a friend update's outcome: success, or an error code with message.
 */
package com.talnelin.imkit.data;

public interface YzUpdateFriendCallback {

    void success();
    void error(int errorCode, String errorMsg);
}
