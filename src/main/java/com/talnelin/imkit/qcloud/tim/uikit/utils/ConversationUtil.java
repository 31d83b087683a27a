/*
 * Converts between conversation ids and the user or group ids inside them, and picks avatar
 * sources for group conversations. An id is the prefix "group_" or "c2c_" followed by the entity
 * id. fillConversationUrlForGroup returns at once with the group face URL or a locally stored
 * avatar. Failing both, it returns a default head drawable and asks the IM SDK for the member
 * list; member faces arrive later through ConversationIconCallback, together with the caller's
 * payload.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.BaseConversationManagerKit;
import com.talnelin.util.SLog;

import java.util.ArrayList;
import java.util.List;

public class ConversationUtil {

    private static String PREFIX_GROUP = "group_";
    private static String PREFIX_USER = "c2c_";

    /**
     * Ids have the form "group_<id>" or "c2c_<id>". The result is the text after the prefix,
     * so "c2c_ab_cd" gives "ab_cd". Empty or unprefixed ids give null.
     */
    public static String getEntityId(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }

        if (conversationId.startsWith(PREFIX_GROUP) || conversationId.startsWith(PREFIX_USER)) {
            return conversationId.substring(conversationId.indexOf('_') + 1);
        }

        return null;
    }

    public static boolean isGroupConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }

        // Both "c2c_" ids and unprefixed ids give false.
        return conversationId.startsWith(PREFIX_GROUP);
    }

    public static String buildConversationId(String entityId, boolean isGroup) {
        // entityId is not checked, so buildConversationId("42", true) gives "group_42", and
        // getEntityId reads "42" back from it.
        return String.format("%s%s", isGroup ? PREFIX_GROUP : PREFIX_USER, entityId);
    }

    /**
     * The list mixes String URLs and Integer drawable ids, hence List<Object>. In the default-head
     * case, the member faces come only through the callback, after this method has returned.
     */
    public static List<Object> fillConversationUrlForGroup(String conversationId, String groupId, String faceUrl, final Object payload, final ConversationIconCallback callback) {
        List<Object> iconUrlList = new ArrayList<>();
        if (!TextUtils.isEmpty(faceUrl)) {
            iconUrlList.add(faceUrl);
            return iconUrlList;
        }
        String localIconUrl = BaseConversationManagerKit.getGroupConversationAvatar(conversationId);
        if (TextUtils.isEmpty(localIconUrl)) {
            // Starts the asynchronous member lookup; its result is never part of this return
            // value.
            fillFaceUrlList(groupId, payload, callback);
            iconUrlList.add(R.drawable.default_head);
        } else {
            iconUrlList.add(localIconUrl);
        }

        return iconUrlList;
    }

    public static void fillFaceUrlList(final String groupID, final Object payload, final ConversationIconCallback callback) {
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the callback is never invoked.
                SLog.e("getGroupMemberList failed!" + " groupID:" + groupID + "|code:" + code + "|desc: " + desc);
            }
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                List<V2TIMGroupMemberFullInfo> groupMemberList = result.getMemberInfoList();
                // At most nine faces are used. A 12-member group gives 9 entries and a 4-member
                // group gives 4, with each blank face replaced by the default head drawable.
                int iconCount = 9;
                int length = groupMemberList.size();
                if (groupMemberList.size() > iconCount) {
                    length = iconCount;
                }
                List<Object> iconUrlList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    V2TIMGroupMemberFullInfo member = groupMemberList.get(i);
                    if (TextUtils.isEmpty(member.getFaceUrl())) {
                        iconUrlList.add(R.drawable.default_head);
                    } else {
                        iconUrlList.add(member.getFaceUrl());
                    }
                }
                // With a null callback the lookup still runs, but its list is discarded.
                if (callback != null) {
                    callback.onIconReady(payload, iconUrlList);
                }
            }
        });
    }

    /**
     * Receives the payload unchanged, together with the collected icons in member-list order.
     */
    public interface ConversationIconCallback {
        void onIconReady(Object obj, List<Object> faceUrlList);
    }
}
