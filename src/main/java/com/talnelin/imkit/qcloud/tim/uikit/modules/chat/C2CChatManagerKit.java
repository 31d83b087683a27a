/*
 * Holds the single one-to-one chat session that is open, created eagerly, and routes remark
 * changes to its handler only when they concern that chat's peer; destroyChat clears both the chat
 * info and the handler.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat;

import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

/**
 * The open one-to-one chat.
 */
public class C2CChatManagerKit extends ChatManagerKit {
    private static final C2CChatManagerKit instance = new C2CChatManagerKit();
    private ChatInfo mCurrentChatInfo;
    private Chat2C2Handler mChat2C2Handler;

    /** Told when the peer's remark changes. */
    public interface Chat2C2Handler {
        void onChatRemarkChange(String remark);
    }

    public static C2CChatManagerKit getInstance() {
        return instance;
    }

    private C2CChatManagerKit() {
    }

    @Override
    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    @Override
    public void setCurrentChatInfo(ChatInfo info) {
        // Kept locally before the base class receives it, so getCurrentChatInfo answers from this
        // field.
        mCurrentChatInfo = info;
        super.setCurrentChatInfo(info);
    }

    public void setChat2C2Handler(Chat2C2Handler handler) {
        mChat2C2Handler = handler;
    }

    /** Passes a new remark of the peer to the open chat. */
    public void notifyRemarkChanged(String userId, String remark) {
        // Skipped when no handler is set, when no chat is open, or when userId belongs to someone
        // other than the open peer.
        if (mChat2C2Handler != null && mCurrentChatInfo != null && mCurrentChatInfo.getId().equals(userId)) {
            mChat2C2Handler.onChatRemarkChange(remark);
        }
    }

    @Override
    protected boolean isGroup() {
        return false;
    }

    @Override
    public void destroyChat() {
        super.destroyChat();
        mCurrentChatInfo = null;
        mChat2C2Handler = null;
    }
}
