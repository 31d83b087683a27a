package com.talnelin.imkit.open.service.impl;

import android.text.TextUtils;

import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.model.YzConversationUnread;
import com.talnelin.imkit.open.model.YzIMConversationResult;
import com.talnelin.imkit.open.service.YzIMConversationListener;
import com.talnelin.imkit.open.service.YzIMConversationService;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzChatType;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzConversationDataListener;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzMessageWatcher;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationResult;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCallback;

/**
 * Adapts ConversationManagerKit to YzIMConversationService, and also receives its message-watcher
 * events, which are forwarded to the one registered listener.
 */
public class YzIMConversationManager implements YzIMConversationService, YzMessageWatcher {

    private static YzIMConversationManager singleton;

    public static YzIMConversationManager getInstance() {
        if (singleton == null) {
            synchronized (YzIMConversationManager.class) {
                if (singleton == null) {
                    singleton = new YzIMConversationManager();

                    // The watcher is registered inside the lock, right after construction. This
                    // happens only once, so events are never forwarded twice.
                    ConversationManagerKit.getInstance().addMessageWatcher(singleton);
                }
            }
        }
        return singleton;
    }

    @Override
    public void loadConversations(long nextSeq, YzChatType chatType, YzDataCallback<YzIMConversationResult> callback) {
        // Every result and error from the kit is passed on unchanged. A null callback is allowed,
        // and the result is then dropped.
        ConversationManagerKit.getInstance().loadConversation(nextSeq, chatType, new IConversationCallback<ConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(ConversationResult result) {
                if (callback != null) {
                    YzIMConversationResult yzResult = new YzIMConversationResult();
                    // The list is passed by reference. nextSeq is what the caller sends back to
                    // load the next page.
                    yzResult.setConversations(result.getConversations());
                    yzResult.setNextSeq(result.getNextSeq());
                    yzResult.setUnread(result.getUnread());
                    callback.onSuccess(yzResult);
                }
            }
        });
    }

    @Override
    public void getConversation(String id, YzDataCallback<IMConversation> callback) {
        ConversationManagerKit.getInstance().getConversation(id, new IConversationCallback<IMConversation>() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(IMConversation conversation) {
                if (callback != null) {
                    callback.onSuccess(conversation);
                }
            }
        });
    }

    @Override
    public void getUnread(YzDataCallback<YzConversationUnread> callback) {
        // This path only ever calls onSuccess, so the caller gets no error callback from it.
        ConversationManagerKit.getInstance().conversationUnRead(new YzConversationDataListener() {
            @Override
            public void onUnReadCount(long singleUnReadCount, long groupUnReadCount) {
                YzConversationUnread conversationUnread = new YzConversationUnread();
                conversationUnread.setGroupUnread(groupUnReadCount);
                conversationUnread.setSingleUnread(singleUnReadCount);

                if (callback != null) {
                    callback.onSuccess(conversationUnread);
                }
            }
        });

    }

    @Override
    public void deleteConversation(String id, YzDataCallback<Void> listener) {
        // A null or empty id fails locally with code -1, and the kit is never called.
        if (TextUtils.isEmpty(id)) {
            if (listener != null) {
                listener.onError(-1, "ID cannot be empty");
            }
            return;
        }
        ConversationManagerKit.getInstance().deleteConversation(id, new IConversationCallback<Void>() {
            @Override
            public void onError(int code, String desc) {
                if (listener != null) {
                    listener.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(Void data) {
                // The kit's Void value is not forwarded; success is always reported as null.
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        });
    }

    @Override
    public YzIMConversationListener getConversationListener() {
        return listener;
    }

    @Override
    public void setConversationListener(YzIMConversationListener listener) {
        // Only one listener is held. Setting a new one replaces the old one, and setting null
        // stops forwarding.
        this.listener = listener;
    }

    /**
     * Called by the kit. The int count is widened to the long that onUnreadChange takes.
     */
    @Override
    public void updateUnread(int count) {
        if (listener != null) {
            listener.onUnreadChange(count);
        }
    }

    /**
     * Contact and join-group events are not forwarded, because the listener has no method for
     * them.
     */
    @Override
    public void updateContacts() {
        // ignored
    }

    @Override
    public void updateConversion() {
        if (listener != null) {
            listener.onConversationUpdate();
        }
    }

    @Override
    public void updateJoinGroup() {
        // ignored
    }

    /**
     * Starts as null, so events that arrive before setConversationListener are dropped.
     */
    private YzIMConversationListener listener;
}
