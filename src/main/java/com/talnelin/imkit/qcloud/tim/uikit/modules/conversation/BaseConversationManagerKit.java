package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conversation helpers shared by the conversation and forward lists: ordering and the locally
 * kept group avatars.
 */
public class BaseConversationManagerKit {
    private static final String SP_AVATAR = "group_conversation_avatar";

    /** Pinned first, then newest first; the given list is left unchanged. */
    public static List<IMConversation> sortConversations(List<IMConversation> sources) {
        List<IMConversation> list = new ArrayList<>(sources);
        Collections.sort(list);
        return list;
    }

    private static SharedPreferences prefs() {
        return TUIKit.getAppContext().getSharedPreferences(SP_AVATAR, Context.MODE_PRIVATE);
    }

    /** The avatar kept for a group conversation, or "" when none is kept. */
    public static String getGroupConversationAvatar(String conversationId) {
        if (TUIKit.getAppContext() == null) {
            return "";
        }
        return prefs().getString(conversationId, "");
    }

    public static void setGroupConversationAvatar(String conversationId, String url) {
        if (TUIKit.getAppContext() == null) {
            return;
        }
        prefs().edit().putString(conversationId, url).apply();
    }
}
