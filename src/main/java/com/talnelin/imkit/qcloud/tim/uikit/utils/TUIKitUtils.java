/*
 * Decides whether an IM message should skip notification: only messages whose custom element
 * carries a payload that MessageInfoUtil classifies as typing or as online-ignored dialing are
 * ignored.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class TUIKitUtils {

    public static boolean ignoreNotification(V2TIMMessage v2TIMMessage) {
        // A null message, a missing custom element or a missing payload all mean the message is
        // notified normally.
        if (v2TIMMessage == null)
            return false;

        V2TIMCustomElem custom = v2TIMMessage.getCustomElem();
        if (custom == null)
            return false;

        byte[] data = custom.getData();
        if (data == null)
            return false;

        return MessageInfoUtil.isTyping(data) || MessageInfoUtil.isOnlineIgnoredDialing(data);
    }
}
