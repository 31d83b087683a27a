/*
 * Gets a user id from the intent and closes if there is none. It fills the screen from local data
 * first (the contact bean and the cached friend remark), then refines the name and avatar with an
 * SDK user-info lookup. The displayed name falls back from remark to nickname to id, and that
 * shown text is reused for the chat title, the card caption and the shared card. The more entry
 * fetches the server's user record, adds the blacklist state read from the SDK receive option, and
 * opens the more screen with this activity as the handler for its actions. Remark changes reach
 * the caller through a static listener set by startSelection.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.LoginReq;
import com.talnelin.api.open.model.LoginResp;
import com.talnelin.api.open.model.client.OpenData;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.data.YzUpdateFriendCallback;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.IMIndividualCard;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;

import java.util.Collections;
import java.util.List;

/**
 * A user's profile: avatar, name and id, the remark the logged-in user gives them, and a button
 * that opens the chat with them; the title bar's more entry opens FriendProfileMoreActivity, whose
 * blacklist, delete and share-card answers come back here. Extra "content" is a ContactItemBean or
 * the user id.
 */
public class FriendProfileActivity extends BaseActivity implements FriendProfileMoreActivity.OnMoreButtonClickListener {
    /**
     * Static so that startSelection can hand it over before the activity exists. It is cleared in
     * onDestroy once the activity is finishing.
     */
    private static OnResultReturnListener sOnResultReturnListener;
    private String mUserId;
    private String mName;
    /**
     * Avatar URL from the contact bean or the SDK. It also goes onto a shared card, where it may
     * still be null.
     */
    private String mFaceUrl;
    private UserIconView mAvatar;
    private TextView mNameView;
    private TextView mIdView;
    private EditText mRemarkEdit;

    /** Told when the remark changes: onReturn(newRemark, "remark"). */
    public interface OnResultReturnListener {
        void onReturn(Object res, String to);
    }

