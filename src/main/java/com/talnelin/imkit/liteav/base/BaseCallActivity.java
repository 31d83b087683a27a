/*
 * Shared base for call screens: it keeps the screen on, asks for the runtime permissions a
 * subclass names, then lets the subclass load its data, and forwards taps from the call bar, call
 * controls and accept controls to the CallManager singleton. Ringtone, mic and hands-free state
 * live in mCallingState, which the subclass must set before any handler runs, since none of them
 * checks it for null. Missing names or avatars are fetched through the instant messaging SDK.
 * Destroying the screen ends the call unless a floating window has taken it over.
 */
package com.talnelin.imkit.liteav.base;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.liteav.CallingStateListener;
import com.talnelin.imkit.liteav.component.AcceptControl;
import com.talnelin.imkit.liteav.component.AcceptControlListener;
import com.talnelin.imkit.liteav.component.CallBar;
import com.talnelin.imkit.liteav.component.CallBarListener;
import com.talnelin.imkit.liteav.component.CallControl;
import com.talnelin.imkit.liteav.component.CallControlListener;
import com.talnelin.imkit.liteav.component.WaitingView;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.CallingState;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCallActivity extends BaseActivity implements CallingStateListener, CallBarListener, CallControlListener, AcceptControlListener {
    public static final String CALL_COVER_IMAGE_NAME = "yz_call_cover.png";

    /**
     * Camera plus microphone; a subclass can hand this array back from getPermissions for video
     * calls.
     */
    public static final String[] VIDEO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Microphone only, for audio calls.
     */
    public static final String[] AUDIO_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };

    protected TextView mTimeTv;
    protected WaitingView mWaitingView;
    protected AcceptControl mAcceptControl;
    protected CallControl mCallControl;
    protected CallBar mCallBar;

    protected CallingState mCallingState;
    protected int mCallType;

    protected BaseCallAdapter mCallAdapter;

    /**
     * The values 1, 2 and 4 are separate bits, so one int can hold more than one of these roles.
     */
    public static final int TYPE_BEING_CALLED = 1;// 被叫
    public static final int TYPE_CALL = 2; // 主叫
    public static final int TYPE_CALLING = 4; // 通话中

    /**
     * Status texts for the waiting view: updateWaitingViewUser picks one of the two invitation
     * texts for an incoming call by call type, and the waiting text otherwise.
     */
    public static final String STATUS_AUDIO_WAITED = "\u9080\u8bf7\u60a8\u8fdb\u884c\u8bed\u97f3\u901a\u8bdd";
    public static final String STATUS_VIDEO_WAITED = "\u9080\u8bf7\u60a8\u8fdb\u884c\u89c6\u9891\u901a\u8bdd";
    public static final String STATUS_WAITING = "\u6b63\u5728\u7b49\u5f85\u5bf9\u65b9\u63a5\u53d7\u9080\u8bf7...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 防止通话中变黑屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The flag is added before super.onCreate, so the window already carries it when the base
        // class sets up its content.
        super.onCreate(savedInstanceState);
    }

    protected void finishActivity() {
        // Tells CallManager the previous call screen has finished before closing it; the reject,
        // hangup and cancel handlers all close through this method rather than plain finish.
        CallManager.getInstance().setWaitingLastActivityFinished(true);
        finish();
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        SLog.i("onBackPressed");
        // Back always hangs up first, whether or not the call was accepted, then the default
        // handling closes the screen.
        CallManager.getInstance().hangup();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        SLog.i("onDestroy");
        // Removed first so no state callbacks reach a screen that is being torn down.
        CallManager.getInstance().removeCallingStateListener();
        if (mCallingState != null && mCallingState.isVideoCall()) {
            CallManager.getInstance().closeCamera();
        }

        // When the call has moved to a floating window, the call and ringtone are left running;
        // otherwise destroying the screen ends the call and silences the ringtone.
        if (!CallManager.getInstance().isUsingFloatingWindow()) {
            CallManager.getInstance().endCall();
            if (mCallingState != null) {
                mCallingState.stopRingtone();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RxPermissions rxPermissions = new RxPermissions(this);
        // The result arrives asynchronously: onNext calls loadData, and an error in the request
        // closes the screen without loading anything.
        rxPermissions.request(getPermissions())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        loadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        YzLogger.e(e, "用户获取录音权限出错：");
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Must return the permissions this call type needs, for example VIDEO_PERMISSIONS or
     * AUDIO_PERMISSIONS.
     */
    protected abstract String[] getPermissions();

    /**
     * Runs from the permission observer's onNext, after the request has answered.
     */
    protected abstract void loadData();

    /**
     * Called when the call bar's left button is tapped.
     */
    protected abstract void showFloatingWindow();

    /**
     * Hook run right after this side accepts; onAccept calls it only while CallManager does not
     * yet report the call accepted.
     */
    protected void afterAccepted() {
    }

    /**
     * Fetched name and avatar are copied into the passed model only when non-empty, so blanks
     * never overwrite known values. An incoming video call then gets the video text and icon, an
     * incoming audio call the audio ones, and an outgoing call the waiting text with icon id 0.
     * Lookup errors leave the view unchanged.
     */
    protected void updateWaitingViewUser(UserModel userModel) {
        updateUserInfo(userModel, new YzDataCallback<UserModel>() {
            @Override
            public void onSuccess(UserModel newUserMode) {
                if (!TextUtils.isEmpty(newUserMode.userName)) {
                    userModel.userName = newUserMode.userName;
                }
                if (!TextUtils.isEmpty(newUserMode.userAvatar)) {
                    userModel.userAvatar = newUserMode.userAvatar;
                }
                String content = STATUS_WAITING;
                int typeResId = 0;
                if (mCallingState.isInvitedCall()) {
                    if (mCallingState.isVideoCall()) {
                        content = STATUS_VIDEO_WAITED;
                        typeResId = R.mipmap.call_type_video;
                    } else {
                        content = STATUS_AUDIO_WAITED;
                        typeResId = R.mipmap.call_type_audio;
                    }
                }
                mWaitingView.setData(userModel.userName, userModel.userAvatar, content, typeResId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Looks up a single user. If name and avatar are both filled in, there is no lookup and the
     * callback gets the given model.
     */
    protected void updateUserInfo(final UserModel userModel, YzDataCallback<UserModel> callback) {
        if (!TextUtils.isEmpty(userModel.userName) && !TextUtils.isEmpty(userModel.userAvatar)) {
            if (callback != null) {
                callback.onSuccess(userModel);
            }
            return;
        }
        // Only one id is requested, so anything but exactly one result counts as a failure and the
        // callback is never called.
        List<String> userIdList = new ArrayList<>();
        userIdList.add(userModel.userId);
        V2TIMManager.getInstance().getUsersInfo(userIdList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (v2TIMUserFullInfos == null || v2TIMUserFullInfos.size() != 1) {
                    YzLogger.w("getUsersInfo v2TIMUserFullInfos error");
                    return;
                }

                V2TIMUserFullInfo info = v2TIMUserFullInfos.get(0);
                // The new model carries only id, name and avatar; an empty nickname or face URL
                // leaves that field unset, which updateWaitingViewUser then skips.
                UserModel newUserModel = new UserModel();
                newUserModel.userId = info.getUserID();
                if (!TextUtils.isEmpty(info.getNickName())) {
                    newUserModel.userName = info.getNickName();
                }
                if (!TextUtils.isEmpty(info.getFaceUrl())) {
                    newUserModel.userAvatar = info.getFaceUrl();
                }

                YzLogger.d("got user info: %s, %s", newUserModel.userName, newUserModel.userAvatar);

                if (callback != null) {
                    callback.onSuccess(newUserModel);
                }
            }

            // SDK errors are only logged; the callback gets no call in this case.
            @Override
            public void onError(int code, String desc) {
                YzLogger.w("getUsersInfo code: %d|desc: %s", code, desc);
            }
        });
    }

    /**
     * Each tick from CallManager rewrites mTimeTv with the elapsed seconds formatted by
     * formatSecondsToFullHours; mTimeTv must be bound before this is called.
     */
    protected void showTimeCount() {
        CallManager.getInstance().setCallingTimerListener(new CallManager.CallingTimerListener() {
            @Override
            public void updateTimer(int timeCount) {
                mTimeTv.setText(DateTimeUtil.formatSecondsToFullHours(timeCount));
            }
        });
    }

    @Override
    public void onAccept() {
        // The ringtone stops on every tap, but accept and afterAccepted run only if CallManager is
        // not yet accepted, so a repeated tap does nothing more.
        mCallingState.stopRingtone();
        if (!CallManager.getInstance().isAccepted()) {
            CallManager.getInstance().accept();
            afterAccepted();
        }
    }

    @Override
    public void onReject() {
        mCallingState.stopRingtone();
        CallManager.getInstance().reject();
        finishActivity();
    }

    @Override
    public void onHangupClick() {
        // An accepted call is hung up; an unanswered one is cancelled after stopping the ringtone.
        // Both paths close the screen.
        if (CallManager.getInstance().isAccepted()) {
            CallManager.getInstance().hangup();
            finishActivity();
        } else {
            mCallingState.stopRingtone();
            CallManager.getInstance().cancel();
            finishActivity();
        }
    }

    @Override
    public void onMicClick() {
        // The state is flipped first, then the SDK and the button both read the new value, so they
        // always agree.
        mCallingState.reverseMicMuted();
        CallManager.getInstance().mute(mCallingState.isMicMuted());
        mCallControl.setMicActivated(mCallingState.isMicMuted());

        // In group calls the own tile's badge follows the mic: mMicStatus 1 when muted, 0 when
        // open. Only that row is rebound with the UPDATE_MIC payload; if the own id is not listed,
        // the index is -1 and nothing is redrawn.
        if (mCallingState.isGroupCall() && mCallAdapter != null) {
            UserModel userModel = mCallingState.getSelf();
            if (mCallingState.isMicMuted()) {
                userModel.mMicStatus = 1;
            } else {
                userModel.mMicStatus = 0;
            }
            int index = mCallAdapter.getUserIndex(userModel.userId);
            if (index >= 0) {
                mCallAdapter.notifyItemChanged(index, BaseCallAdapter.UPDATE_MIC);
            }
        }
    }

    @Override
    public void onVoiceClick() {
        // Same order as onMicClick: flip the state, push it to the SDK, then update the button.
        mCallingState.reverseHandsFree();
        CallManager.getInstance().handsFree(mCallingState.isHandsFree());
        mCallControl.setVoiceActivated(mCallingState.isHandsFree());
    }

    @Override
    public void onLeftClick() {
        showFloatingWindow();
    }

    @Override
    public void onRightClick() {
        addMoreUsers();
    }

    private void addMoreUsers() {
        ArrayList<String> inviteUserList = new ArrayList<>();
        // Ids of everyone already shown go to the contact list along with request code 10001, the
        // group id and the call type taken from mCallingState. mCallAdapter must be set before the
        // right button can be used.
        if (mCallAdapter.getItemCount() > 0) {
            for (UserModel userModel : mCallAdapter.getData()) {
                inviteUserList.add(userModel.userId);
            }
        }
        CallContactListActivity.addMoreUsers(this, 10001, mCallingState.getGroupId(), inviteUserList, mCallingState.isVideoCall() ? ITRTCAVCall.TYPE_VIDEO_CALL : ITRTCAVCall.TYPE_AUDIO_CALL);
    }
}
