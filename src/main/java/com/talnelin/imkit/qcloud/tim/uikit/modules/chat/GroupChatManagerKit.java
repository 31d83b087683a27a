/*
 * Keeps the single open group chat and turns SDK group events into calls on its
 * GroupNotifyHandler. The instance is created on the first getInstance and registers its group
 * listener once, in the constructor. Each listener method first checks that a handler is set and
 * that the event's group is the open one, so after destroyChat clears both, events are dropped.
 * setCurrentChatInfo also hands the group to the shared GroupInfoProvider, which is used to reload
 * join requests.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;

import java.util.List;

/**
 * The open group chat, with the group events it passes on to its handler.
 */
public class GroupChatManagerKit extends ChatManagerKit {
    private static GroupChatManagerKit instance;
    private GroupInfo mCurrentChatInfo;
    private GroupNotifyHandler mGroupHandler;
    /**
     * One provider for the life of the instance; it is pointed at whichever group is set current.
     */
    private final GroupInfoProvider mGroupInfoProvider = new GroupInfoProvider();

    /** Told about changes of the open group. */
    public interface GroupNotifyHandler {
        void onGroupForceExit();

        void onGroupNameChanged(String newName);

        void onApplied(int size);
    }

    private final V2TIMGroupListener mGroupListener = new V2TIMGroupListener() {
        @Override
        public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {
            if (mGroupHandler != null && isOpen(groupID)
                    && member.getUserID().equals(V2TIMManager.getInstance().getLoginUser())) {
                mGroupHandler.onGroupForceExit();
            }
        }

        @Override
        public void onMemberKicked(String groupID, V2TIMGroupMemberInfo opUser, List<V2TIMGroupMemberInfo> memberList) {
            if (mGroupHandler == null || !isOpen(groupID)) {
                return;
            }
            String self = V2TIMManager.getInstance().getLoginUser();
            for (V2TIMGroupMemberInfo m : memberList) {
                // Returns at the first match, so a kick list naming the user raises one forced
                // exit.
                if (m.getUserID().equals(self)) {
                    mGroupHandler.onGroupForceExit();
                    return;
                }
            }
        }

        @Override
        public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
            if (mGroupHandler != null && isOpen(groupID)) {
                mGroupHandler.onGroupForceExit();
            }
        }

        @Override
        public void onGroupInfoChanged(String groupID, List<V2TIMGroupChangeInfo> changeInfos) {
            if (mGroupHandler == null || !isOpen(groupID)) {
                return;
            }
            for (V2TIMGroupChangeInfo c : changeInfos) {
                // Only name changes are passed on, one call per name entry; other kinds of change
                // are ignored.
                if (c.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME) {
                    mGroupHandler.onGroupNameChanged(c.getValue());
                }
            }
        }

        @Override
        public void onReceiveJoinApplication(String groupID, V2TIMGroupMemberInfo member, String opReason) {
            if (mGroupHandler != null && isOpen(groupID)) {
                // The whole pending application list is reloaded and its size reported, rather
                // than counting just this request.
                mGroupInfoProvider.loadGroupApplies(new com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Checked again because the chat may have closed while the load was
                        // running; a failed load reports nothing.
                        if (mGroupHandler != null) {
                            mGroupHandler.onApplied(((List<?>) data).size());
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                    }
                });
            }
        }
    };

    public static GroupChatManagerKit getInstance() {
        // Created lazily on first use; the constructor registers the group listener, so there is
        // one registration per instance.
        if (instance == null) {
            instance = new GroupChatManagerKit();
        }
        return instance;
    }

    private GroupChatManagerKit() {
        V2TIMManager.getInstance().addGroupListener(mGroupListener);
    }

    private boolean isOpen(String groupID) {
        return mCurrentChatInfo != null && mCurrentChatInfo.getId().equals(groupID);
    }

    /** Sends a tips (custom) message to a group without showing it in the open chat. */
    public static void sendTipsMessage(String groupId, V2TIMMessage message) {
        // A null receiver with a group id sends to the group. The message goes straight to the SDK
        // rather than through this manager, with default priority, not limited to online users and
        // with no offline push info. Every callback is empty, so success and failure are both
        // silent.
        V2TIMManager.getMessageManager().sendMessage(message, null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    @Override
    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    @Override
    public void setCurrentChatInfo(ChatInfo info) {
        // The cast requires a GroupInfo; any other ChatInfo throws ClassCastException.
        mCurrentChatInfo = (GroupInfo) info;
        mGroupInfoProvider.setGroupInfo(mCurrentChatInfo);
        super.setCurrentChatInfo(info);
    }

    public void setGroupHandler(GroupNotifyHandler handler) {
        mGroupHandler = handler;
    }

    public GroupInfoProvider getProvider() {
        return mGroupInfoProvider;
    }

    @Override
    protected boolean isGroup() {
        return true;
    }

    @Override
    public void destroyChat() {
        super.destroyChat();
        mCurrentChatInfo = null;
        mGroupHandler = null;
    }
}
