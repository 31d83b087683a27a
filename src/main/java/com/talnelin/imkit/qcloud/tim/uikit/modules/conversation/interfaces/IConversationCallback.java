/*
 * Generic result callback that receives either an error code with a message or a typed result.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces;

public interface IConversationCallback<T> {
    void onError(int errCode, String errMsg);
    void onSuccess(T result);
}
