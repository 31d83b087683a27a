/*
 * Hosts one chat: each intent, from onCreate or onNewIntent, is resolved to a ChatInfo, and a
 * fresh ChatFragment replaces whatever was shown. The ChatInfo comes from a tapped offline push, a
 * serialized extra, or an id and type pair, and is written back into the same bundle the fragment
 * receives as arguments. Without extras, a resolvable chat, or a logged-in IM session, the
 * activity finishes.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.Constants;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.ChatFragment;
import com.talnelin.imkit.qcloud.tim.uikit.config.ChatViewConfig;
import com.talnelin.imkit.qcloud.tim.uikit.business.thirdpush.OfflineMessageDispatcher;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

public class ChatActivity extends IMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);

        chat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running activity goes through the same path, replacing the current
        // fragment.
        chat(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // A serialized ChatInfo wins. Otherwise one is built from id and type, where type -1 means
        // absent, and stored back so the fragment's arguments carry it. If neither is present, the
        // activity finishes.
        // A tapped vendor notification: its push ext names the chat, and it takes precedence over
        // chat info already in the extras.
        OfflineMessageBean entity = OfflineMessageDispatcher.parseOfflineMessage(intent);
        ChatInfo chatInfo;
        if (entity != null) {
            chatInfo = new ChatInfo();
            chatInfo.setType(entity.chatType);
            chatInfo.setId(entity.sender);
            // An empty push nickname falls back to the sender id as the chat title.
            chatInfo.setChatName(TextUtils.isEmpty(entity.nickname) ? entity.sender : entity.nickname);
            bundle.putSerializable(Constants.CHAT_INFO, chatInfo);
        } else {
            chatInfo = (ChatInfo) bundle.getSerializable(Constants.CHAT_INFO);
        }
        if (chatInfo == null) {
            String id = bundle.getString(Constants.CHAT_INTO_ID);
            int type = bundle.getInt(Constants.CHAT_INTO_TYPE, -1);
            if (!TextUtils.isEmpty(id) && type != -1) {
                chatInfo = new ChatInfo();
                chatInfo.setId(id);
                chatInfo.setType(type);
                chatInfo.setChatName(bundle.getString(Constants.CHAT_INTO_NAME));
                bundle.putSerializable(Constants.CHAT_INFO, chatInfo);
            }
        }
        if (chatInfo == null) {
            finish();
            return;
        }
        // For one-to-one chats a non-empty friend remark overrides the title, even one passed in
        // the extras.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
            String remark = IMFriendManager.getInstance().getFriendRemark(chatInfo.getId());
            if (!TextUtils.isEmpty(remark)) {
                chatInfo.setChatName(remark);
            }
        }

        // The fragment is only created with a logged-in session; otherwise the activity closes.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(bundle);
            // The config may be absent, in which case null is handed to the fragment.
            ChatViewConfig config = (ChatViewConfig) intent.getSerializableExtra(Constants.CHAT_CONFIG);
            fragment.setConfig(config);
            // commitAllowingStateLoss lets the swap happen even after the state has been saved,
            // where commit would throw; replace drops the previous chat's fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, fragment).commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }
}
