/*
 * Layout contract for the conversation screen. It deletes a conversation or clears its messages
 * given the conversation and its list position, pins one to the top with a completion callback,
 * and exposes the conversation list view.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces;

import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.base.ILayout;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

public interface IConversationLayout extends ILayout {
    void deleteConversation(int position, IMConversation conversation);
    void clearConversationMessage(int position, IMConversation conversation);
    void setConversationTop(IMConversation conversation, IUIKitCallBack callBack);
    ConversationListLayout getConversationList();
}
