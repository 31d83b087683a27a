/*
 * Screen that hosts a ChatFragment, building the fragment's arguments from the launching Intent.
 * onCreate and onNewIntent both run chat. It takes the chat target from the first source present:
 * an offline push message, a serialized ChatInfo, or separate id, type and name extras. The screen
 * closes when there are no extras, no usable target, or the IM SDK is not logged in. Otherwise a
 * new fragment replaces the empty_view container.
 */
package com.aldavex.qcloud.tim.uikit.business.active;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldavex.qcloud.tim.uikit.R;
import com.aldavex.qcloud.tim.uikit.business.Constants;
import com.aldavex.qcloud.tim.uikit.business.fragment.ChatFragment;
import com.aldavex.qcloud.tim.uikit.business.thirdpush.OfflineMessageDispatcher;
import com.aldavex.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.aldavex.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.imsdk.v2.V2TIMManager;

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
        // A new intent delivered to this instance swaps in a fresh fragment for the new target.
        chat(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 启动打开聊天
     *
     */
    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // A non-null push result takes priority and overwrites any CHAT_INFO in the bundle, using
        // the sender as the chat id.
        OfflineMessageBean entity = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (entity != null) {
            ChatInfo info = new ChatInfo();
            info.setType(entity.chatType);
            info.setId(entity.sender);
            bundle.putSerializable(Constants.CHAT_INFO, info);
        } else {
            ChatInfo chatInfo = (ChatInfo) bundle.getSerializable(Constants.CHAT_INFO);
            if (chatInfo == null){

                //从通过传过来的参数进入 chatInfoId   chatInfoType
                String chatInfoId = bundle.getString(Constants.CHAT_INTO_ID);
                // -1 marks a missing type. Both id and type must be present, or the activity
                // finishes.
                int chatInfoType = bundle.getInt(Constants.CHAT_INTO_TYPE, -1);

                if (!TextUtils.isEmpty(chatInfoId) && chatInfoType != -1 ){
                    chatInfo = new ChatInfo();
                    chatInfo.setId(chatInfoId);
                    chatInfo.setType(chatInfoType);
                    chatInfo.setChatName(bundle.getString(Constants.CHAT_INTO_NAME));
                    bundle.putSerializable(Constants.CHAT_INFO, chatInfo);
                }else {
                    finish();
                    return;
                }
            }
        }

        // Checked after the target is resolved, so even a valid target closes the screen when the
        // user is not logged in.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            finish();
            return;
        }
        ChatFragment chatFragment = new ChatFragment();
        // Defaults to true when the extra is absent.
        bundle.putBoolean(Constants.CHAT_TO_CONVERSATION, intent.getBooleanExtra(Constants.CHAT_TO_CONVERSATION, true));
        chatFragment.setArguments(bundle);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state is
        // saved, for example when onNewIntent arrives then.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }
}
