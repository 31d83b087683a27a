/*
 * Builds the kit's IMConversation objects. SDK conversations are converted into ConversationInfo
 * through ConversationManagerKit. For one-to-one chats, the title is replaced with the friend
 * remark from IMFriendManager when one is set.
 */
package com.talnelin.imkit.model.factory;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * @功能:会话工厂类
 */
public class IMConversationFactory {

    public static IMConversation createIMConversation(V2TIMConversation conversation) {
        return createIMConversation(ConversationManagerKit.getInstance().TIMConversation2ConversationInfo(conversation));
    }

    /**
     * Returns null for null input. The given ConversationInfo's title is changed in place, so
     * group chats and friends without a remark keep their existing title.
     */
    public static IMConversation createIMConversation(ConversationInfo conversationInfo) {
        if (conversationInfo == null) {
            return null;
        }
        if (!conversationInfo.isGroup()) {
            String remark = IMFriendManager.getInstance().getFriendRemark(conversationInfo.getId());
            if (!TextUtils.isEmpty(remark)) {
                conversationInfo.setTitle(remark);
            }
        }
        return new IMConversation(conversationInfo);
    }

}
