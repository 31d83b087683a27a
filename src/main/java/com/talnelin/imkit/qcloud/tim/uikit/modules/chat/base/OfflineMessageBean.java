package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;

/**
 * What a sent message carries for the vendor push (the push "ext"), so that tapping the
 * notification opens the sender's chat. chatType is V2TIMConversation.V2TIM_C2C or V2TIM_GROUP;
 * for a group, sender is the group id.
 */
public class OfflineMessageBean {
    public static final int DEFAULT_VERSION = 1;

    public int version = DEFAULT_VERSION;
    public int chatType = V2TIMConversation.V2TIM_C2C;
    public int action = 1;
    public String sender = "";
    public String nickname = "";
    public String faceUrl = "";
    public String content = "";
    public long sendTime = 0;
}
