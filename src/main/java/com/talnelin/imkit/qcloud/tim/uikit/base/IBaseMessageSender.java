package com.talnelin.imkit.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;

/**
 * 功能描述：消息发送接口
 */
public interface IBaseMessageSender {

    /**
     * 发送消息
     * @param info 消息接收者信息
     * @param text 消息
     */
    void sendMessage(final IBaseInfo info, V2TIMOfflinePushInfo pushInfo, String text, boolean onlineUserOnly, boolean needReadReceipt, final IUIKitCallBack callBack);
}
