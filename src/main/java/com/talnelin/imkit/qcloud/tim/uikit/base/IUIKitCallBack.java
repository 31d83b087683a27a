/*
 * Generic UI callback: success carries data, failure carries module, code and message.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

/**
 * 功能描述：通用UI回调接口
 */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);

}
