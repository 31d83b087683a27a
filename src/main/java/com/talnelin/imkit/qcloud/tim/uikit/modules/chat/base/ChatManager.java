/*
 * Holds the current chat and picks the C2C or group manager kit for it. That kit is also
 * registered as the message sender. setChatInfo must run first: before it does, getChatManagerKit
 * returns null, and clearMessages and destroyChat do nothing. One shared instance is created
 * lazily by getInstance.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.base.YzChatKitListenerManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;

/**
 * 聊天信息管理类
 */
public class ChatManager {

    private C2CChatManagerKit mC2CChatManager;
    private GroupChatManagerKit mGroupChatManager;
    private ChatInfo mChatInfo;
    private static ChatManager singleton = null;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static ChatManager getInstance(){
        if(singleton == null){
            synchronized (ChatManager.class){
                if(singleton == null){
                    singleton = new ChatManager();
                }
            }
        }
        return singleton;
    }

    public ChatInfo getChatInfo(){
        return mChatInfo;
    }

    public void clearMessages(String id, boolean isGroup) {
        ChatManagerKit chatManagerKit = getChatManagerKit();
        if (chatManagerKit != null) {
            chatManagerKit.clearMessages(id,isGroup);
        }
    }

    public void destroyChat() {
        ChatManagerKit chatManagerKit = getChatManagerKit();
        if (chatManagerKit != null){
            chatManagerKit.destroyChat();
        }
    }


    /**
     * Example: a V2TIM_C2C type gives the C2C kit. Any other type gives the group kit, which is
     * still null if setChatInfo has only ever stored C2C chats.
     */
    public ChatManagerKit getChatManagerKit() {
        if(mChatInfo == null){
            return null;
        }
        // type 1: C2C chat, otherwise group chat
        if(mChatInfo.getType() == V2TIMConversation.V2TIM_C2C){
            return mC2CChatManager;
        }
        return mGroupChatManager;
    }

    public void setChatInfo(ChatInfo chatInfo ,GroupChatManagerKit.GroupNotifyHandler groupHandler, C2CChatManagerKit.Chat2C2Handler c2cHandler) {
        mChatInfo = chatInfo;
        // Any type other than C2C counts as a group here, which matches getChatManagerKit.
        boolean isGroup = chatInfo.getType() != V2TIMConversation.V2TIM_C2C;
        if (isGroup) {
            // The group kit receives a new GroupInfo that carries only the chat's id and name.
            GroupInfo groupInfo = new GroupInfo();
            groupInfo.setId(chatInfo.getId());
            groupInfo.setChatName(chatInfo.getChatName());
            mGroupChatManager = GroupChatManagerKit.getInstance();
            mGroupChatManager.setGroupHandler(groupHandler);
            mGroupChatManager.setCurrentChatInfo(groupInfo);
            // The kit set last becomes the listener manager's sender. The other kit field keeps
            // its earlier value.
            YzChatKitListenerManager.getInstance().setMessageSender(mGroupChatManager);
        }else {
            mC2CChatManager = C2CChatManagerKit.getInstance();
            mC2CChatManager.setCurrentChatInfo(chatInfo);
            mC2CChatManager.setChat2C2Handler(c2cHandler);
            YzChatKitListenerManager.getInstance().setMessageSender(mC2CChatManager);
        }
    }

    /**
     * Runs only when a group kit has been set and the current chat is V2TIM_GROUP. Otherwise the
     * callback is never called.
     */
    public void loadApplyList(IUIKitCallBack callBack) {
        // type 2: group chat
        if (mGroupChatManager != null && mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP){
            mGroupChatManager.getProvider().loadGroupApplies(callBack);
        }
    }
}
