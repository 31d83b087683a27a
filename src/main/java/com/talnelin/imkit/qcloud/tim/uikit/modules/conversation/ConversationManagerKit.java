package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.factory.IMConversationFactory;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzChatType;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzConversationDataListener;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzMessageWatcher;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationResult;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.DraftInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's conversations: paged loading, unread counts, pinning, deletion, and the
 * watchers told when any of these change.
 */
public class ConversationManagerKit extends BaseConversationManagerKit {
    private static final int PAGE_SIZE = 100;
    private static final ConversationManagerKit instance = new ConversationManagerKit();
    private final List<YzMessageWatcher> mUnreadWatchers = new CopyOnWriteArrayList<>();
    private final Set<String> mTopIds = new HashSet<>();
    /** Ids of group conversations seen so far, to tell group ids from user ids. */
    private final Set<String> mGroupIds = new HashSet<>();
    private int mUnreadTotal;

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    private ConversationManagerKit() {
    }

    private static String toConversationId(String id, boolean group) {
        return (group ? "group_" : "c2c_") + id;
    }

    /** One page of conversations of the given kind; nextSeq is -1 after the last page. */
    public void loadConversation(long nextSeq, final YzChatType type, final IConversationCallback<ConversationResult> callBack) {
        V2TIMManager.getConversationManager().getConversationList(Math.max(nextSeq, 0), PAGE_SIZE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<IMConversation> list = new ArrayList<>();
                long unread = 0;
                for (V2TIMConversation conversation : result.getConversationList()) {
                    if (conversation.getType() == V2TIMConversation.V2TIM_C2C
                            && SpecialUserManager.getInstance().shouldHideInConversationList(conversation.getUserID())) {
                        continue;
                    }
                    IMConversation c = IMConversationFactory.createIMConversation(conversation);
                    if (c == null) {
                        continue;
                    }
                    if (type == YzChatType.ALL || (type == YzChatType.GROUP) == c.isGroup()) {
                        unread += c.getUnRead();
                        list.add(c);
                    }
                }
                ConversationResult r = new ConversationResult();
                r.setConversations(sortConversations(list));
                r.setUnread(unread);
                r.setNextSeq(result.isFinished() ? -1 : result.getNextSeq());
                if (callBack != null) {
                    callBack.onSuccess(r);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    /** id is a user or group id, or a full conversation id. */
    public void getConversation(final String id, final IConversationCallback<IMConversation> callBack) {
        if (TextUtils.isEmpty(id)) {
            callBack.onError(-1, "ID cannot be empty");
            return;
        }
        final boolean full = id.startsWith("c2c_") || id.startsWith("group_");
        V2TIMManager.getConversationManager().getConversation(full ? id : toConversationId(id, false), new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                callBack.onSuccess(IMConversationFactory.createIMConversation(conversation));
            }

            @Override
            public void onError(int code, String desc) {
                if (full) {
                    callBack.onError(code, desc);
                    return;
                }
                V2TIMManager.getConversationManager().getConversation(toConversationId(id, true), new V2TIMValueCallback<V2TIMConversation>() {
                    @Override
                    public void onSuccess(V2TIMConversation conversation) {
                        callBack.onSuccess(IMConversationFactory.createIMConversation(conversation));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(code, desc);
                    }
                });
            }
        });
    }

    public ConversationInfo TIMConversation2ConversationInfo(final V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setType(conversation.getType());
        info.setGroup(group);
        info.setConversationId(conversation.getConversationID());
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setTitle(TextUtils.isEmpty(conversation.getShowName()) ? info.getId() : conversation.getShowName());
        info.setGroupType(conversation.getGroupType());
        info.setUnRead(conversation.getUnreadCount());
        info.setTop(conversation.isPinned());
        info.setRevOpt(conversation.getRecvOpt() != V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE);
        info.setLastMessage(conversation.getLastMessage());
        if (conversation.getLastMessage() != null) {
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
        }
        if (!TextUtils.isEmpty(conversation.getDraftText())) {
            DraftInfo draft = new DraftInfo();
            draft.setDraftText(conversation.getDraftText());
            draft.setDraftTime(conversation.getDraftTimestamp());
            info.setDraft(draft);
            info.setLastMessageTime(Math.max(info.getLastMessageTime(), conversation.getDraftTimestamp()));
        }
        List<Object> icons = new ArrayList<>();
        String face = conversation.getFaceUrl();
        if (TextUtils.isEmpty(face) && group) {
            face = getGroupConversationAvatar(conversation.getConversationID());
        }
        if (!TextUtils.isEmpty(face)) {
            icons.add(face);
        }
        info.setIconUrlList(icons);
        info.setAtInfoText(atInfoText(conversation.getGroupAtInfoList()));
        synchronized (mTopIds) {
            if (group) {
                mGroupIds.add(info.getId());
            }
            if (conversation.isPinned()) {
                mTopIds.add(info.getId());
            } else {
                mTopIds.remove(info.getId());
            }
        }
        return info;
    }

    private static String atInfoText(List<V2TIMGroupAtInfo> atInfos) {
        boolean atMe = false;
        boolean atAll = false;
        if (atInfos != null) {
            for (V2TIMGroupAtInfo at : atInfos) {
                if (at.getAtType() == V2TIMGroupAtInfo.TIM_AT_ME) {
                    atMe = true;
                } else if (at.getAtType() == V2TIMGroupAtInfo.TIM_AT_ALL) {
                    atAll = true;
                } else if (at.getAtType() == V2TIMGroupAtInfo.TIM_AT_ALL_AT_ME) {
                    atMe = true;
                    atAll = true;
                }
            }
        }
        if (atMe && atAll) {
            return "[有人@我][@所有人]";
        } else if (atMe) {
            return "[有人@我]";
        } else if (atAll) {
            return "[@所有人]";
        }
        return "";
    }

    /** Counts unread messages of one-to-one and group chats over every page. */
    public void conversationUnRead(final YzConversationDataListener listener) {
        countUnread(0, new long[2], listener);
    }

    private void countUnread(long seq, final long[] counts, final YzConversationDataListener listener) {
        loadConversation(seq, YzChatType.ALL, new IConversationCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                for (IMConversation c : result.getConversations()) {
                    if (c.isRevOpt()) {
                        continue;
                    }
                    counts[c.isGroup() ? 1 : 0] += c.getUnRead();
                }
                if (result.getNextSeq() != -1) {
                    countUnread(result.getNextSeq(), counts, listener);
                } else if (listener != null) {
                    listener.onUnReadCount(counts[0], counts[1]);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onUnReadCount(counts[0], counts[1]);
                }
            }
        });
    }

    /** id is a user or group id, or a full conversation id. */
    public void deleteConversation(final String id, final IConversationCallback<Void> callBack) {
        String conversationId = id;
        if (!id.startsWith("c2c_") && !id.startsWith("group_")) {
            conversationId = toConversationId(id, isKnownGroup(id));
        }
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
                notifyConversationChanged();
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    private boolean isKnownGroup(String id) {
        synchronized (mTopIds) {
            return mGroupIds.contains(id);
        }
    }

    /** id is a user or group id. */
    public boolean isTopConversation(String id) {
        synchronized (mTopIds) {
            return mTopIds.contains(id);
        }
    }

    /** Pins or unpins a one-to-one chat (user id) or a group chat (group id). */
    public void setConversationTop(final String id, final boolean isTop, final IUIKitCallBack callBack) {
        final boolean group = isKnownGroup(id);
        V2TIMManager.getConversationManager().pinConversation(toConversationId(id, group), isTop, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                synchronized (mTopIds) {
                    if (isTop) {
                        mTopIds.add(id);
                    } else {
                        mTopIds.remove(id);
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("ConversationManagerKit", code, desc);
                }
            }
        });
    }

    public void addMessageWatcher(YzMessageWatcher messageWatcher) {
        if (!mUnreadWatchers.contains(messageWatcher)) {
            mUnreadWatchers.add(messageWatcher);
            messageWatcher.updateUnread(mUnreadTotal);
        }
    }

    public void removeMessageWatcher(YzMessageWatcher messageWatcher) {
        mUnreadWatchers.remove(messageWatcher);
    }

    /** Called by TUIKitImpl when the SDK reports changed conversations. */
    public void onRefreshConversation(List<V2TIMConversation> conversations) {
        for (V2TIMConversation c : conversations) {
            TIMConversation2ConversationInfo(c);
        }
        notifyConversationChanged();
    }

    /** Called by TUIKitImpl when the SDK reports a new unread total. */
    public void updateTotalUnread(int count) {
        mUnreadTotal = count;
        for (YzMessageWatcher w : mUnreadWatchers) {
            w.updateUnread(count);
        }
    }

    public int getUnreadTotal() {
        return mUnreadTotal;
    }

    private void notifyConversationChanged() {
        for (YzMessageWatcher w : mUnreadWatchers) {
            w.updateConversion();
        }
    }

    /** Forgets the logged-out user's state. */
    public void destroyConversation() {
        synchronized (mTopIds) {
            mTopIds.clear();
            mGroupIds.clear();
        }
        updateTotalUnread(0);
    }
}
