/*
 * Shows a group's notice and lets admins change it. startSelection stores the caller's listener in
 * a static field and passes the text, group id and admin flag through the Intent. An edit goes
 * from toEdit to SelectionActivity and then to modifyGroupNotice. modifyGroupNotice updates the
 * group's notification through V2TIMManager and also sends a chat text message tagged as a group
 * announcement. Once that send succeeds, saveToYZServer records the text with the message's
 * sequence number, and its result shows the new text and reports it to the listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.GroupAnnounceReq;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.component.SelectionActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

public class GroupNoticeActivity extends BaseActivity {
    private TextView mGroupNoticeView;
    private String groupId;
    private String contentText;
    private TextView mEditTextView;
    /**
     * Static, so every instance shares one listener, and each startSelection call replaces it.
     */
    private static OnResultReturnListener onResultReturnListener;
    /**
     * Read from the "type" extra; it decides whether the edit button shows and whether the editor
     * opens by itself.
     */
    private boolean isAdmin;

    /** The screen body: inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.activity_group_notice;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mGroupNoticeView = findViewById(R.id.group_notice);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(getResources().getString(R.string.group_notice));
        String initContent = getIntent().getStringExtra("init_content");
        groupId = getIntent().getStringExtra("group_id");
        isAdmin = getIntent().getBooleanExtra("type", false);
        mGroupNoticeView.setText(initContent);
        this.contentText = initContent;
        // 非管理员隐藏编辑按钮
        if(isAdmin){
            mEditTextView.setVisibility(View.VISIBLE);
        }else {
            mEditTextView.setVisibility(View.GONE);
        }
        if(isAdmin){
            // An admin opening a group with no notice yet goes straight to the editor instead of a
            // blank screen.
            if(TextUtils.isEmpty(initContent)){
                toEdit();
            }
        }
    }

    public static void startSelection(Context context, String initContent, String groupId, boolean isAdmin, OnResultReturnListener resultReturnListener) {
        onResultReturnListener = resultReturnListener;
        Intent intent = new Intent(context, GroupNoticeActivity.class);
        intent.putExtra("init_content", initContent);
        intent.putExtra("group_id", groupId);
        intent.putExtra("type", isAdmin);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the context is not an Activity, such
        // as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
    }

    /**
     * 自定义标题栏右侧内容
     *
     * @param titleRight
     */
    @Override
    public View onCustomTitleRight(TextView titleRight) {
        // A new TextView is built on each call, and the field keeps the latest one so that
        // onInitValue can show or hide it.
        mEditTextView = new TextView(this);
        mEditTextView.setText(R.string.user_edit);
        mEditTextView.setTextColor(getResources().getColor(R.color.FF2A87FF));
        return mEditTextView;
    }

    /**
     * 标题栏右侧点击
     *
     * @param title
     */
    @Override
    public void onRightClickListener(View title) {
        toEdit();
    }

    private void toEdit() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.modify_group_notice));
        // The editor opens prefilled with contentText, which modifySuccess keeps equal to the last
        // notice that completed the full save.
        bundle.putString("init_content", contentText);
        bundle.putInt("limit", 100);
        SelectionActivity.startTextSelection(this, bundle, new SelectionActivity.OnResultReturnListener() {
            @Override
            public void onReturn(final Object text) {
                // The result arrives as an Object and is turned into the notice text with
                // toString.
                modifyGroupNotice(text.toString());
            }
        });
    }

    private void modifySuccess(final String text) {
        // contentText changes only here, at the end of the server round trip, so a failed send
        // leaves the old text for the next edit.
        this.contentText = text.toString();
        mGroupNoticeView.setText(contentText);
        ToastUtil.success(this, getResources().getString(R.string.modify_group_notice_success));
        onResultReturnListener.onReturn(contentText);
    }

    public void modifyGroupNotice(final String text) {
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupID(groupId);
        groupInfo.setNotification(text);
        // onSuccess does nothing; an error is only logged and shown as a toast.
        V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                SLog.e(code + ":" + desc);
                ToastUtil.info(TUIKit.getAppContext(), desc);
            }
        });
        // Called straight after the asynchronous setGroupInfo rather than from its callback, so
        // the message is sent whatever the group update's outcome.
        sendGroupNoticeMsg(text);
    }

    private void sendGroupNoticeMsg(final String text) {
        // The message body is the notice text with a "群公告" line in front, and its cloud custom
        // data marks it as GROUP_ANNOUNCE with taskFlag 0.
        final IMMessage message = IMMessageFactory.buildTextMessage("群公告\n"+text);
        final MessageInfo innerMsg = (MessageInfo) message.getMessage();
        final V2TIMMessage timMessage = innerMsg.getTimMessage();
        timMessage.setCloudCustomData("{\"type\":\"GROUP_ANNOUNCE\",\"taskFlag\":0}");
        ChatManager.getInstance().getChatManagerKit().sendMessage(message, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ChatProvider bean = (ChatProvider) data;
                YzLogger.e(innerMsg.getId() + "send with new message onSuccess:" + bean);
                // The sequence is read only after the send succeeds and is turned into a string by
                // joining it with "".
                saveToYZServer(text,""+timMessage.getSeq());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                YzLogger.e("send with new message fail:" + errCode+"="+errMsg);
                ToastUtil.info(TUIKit.getAppContext(), errMsg);
            }
        });
    }

    private void saveToYZServer(final String text, String mMsgSeq) {

        GroupAnnounceReq req = new GroupAnnounceReq();
        req.setGroupId(groupId);
        req.setContent(text);
        req.setMsgSeq(mMsgSeq);
        Yz.getSession().modifyGroupAnnounce(req, new OnResultDataListener() {
            @Override
            public void onResult(final RequestWork req, final ResponseWork resp) {
                // modifySuccess runs for every completed request, and resp is not examined before
                // the view, toast and listener are updated.
                modifySuccess(text);
            }
        });
    }

    public interface OnResultReturnListener {
        void onReturn(String text);
    }

}
