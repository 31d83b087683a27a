/*
 * Opens the chat screen for one conversation after building its chat view config, or shows an
 * error toast and stops when the messaging feature is turned off. Both startChat overloads share
 * getDefaultChatConfig, pass the same "chatInfo" and "chatConfig" extras and use the slide
 * transition. The Activity overload launches from that activity; the other launches from the app
 * context and so adds a new-task flag.
 */
package com.talnelin.imkit.qcloud.tim.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.config.ChatViewConfig;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.util.ToastUtil;

public class YzIMUIKit {

    /**
     * Only one-to-one chats change the default config: input is disabled when SpecialUserManager
     * says this peer id should hide chat input. Group chats keep whatever input setting the
     * default config carries.
     */
    public static ChatViewConfig getDefaultChatConfig(String id, boolean isGroup) {
        ChatViewConfig config = YzIMManager.getInstance().getDefaultChatViewConfig();
        if (!isGroup) {
            boolean disableInput = SpecialUserManager.getInstance().shouldHideChatInput(id);
            config.setDisableChatInput(disableInput);
        }
        return config;
    }

    public static void startChat(Activity activity, ChatInfo chatInfo) {
        // The config is built before the feature check, so it is computed even when the chat is
        // then refused.
        ChatViewConfig config = getDefaultChatConfig(chatInfo.getId(), chatInfo.isGroup());

        if (!YzIMManager.getInstance().getFeatureManager().isMessageEnabled()) {
            // 会话权限
            ToastUtil.error(activity, R.string.toast_conversation_permission);
            return;
        }

        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("chatConfig", config);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
    }

    public static void startChat(ChatInfo chatInfo) {
        final Context context = TUIKit.getAppContext();
        ChatViewConfig config = getDefaultChatConfig(chatInfo.getId(), chatInfo.isGroup());

        if (!YzIMManager.getInstance().getFeatureManager().isMessageEnabled()) {
            // 会话权限
            ToastUtil.error(context, R.string.toast_conversation_permission);
            return;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("chatConfig", config);
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
    }

}
