package com.talnelin.imkit.qcloud.tim.uikit.business.thirdpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean;
import com.talnelin.logger.YzLogger;

/**
 * Reads the chat a tapped vendor notification points at. The vendor push puts the message's
 * offline-push ext (see ChatManagerKit.sendMessage) into the launch intent as the string extra
 * "ext"; it is {"entity": OfflineMessageBean}.
 */
public class OfflineMessageDispatcher {
    public static final String KEY_EXT = "ext";

    /** The entity, or null when the intent did not come from a push or the ext is unusable. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        Object raw = bundle.get(KEY_EXT);
        String ext = raw instanceof byte[] ? new String((byte[]) raw, java.nio.charset.StandardCharsets.UTF_8)
                : raw == null ? null : raw.toString();
        return parse(ext);
    }

    /** Parses an ext string; null for empty, malformed or version-mismatched data. */
    public static OfflineMessageBean parse(String ext) {
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        try {
            OfflineMessageContainerBean container = new Gson().fromJson(ext, OfflineMessageContainerBean.class);
            OfflineMessageBean bean = container == null ? null : container.entity;
            if (bean == null || TextUtils.isEmpty(bean.sender)) {
                return null;
            }
            if (bean.version != OfflineMessageBean.DEFAULT_VERSION) {
                YzLogger.w("unknown offline message version " + bean.version);
                return null;
            }
            return bean;
        } catch (RuntimeException e) {
            YzLogger.w("bad offline message ext: " + e.getMessage());
            return null;
        }
    }

    /** The ext for a message sent by sender (a user id, or the group id for group chats). */
    public static byte[] buildExt(int chatType, String sender, String nickname, String content) {
        OfflineMessageBean bean = new OfflineMessageBean();
        bean.chatType = chatType;
        bean.sender = sender;
        bean.nickname = nickname == null ? "" : nickname;
        bean.content = content == null ? "" : content;
        bean.sendTime = System.currentTimeMillis() / 1000;
        OfflineMessageContainerBean container = new OfflineMessageContainerBean();
        container.entity = bean;
        return new Gson().toJson(container).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
