/*
 * Callback that reports either success data or an error's module, code and message.
 */
package com.aldavex.qcloud.tim.uikit.base;

public interface IUIKitCallBack {

    void onError(String module, int errCode, String errMsg);

    void onSuccess(Object data);
}
