/*
 * Binds one open chat to the IM SDK's message manager. setCurrentChatInfo creates a fresh
 * ChatProvider, registers mMsgListener once and marks the chat read; from then on, incoming
 * messages of that chat are converted and appended to the provider. Loading history, sending,
 * forwarding, deleting and revoking each call V2TIMManager's message manager and then copy the
 * result into mCurrentProvider, which is null before a chat is set and after destroyChat.
 * Subclasses supply getCurrentChatInfo and isGroup, which decide both the message filter and the
 * send target, and mIsLoading lets only one history request run at a time.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMessageReadMemberList;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.base.IBaseInfo;
import com.talnelin.imkit.qcloud.tim.uikit.base.IBaseMessageSender;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BackgroundTasks;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads, sends, forwards and deletes the messages of one open chat, and keeps its ChatProvider
 * up to date with messages that arrive or are revoked.
 */
public abstract class ChatManagerKit implements IBaseMessageSender {
    /**
     * Passed as the module argument of every IUIKitCallBack.onError call in this class.
     */
    protected static final String MODULE = "ChatManagerKit";
    /**
     * Replaced by each setCurrentChatInfo and set to null by destroyChat. SDK answers can arrive
     * after the chat is closed, so the callbacks check it before touching it.
     */
    protected ChatProvider mCurrentProvider;
    /**
     * True while a history request is in flight. It is cleared in both branches of the load
     * callback and by destroyChat.
     */
    protected boolean mIsLoading;
    /**
     * Guards addAdvancedMsgListener, so repeated setCurrentChatInfo calls register mMsgListener
     * only once.
     */
    private boolean mListening;

    /** Told when a message of the open chat arrives. */
    public interface OnNewMessageListener {
        void onNewMessage(V2TIMMessage message);
    }

    private OnNewMessageListener mNewMessageListener;