    /**
     * Replaces any earlier listener, then launches the caller's intent, keeping its extras, with
     * this activity as its class.
     */
    public static void startSelection(Context context, Intent intent, OnResultReturnListener listener) {
        sOnResultReturnListener = listener;
        intent.setClass(context, FriendProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_im_friend_profile;
    }

    @Override
    public void onInitView() throws Exception {
        mAvatar = findViewById(R.id.friend_avatar);
        mNameView = findViewById(R.id.friend_name);
        mIdView = findViewById(R.id.friend_id);
        mRemarkEdit = findViewById(R.id.friend_remark);
        Button saveRemark = findViewById(R.id.friend_save_remark);
        Button chat = findViewById(R.id.friend_send_message);
        saveRemark.setOnClickListener(v -> saveRemark());
        chat.setOnClickListener(v -> startChat());
    }

    @Override
    public void onInitValue() throws Exception {
        Object content = getIntent().getSerializableExtra("content");
        if (content instanceof ContactItemBean) {
            ContactItemBean bean = (ContactItemBean) content;
            mUserId = bean.getId();
            mName = bean.getNickname();
            List<Object> icons = bean.getIconUrlList();
            // Only a String first icon is used. Any other icon type leaves the avatar to the SDK
            // lookup.
            if (icons != null && !icons.isEmpty() && icons.get(0) instanceof String) {
                mFaceUrl = (String) icons.get(0);
                mAvatar.setRoundedIcon(mFaceUrl);
            }
        } else if (content instanceof String) {
            mUserId = (String) content;
        }
        // Neither extra type produced a non-empty id, so there is nothing to show.
        if (TextUtils.isEmpty(mUserId)) {
            finish();
            return;
        }
        setTitleName(R.string.im_profile_title);
        mIdView.setText(mUserId);
        mRemarkEdit.setText(IMFriendManager.getInstance().getFriendRemark(mUserId));
        showName();
        // Asynchronous refresh: the server nickname fills mName only when the bean gave none,
        // while a non-empty server avatar always replaces the bean's.
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(mUserId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                // An empty result keeps the local values.
                if (infos.isEmpty()) {
                    return;
                }
                V2TIMUserFullInfo info = infos.get(0);
                if (TextUtils.isEmpty(mName)) {
                    mName = info.getNickName();
                }
                if (!TextUtils.isEmpty(info.getFaceUrl())) {
                    mFaceUrl = info.getFaceUrl();
                    mAvatar.setRoundedIcon(mFaceUrl);
                }
                showName();
            }

            // A lookup failure is silent, and the screen keeps the local values.
            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void showName() {
        String remark = IMFriendManager.getInstance().getFriendRemark(mUserId);
        // Precedence is remark, then nickname, then id. For example, with no remark and nickname
        // "S" it shows "S", and with neither it shows the id.
        mNameView.setText(!TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(mName) ? mName : mUserId);
    }

    private void saveRemark() {
        // Leading and trailing spaces are dropped before saving.
        final String remark = mRemarkEdit.getText().toString().trim();
        IMFriendManager.getInstance().updateFriendRemark(mUserId, remark, new YzUpdateFriendCallback() {
            @Override
            public void success() {
                // The name is refreshed only after the update succeeds, by reading the remark
                // again from IMFriendManager.
                showName();
                if (sOnResultReturnListener != null) {
                    // The tag "remark" tells the caller which field the value belongs to.
                    sOnResultReturnListener.onReturn(remark, "remark");
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                com.talnelin.util.ToastUtil.error(FriendProfileActivity.this, errorMsg);
            }
        });
    }

    private void startChat() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(mUserId);
        // The chat title is the name currently on screen, so it follows the remark, nickname, id
        // precedence.
        chatInfo.setChatName(mNameView.getText().toString());
        YzIMUIKit.startChat(this, chatInfo);
    }

    @Override
    public View onCustomTitleRight(TextView rightTextView) {
        rightTextView.setText(R.string.im_more);
        return rightTextView;
    }

    /** The user as the server gives it (which settings to offer), blacklisted or not in the IM. */
    @Override
    public void onRightClickListener(View view) {
        // The server lookup takes a LoginReq that carries only the user id.
        LoginReq req = new LoginReq();
        req.setUserId(mUserId);
        Yz.getSession().getUserByUserId(req, (request, response) -> {
            // A failed response or one of another type ends the flow with no message.
            if (!response.isSuccess() || !(response instanceof LoginResp)) {
                return;
            }
            OpenData data = ((LoginResp) response).getData();
            V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(Collections.singletonList(mUserId), new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
                @Override
                public void onSuccess(List<V2TIMReceiveMessageOptInfo> infos) {
                    // Receive option of the one requested id: NOT_RECEIVE marks the user as
                    // blacklisted in the data handed to the more screen.
                    data.setInBlackList(infos.get(0).getC2CReceiveMessageOpt() == V2TIMMessageManager.V2TIM_NOT_RECEIVE_MESSAGE);
                    // Passing this activity as the listener means the more screen's blacklist,
                    // delete and share actions come back to the methods below.
                    FriendProfileMoreActivity.startMore(FriendProfileActivity.this, data, FriendProfileActivity.this);
                }

                @Override
                public void onError(int code, String desc) {
                    com.talnelin.util.ToastUtil.error(FriendProfileActivity.this, desc);
                }
            });
        });
    }

    /** The blacklist: the IM receives nothing from the user. */
    @Override
    public void toAddBlack(boolean ischecked) {
        // Checked stops receiving this user's messages and unchecked restores it. Success needs no
        // UI change, and errors show a toast.
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(Collections.singletonList(mUserId),
                ischecked ? V2TIMMessageManager.V2TIM_NOT_RECEIVE_MESSAGE : V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        com.talnelin.util.ToastUtil.error(FriendProfileActivity.this, desc);
                    }
                });
    }

    @Override
    public void toDeleteFriend(Object view) {
        // Deletes the friendship in both directions (V2TIM_FRIEND_TYPE_BOTH).
        V2TIMManager.getFriendshipManager().deleteFromFriendList(Collections.singletonList(mUserId), V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH,
                new V2TIMValueCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> ids) {
                        // The cached friends are reloaded with no callback, then the profile
                        // closes.
                        IMFriendManager.getInstance().loadFriends(null);
                        finish();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        com.talnelin.util.ToastUtil.error(FriendProfileActivity.this, desc);
                    }
                });
    }

    /** Picks the chats to send the user's card to, as a forward does; the card goes in onActivityResult. */
    @Override
    public void tosShareCard(Object view) {
        ForwardedMessageBean bean = new ForwardedMessageBean();
        // The bean only describes the item for the picker: type 0 and a caption made of the card
        // label and the displayed name.
        bean.setType(0);
        bean.setText(getString(R.string.business_card_extra) + " " + mNameView.getText());
        // Accounts with departments pick from the department-aware screen. Both screens use
        // request code 101, which onActivityResult checks.
        if (UserApi.instance().isHasDepart()) {
            StartGroupChatHasDeptActivity.startForward(this, bean, 101, 0);
        } else {
            ForwardSelectActivity.startForward(this, bean, 101, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 101 and data must be present. Anything
        // else goes to the base class.
        if (requestCode == 101 && resultCode == 101 && data != null) {
            IMIndividualCard card = new IMIndividualCard();
            card.setCardId(mUserId);
            card.setCardName(mNameView.getText().toString());
            card.setFaceUrl(mFaceUrl);
            // The card is built only now, after targets are picked, and carries the profile's id,
            // displayed name and avatar URL.
            IMMessage message = IMMessageFactory.buildCustomMessage(CustomMessage.buildCustomMessage(card), null, null);
            // Passes the picker's extra text and chosen conversations to ForwardMessageUtil along
            // with the card message.
            ForwardMessageUtil.sendForwardedMessages(message, data.getStringExtra("forward_new_message_key"),
                    data.getParcelableArrayListExtra("forward_select_conversation_key"), true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is cleared only when the screen is really leaving, not when it is
        // recreated, so a recreated screen can still report remark changes.
        if (isFinishing()) {
            sOnResultReturnListener = null;
        }
    }
}
