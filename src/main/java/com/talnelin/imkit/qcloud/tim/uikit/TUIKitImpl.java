/*
 * Connects the IM SDK's connection, message and conversation callbacks to one shared static list
 * of IMEventListeners. On success, init registers an SDK listener, a message listener and a
 * conversation listener, and each callback loops over that list. Conversation changes go to
 * ConversationManagerKit first and then to the listeners. Listeners can be added or removed at any
 * time, because the copy-on-write list lets a callback loop iterate over a snapshot while the list
 * changes. login and logout wrap the SDK calls and turn their results into IUIKitCallBack calls,
 * and logout also clears the conversation kit.
 */
package com.talnelin.imkit.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.talnelin.imkit.qcloud.tim.uikit.base.IMEventListener;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the IM SDK and fans its events out to the registered IMEventListeners and to
 * ConversationManagerKit.
 */
public class TUIKitImpl {
    private static Context sAppContext;
    /**
     * Copy-on-write, so a loop that is already delivering an event is not disturbed when a
     * listener is added or removed, even from inside a listener.
     */
    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();
    /**
     * Becomes true only after initSDK reports success. It stays false on failure, so a later init
     * call tries again.
     */
    private static boolean sInitialized;

    public static void init(Context context, int sdkAppID) {
        // The context is stored before the initialized check, so a repeat call still replaces it.
        // The application context is preferred over the one passed in.
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInitialized) {
            return;
        }
        sInitialized = V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID, new V2TIMSDKConfig(), new V2TIMSDKListener() {
            @Override
            public void onConnectSuccess() {
                for (IMEventListener l : sIMEventListeners) {
                    l.onConnected();
                }
            }

            @Override
            public void onKickedOffline() {
                for (IMEventListener l : sIMEventListeners) {
                    l.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener l : sIMEventListeners) {
                    l.onUserSigExpired();
                }
            }
        });
        // The message and conversation listeners are registered only after the SDK starts. Later
        // successful calls return early at the top, so they are registered once.
        if (!sInitialized) {
            return;
        }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                for (IMEventListener l : sIMEventListeners) {
                    l.onNewMessage(msg);
                }
            }
        });
        V2TIMManager.getConversationManager().addConversationListener(new V2TIMConversationListener() {
            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                // New conversations follow the same path as changed ones.
                onConversationChanged(conversationList);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                // The kit's list is refreshed before the listeners hear about the change, so a
                // listener that reads the kit sees the new state.
                ConversationManagerKit.getInstance().onRefreshConversation(conversationList);
                for (IMEventListener l : sIMEventListeners) {
                    l.onRefreshConversation(conversationList);
                }
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                // The SDK reports the total as a long, and the cast keeps only its low 32 bits.
                ConversationManagerKit.getInstance().updateTotalUnread((int) totalUnreadCount);
            }
        });
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    // The callback is optional. Success carries no data.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    // Errors are tagged with the module name "TUIKit" plus the SDK's code and
                    // description.
                    callback.onError("TUIKit", code, desc);
                }
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Local conversation data is discarded only after the SDK confirms logout. On
                // error it is kept.
                ConversationManagerKit.getInstance().destroyConversation();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("TUIKit", code, desc);
                }
            }
        });
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Duplicates are skipped, so a listener added twice is still called once per event.
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        if (listener == null) {
            // A null argument clears the whole list.
            sIMEventListeners.clear();
        } else {
            sIMEventListeners.remove(listener);
        }
    }
}
