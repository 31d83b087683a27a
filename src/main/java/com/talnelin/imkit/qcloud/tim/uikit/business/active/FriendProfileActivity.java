package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.data.YzUpdateFriendCallback;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.Collections;
import java.util.List;

/**
 * A user's profile: avatar, name and id, the remark the logged-in user gives them, and a button
 * that opens the chat with them. Extra "content" is a ContactItemBean or the user id.
 */
public class FriendProfileActivity extends BaseActivity {
    private static OnResultReturnListener sOnResultReturnListener;
    private String mUserId;
    private String mName;
    private UserIconView mAvatar;
    private TextView mNameView;
    private TextView mIdView;
    private EditText mRemarkEdit;

    /** Told when the remark changes: onReturn(newRemark, "remark"). */
    public interface OnResultReturnListener {
        void onReturn(Object res, String to);
    }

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
            if (icons != null && !icons.isEmpty() && icons.get(0) instanceof String) {
                mAvatar.setRoundedIcon((String) icons.get(0));
            }
        } else if (content instanceof String) {
            mUserId = (String) content;
        }
        if (TextUtils.isEmpty(mUserId)) {
            finish();
            return;
        }
        setTitleName(R.string.im_profile_title);
        mIdView.setText(mUserId);
        mRemarkEdit.setText(IMFriendManager.getInstance().getFriendRemark(mUserId));
        showName();
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(mUserId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (infos.isEmpty()) {
                    return;
                }
                V2TIMUserFullInfo info = infos.get(0);
                if (TextUtils.isEmpty(mName)) {
                    mName = info.getNickName();
                }
                if (!TextUtils.isEmpty(info.getFaceUrl())) {
                    mAvatar.setRoundedIcon(info.getFaceUrl());
                }
                showName();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void showName() {
        String remark = IMFriendManager.getInstance().getFriendRemark(mUserId);
        mNameView.setText(!TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(mName) ? mName : mUserId);
    }

    private void saveRemark() {
        final String remark = mRemarkEdit.getText().toString().trim();
        IMFriendManager.getInstance().updateFriendRemark(mUserId, remark, new YzUpdateFriendCallback() {
            @Override
            public void success() {
                showName();
                if (sOnResultReturnListener != null) {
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
        chatInfo.setType(1);
        chatInfo.setId(mUserId);
        chatInfo.setChatName(mNameView.getText().toString());
        YzIMUIKit.startChat(this, chatInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            sOnResultReturnListener = null;
        }
    }
}
