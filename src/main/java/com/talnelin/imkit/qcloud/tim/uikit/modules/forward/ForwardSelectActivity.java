/*
 * Hosts a conversation-picker fragment for forwarding a message and, once a selection comes back,
 * either sends the message itself or hands the selection back to the caller. The static
 * startForward methods pack the message, a mode and a purpose into the launching intent.
 * onInitView reads the message and purpose back and init passes them on to the fragment. A result
 * carrying codes 101 reaches handleResult, which branches on the purpose: "send_directly" sends
 * according to the message type, and any other purpose returns the data with result code 101.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.DriverManager;
import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;

import java.util.List;

public class ForwardSelectActivity extends BaseActivity {
    private final static String TAG = "ForwardSelectActivity";

    /**
     * Read from the launching intent in onInitView before init runs, so the fragment and
     * handleResult see the same message.
     */
    private ForwardedMessageBean mForwardedMessage;
    /**
     * "send_directly" or "return" when launched through startForward; this value picks the branch
     * in handleResult.
     */
    private String mPurpose;
    private ForwardSelectFragment mForwardSelectFragment;

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_forward_select;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        Intent intent = getIntent();
        mForwardedMessage = (ForwardedMessageBean) intent.getSerializableExtra("forward_message");
        mPurpose = intent.getStringExtra("purpose");
        init();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    /**
     * Copies the message and purpose under the same keys the intent used, then puts the fragment
     * into empty_view. commitAllowingStateLoss avoids an exception if the activity state was
     * already saved, but this transaction may then be lost on restore.
     */
    private void init() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("forward_message", mForwardedMessage);
        bundle.putString("purpose", mPurpose);
        mForwardSelectFragment = new ForwardSelectFragment();
        mForwardSelectFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mForwardSelectFragment).commitAllowingStateLoss();
    }

    private void handleResult(Intent data) {
        // A default label placed first still runs only when no case matches, so every purpose
        // except "send_directly" returns the data.
        switch (mPurpose) {
            default:
                // 除直接发送外，其余情况都把选择结果返回给调用方
                setResult(101, data);
                finish();
                break;
            case "send_directly":
                // Type 4 shares drive files and type 3 shares a meeting notification; for any
                // other type nothing is sent, but the activity still finishes.
                switch (mForwardedMessage.getType()) {
                    case 4:
                        // 分享网盘文件
                        List<DriverFile> driverFiles = mForwardedMessage.getDriverFiles();
                        // Each file is stamped with the current user's id and nickname before the
                        // whole list is sent.
                        for (DriverFile driverFile : driverFiles) {
                            UserApi api = UserApi.instance();
                            driverFile.setShareUserId(api.getUserId());
                            driverFile.setShareUserName(api.getNickName());
                        }
                        // The new message text and the selected conversations both come from the
                        // result intent under the forward keys.
                        DriverManager.sendShareMessage(driverFiles, data.getStringExtra("forward_new_message_key"), data.getParcelableArrayListExtra("forward_select_conversation_key"));
                        break;
                    case 3:
                        // 分享会议通知
                        MeetingManager.sendMeetingMessage(mForwardedMessage.getNotification(), data.getStringExtra("forward_new_message_key"), data.getParcelableArrayListExtra("forward_select_conversation_key"));
                        break;
                }
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 101; any other result goes to the base class.
        if (requestCode == 101 && resultCode == 101) {
            handleResult(data);
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 以下为客户调用接口的三种方式
     */

    /**
     * 1、选择会话后直接将消息发送到选中的会话中
     * @param forwardedMessage 要分享的消息
     * @param selectMode 转发模式
     */
    public static void startForward(Context context, ForwardedMessageBean forwardedMessage, int selectMode) {
        Intent intent = new Intent(context, ForwardSelectActivity.class);
        intent.putExtra("forward_mode", selectMode);
        intent.putExtra("forward_message", forwardedMessage);
        intent.putExtra("purpose", "send_directly");
        // A non-Activity context has no task of its own, so Android requires this flag to start an
        // activity from it, and no result comes back to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 2、选择会话后将结果通过 onActivityResult 返回给调用的 Activity
     * @param forwardedMessage 要分享的消息
     * @param selectMode 转发模式
     */
    public static void startForward(Activity activity, ForwardedMessageBean forwardedMessage, int requestCode, int selectMode) {
        Intent intent = new Intent(activity, ForwardSelectActivity.class);
        intent.putExtra("forward_mode", selectMode);
        intent.putExtra("purpose", "return");
        intent.putExtra("forward_message", forwardedMessage);
        // The calling activity receives the selection in its onActivityResult with its own request
        // code and result code 101.
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * 3、选择会话后将结果通过 onActivityResult 返回给调用的 Fragment
     * @param forwardedMessage 要分享的消息
     * @param selectMode 转发模式
     */
    public static void startForward(Fragment fragment, ForwardedMessageBean forwardedMessage, int requestCode, int selectMode) {
        Intent intent = new Intent(fragment.getContext(), ForwardSelectActivity.class);
        intent.putExtra("forward_mode", selectMode);
        intent.putExtra("purpose", "return");
        intent.putExtra("forward_message", forwardedMessage);
        // Same as the activity variant, but the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

}