    /**
     * The single listener registered with the SDK. New messages go through the onReceiveMessage
     * filter; revocations go straight to the provider by message id.
     */
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            onReceiveMessage(msg);
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            if (mCurrentProvider != null) {
                mCurrentProvider.updateMessageRevoked(msgID);
            }
        }
    };

    public abstract ChatInfo getCurrentChatInfo();

    protected abstract boolean isGroup();

    /**
     * A null info leaves the current state untouched. Each other call throws away the previous
     * provider, so any change listener set on it has to be set again on getChatProvider().
     */
    public void setCurrentChatInfo(ChatInfo info) {
        if (info == null) {
            return;
        }
        mCurrentProvider = new ChatProvider();
        if (!mListening) {
            V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
            mListening = true;
        }
        markRead(info);
    }

    public void setOnNewMessageListener(OnNewMessageListener listener) {
        mNewMessageListener = listener;
    }

    public ChatProvider getChatProvider() {
        return mCurrentProvider;
    }

    /**
     * Shared no-op callback for calls whose result is not used: read marks, history clears, read
     * receipts and the one-argument delete.
     */
    private static final V2TIMCallback IGNORE = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };

    /**
     * Chooses the C2C or group read call from the info's type, and any type other than C2C goes to
     * the group call. info.getId() is passed as is.
     */
    private void markRead(ChatInfo info) {
        if (info.getType() == V2TIMConversation.V2TIM_C2C) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(info.getId(), IGNORE);
        } else {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(info.getId(), IGNORE);
        }
    }

    /** Whether a received message belongs to the open chat. */
    protected boolean isCurrentChat(V2TIMMessage msg) {
        ChatInfo info = getCurrentChatInfo();
        if (info == null) {
            return false;
        }
        // In a group chat only the group id has to match. In a one-to-one chat the message must
        // carry no group id and its user id must equal the chat id, so a message the same user
        // sends into a group does not appear here. info.getId() must be non-null.
        if (isGroup()) {
            return info.getId().equals(msg.getGroupID());
        }
        return TextUtils.isEmpty(msg.getGroupID()) && info.getId().equals(msg.getUserID());
    }

    protected void onReceiveMessage(V2TIMMessage msg) {
        // The listener receives messages for every conversation. Messages for other chats, or
        // those arriving before a chat is set, are dropped.
        if (mCurrentProvider == null || !isCurrentChat(msg)) {
            return;
        }
        // A message the converter cannot turn into a MessageInfo is not listed. The chat is still
        // marked read and the new-message listener is still told.
        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(msg);
        if (info != null) {
            mCurrentProvider.addMessageInfo(IMMessageFactory.createTIMMessage(info));
        }
        markRead(getCurrentChatInfo());
        if (mNewMessageListener != null) {
            mNewMessageListener.onNewMessage(msg);
        }
    }

    /**
     * Loads one page of history. type 0 loads messages older than lastMessage (or the newest page),
     * other types reload from the newest. The callback gets the provider.
     */
    public void loadChatMessages(IMMessage lastMessage, int type, final IUIKitCallBack callBack) {
        final ChatInfo chatInfo = getCurrentChatInfo();
        if (chatInfo == null || mCurrentProvider == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "no chat opened");
            }
            return;
        }
        // A second call while a page is loading returns without calling its callback at all.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        V2TIMMessage last = null;
        // Only type 0 with a MessageInfo-backed lastMessage sets an anchor. With a null anchor the
        // SDK returns the newest page, so other types and a first load both start from the newest
        // messages.
        if (type == 0 && lastMessage != null && lastMessage.getMessage() instanceof MessageInfo) {
            last = ((MessageInfo) lastMessage.getMessage()).getTimMessage();
        }
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                mIsLoading = false;
                // The SDK returns the page newest first, and reversing it gives oldest first. The
                // page is then prepended with front=true so it sits above what is already listed.
                // Example: a page of 30 down to 11 becomes 11..30 and goes before 31.
                List<V2TIMMessage> ordered = new ArrayList<>(messages);
                java.util.Collections.reverse(ordered);
                List<MessageInfo> infos = MessageInfoUtil.TIMMessages2MessageInfos(ordered, isGroup());
                List<IMMessage> list = new ArrayList<>();
                if (infos != null) {
                    for (MessageInfo info : infos) {
                        list.add(IMMessageFactory.createTIMMessage(info));
                    }
                }
                // If the chat was closed while the request ran, the page is dropped and the
                // callback is not called.
                if (mCurrentProvider == null) {
                    return;
                }
                mCurrentProvider.addMessageList(list, true);
                if (callBack != null) {
                    callBack.onSuccess(mCurrentProvider);
                }
            }

            @Override
            public void onError(int code, String desc) {
                mIsLoading = false;
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }
        };
        if (isGroup()) {
            // 20 messages per page for both group and one-to-one history; the anchor, when set,
            // limits the page to messages older than it.
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), 20, last, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), 20, last, cb);
        }
    }

    /** Sends to the open chat. */
    public void sendMessage(final IMMessage message, boolean retry, final IUIKitCallBack callBack) {
        ChatInfo info = getCurrentChatInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "no chat opened");
            }
            return;
        }
        // Always treated as a message of the open chat, so it is added to the provider unless
        // retry is set.
        sendMessage(message, true, isGroup(), info.getId(), retry, callBack);
    }

    /**
     * Sends to any chat; a message for the open chat is also added to its provider. The callback
     * gets the provider.
     */
    public void sendMessage(final IMMessage message, final boolean isCurrentChat, boolean isGroup, String chatId,
                            boolean retry, final IUIKitCallBack callBack) {
        sendMessage(message, isCurrentChat, isGroup, chatId, retry, false, null, callBack);
    }

    /**
     * As above; an online-only message reaches only users who are online, and offlinePushInfo,
     * when given, replaces the push info built for the chat.
     */
    public void sendMessage(final IMMessage message, final boolean isCurrentChat, boolean isGroup, String chatId,
                            boolean retry, boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                            final IUIKitCallBack callBack) {
        // Only an IMMessage wrapping a MessageInfo that holds a TIM message can be sent. Anything
        // else fails at once through the callback, and nothing is sent.
        if (message == null || !(message.getMessage() instanceof MessageInfo)) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "invalid message");
            }
            return;
        }
        final MessageInfo info = (MessageInfo) message.getMessage();
        V2TIMMessage timMessage = info.getTimMessage();
        if (timMessage == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "invalid message");
            }
            return;
        }
        // These fields are set before the send, so the listed row already shows as the local
        // user's own, read message while the send is pending.
        info.setSelf(true);
        info.setRead(true);
        info.setGroup(isGroup);
        info.setFromUser(V2TIMManager.getInstance().getLoginUser());
        // A retried message is already in the list, so it is not added again; it is only replaced
        // when the send succeeds.
        if (isCurrentChat && mCurrentProvider != null && !retry) {
            mCurrentProvider.addMessageInfo(message);
        }
        // This built push info is used only when offlinePushInfo is null. Its description is the
        // message's extra as text, or an empty string.
        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        pushInfo.setDesc(info.getExtra() == null ? "" : info.getExtra().toString());
        // The receiver's notification opens this chat: for a group the group, else the sender.
        pushInfo.setExt(com.talnelin.imkit.qcloud.tim.uikit.business.thirdpush.OfflineMessageDispatcher.buildExt(
                isGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                isGroup ? chatId : V2TIMManager.getInstance().getLoginUser(), null, pushInfo.getDesc()));
        // A one-to-one send passes chatId as the receiver and a null group id; a group send does
        // the reverse.
        V2TIMManager.getMessageManager().sendMessage(timMessage, isGroup ? null : chatId, isGroup ? chatId : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, onlineUserOnly, offlinePushInfo != null ? offlinePushInfo : pushInfo,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        // On success the status becomes 2 and the server timestamp replaces the
                        // message time. The provider row with the same id is then replaced by this
                        // same wrapper to refresh it.
                        info.setStatus(2);
                        info.setMsgTime(v2TIMMessage.getTimestamp());
                        if (isCurrentChat && mCurrentProvider != null) {
                            List<IMMessage> list = new ArrayList<>();
                            list.add(message);
                            mCurrentProvider.updateMessageList(list);
                        }
                        if (callBack != null) {
                            callBack.onSuccess(mCurrentProvider);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On failure only the status is set, to 3. No provider update is issued
                        // for it.
                        info.setStatus(3);
                        if (callBack != null) {
                            callBack.onError(MODULE, code, desc);
                        }
                    }
                });
    }

    /** Sends custom data (a CustomMessage) to the open chat. */
    @Override
    public void sendMessage(IBaseInfo baseInfo, V2TIMOfflinePushInfo pushInfo, String text, boolean onlineUserOnly,
                            boolean needReadReceipt, IUIKitCallBack callBack) {
        // baseInfo is serialized to JSON with Gson, and its UTF-8 bytes become the custom message
        // data, with text passed alongside. The message is built before the open-chat check below.
        String data = new Gson().toJson(baseInfo);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(data.getBytes(StandardCharsets.UTF_8), text, null);
        info.getTimMessage().setNeedReadReceipt(needReadReceipt);
        ChatInfo chat = getCurrentChatInfo();
        if (chat == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "no chat opened");
            }
            return;
        }
        // An online-only message is not kept in the chat's history, so it is not listed either.
        sendMessage(IMMessageFactory.createTIMMessage(info), !onlineUserOnly, isGroup(), chat.getId(), false,
                onlineUserOnly, pushInfo, callBack);
    }

    /**
     * Forwards messages one by one (forwardMode 0) or merged into one message (otherwise) to a
     * user or group.
     */
    public void forwardMessage(List<IMMessage> messages, boolean isGroup, String id, String title, int forwardMode,
                               boolean selfConversation, boolean retry, final IUIKitCallBack callBack) {
        if (messages == null || messages.isEmpty()) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "no message to forward");
            }
            return;
        }
        // In mode 0 each message is rebuilt as a forward copy and sent on its own, so the callback
        // may be called once for each message sent. Messages without a MessageInfo, or whose
        // forward copy cannot be built, are skipped. If all are skipped, the callback is never
        // called.
        if (forwardMode == 0) {
            for (IMMessage m : messages) {
                if (!(m.getMessage() instanceof MessageInfo)) {
                    continue;
                }
                MessageInfo forward = MessageInfoUtil.buildForwardMessage(((MessageInfo) m.getMessage()).getTimMessage());
                if (forward == null) {
                    continue;
                }
                sendMessage(IMMessageFactory.createTIMMessage(forward), selfConversation, isGroup, id, retry, callBack);
            }
            return;
        }
        List<V2TIMMessage> timMessages = new ArrayList<>();
        List<String> abstracts = new ArrayList<>();
        // Only messages backed by a TIM message go into the merge. The abstract lines come from
        // the first three of them, each written as show name, colon, extra text. Example: five
        // valid messages give five merged messages but only three abstract lines.
        for (IMMessage m : messages) {
            if (m.getMessage() instanceof MessageInfo && ((MessageInfo) m.getMessage()).getTimMessage() != null) {
                timMessages.add(((MessageInfo) m.getMessage()).getTimMessage());
                if (abstracts.size() < 3) {
                    Object extra = m.getExtra();
                    abstracts.add(m.getShowName(isGroup) + ":" + (extra == null ? "" : extra));
                }
            }
        }
        // title is used both as the merged message's title and as its compatible text.
        V2TIMMessage merged = V2TIMManager.getMessageManager().createMergerMessage(timMessages, title, abstracts, title);
        if (merged == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "no message to forward");
            }
            return;
        }
        sendMessage(IMMessageFactory.createTIMMessage(MessageInfoUtil.buildMergeMessage(merged)), selfConversation, isGroup, id, retry, callBack);
    }

    /**
     * The provider is emptied at once, without waiting for the server's answer, which is ignored.
     */
    public void clearMessages(String id, boolean isGroup) {
        if (isGroup) {
            V2TIMManager.getMessageManager().clearGroupHistoryMessage(id, IGNORE);
        } else {
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(id, IGNORE);
        }
        if (mCurrentProvider != null) {
            mCurrentProvider.clear();
        }
    }

    public void deleteMessageInfos(List<IMMessage> messages) {
        deleteMessageInfos(messages, IGNORE);
    }

    /**
     * Only messages backed by a TIM message are sent to the server. On success the provider
     * removes every given message by id; on failure the provider is left untouched.
     */
    public void deleteMessageInfos(final List<IMMessage> messages, final V2TIMCallback callback) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m.getMessage() instanceof MessageInfo && ((MessageInfo) m.getMessage()).getTimMessage() != null) {
                list.add(((MessageInfo) m.getMessage()).getTimMessage());
            }
        }
        V2TIMManager.getMessageManager().deleteMessages(list, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (mCurrentProvider != null) {
                    mCurrentProvider.deleteMessageList(messages);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        });
    }

    public void revokeMessage(final IMMessage message, final IUIKitCallBack callBack) {
        V2TIMMessage tim = message.getMessage() instanceof MessageInfo ? ((MessageInfo) message.getMessage()).getTimMessage() : null;
        if (tim == null) {
            if (callBack != null) {
                callBack.onError(MODULE, -1, "invalid message");
            }
            return;
        }
        // Only after the server accepts the revoke does the provider mark the row revoked, looked
        // up by the wrapper's id. message must be non-null.
        V2TIMManager.getMessageManager().revokeMessage(tim, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (mCurrentProvider != null) {
                    mCurrentProvider.updateMessageRevoked(message.getId());
                }
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(MODULE, code, desc);
                }
            }
        });
    }

    /**
     * The callback gets a V2TIMGroupMessageReadMemberList of readers (unread false) or non-readers,
     * after this call returns, as the IM service's answer arrives.
     */
    public void getGroupMessageReadMemberList(IMMessage message, boolean unread, final IUIKitCallBack callBack) {
        V2TIMMessage tim = message != null && message.getMessage() instanceof MessageInfo ? ((MessageInfo) message.getMessage()).getTimMessage() : null;
        // unread true asks with filter 1 and false with filter 0. nextSeq 0 and count 100 fetch
        // only the first page of up to 100 members. A null message or a non-MessageInfo wrapper
        // passes a null TIM message to the SDK.
        V2TIMManager.getMessageManager().getGroupMessageReadMemberList(tim, unread ? 1 : 0, 0, 100,
                new V2TIMValueCallback<V2TIMGroupMessageReadMemberList>() {
                    @Override
                    public void onSuccess(V2TIMGroupMessageReadMemberList list) {
                        if (callBack != null) {
                            // Success is posted to the BackgroundTasks handler. Errors are
                            // delivered directly on the SDK's callback thread.
                            BackgroundTasks.getInstance().getHandler().post(() -> callBack.onSuccess(list));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callBack != null) {
                            callBack.onError(MODULE, code, desc);
                        }
                    }
                });
    }

    /** Updates the read and unread counts of the open group chat's own recent messages. */
    public void getMessageReadReceipts(String groupId, int count) {
        if (mCurrentProvider == null) {
            return;
        }
        final List<IMMessage> mine = new ArrayList<>();
        List<V2TIMMessage> timMessages = new ArrayList<>();
        List<IMMessage> data = mCurrentProvider.getDataSource();
        // Walks from the newest end backwards, collecting up to count of the local user's own
        // TIM-backed messages. Example: with count 3 and a tail of mine, other, mine, mine, mine,
        // it picks the last three. A count of 0 collects nothing and returns below.
        for (int i = data.size() - 1; i >= 0 && mine.size() < count; i--) {
            IMMessage m = data.get(i);
            if (m.isSelf() && m.getMessage() instanceof MessageInfo && ((MessageInfo) m.getMessage()).getTimMessage() != null) {
                mine.add(m);
                timMessages.add(((MessageInfo) m.getMessage()).getTimMessage());
            }
        }
        if (timMessages.isEmpty()) {
            return;
        }
        V2TIMManager.getMessageManager().getMessageReadReceipts(timMessages, new V2TIMValueCallback<List<V2TIMMessageReceipt>>() {
            @Override
            public void onSuccess(List<V2TIMMessageReceipt> receipts) {
                // Each receipt is matched to the collected messages by message id, and matched
                // wrappers get the new read and unread counts. The updated wrappers are then
                // written back into the provider to trigger a redraw; errors are ignored.
                for (V2TIMMessageReceipt r : receipts) {
                    for (IMMessage m : mine) {
                        if (m.checkEquals(r.getMsgID())) {
                            m.setReadCount(r.getReadCount());
                            m.setUnReadCount(r.getUnreadCount());
                        }
                    }
                }
                if (mCurrentProvider != null) {
                    mCurrentProvider.updateMessageList(mine);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Wraps the single message in a list for the batch API, and the result is ignored.
     */
    public void sendMessageReadReceipts(V2TIMMessage message) {
        List<V2TIMMessage> list = new ArrayList<>();
        list.add(message);
        V2TIMManager.getMessageManager().sendMessageReadReceipts(list, IGNORE);
    }

    /**
     * Undoes setCurrentChatInfo: it unregisters the listener and drops the provider and the
     * new-message listener, so late SDK callbacks skip their provider updates. mIsLoading is reset
     * so a later chat can load at once.
     */
    public void destroyChat() {
        if (mListening) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
            mListening = false;
        }
        mCurrentProvider = null;
        mNewMessageListener = null;
        mIsLoading = false;
    }
}
