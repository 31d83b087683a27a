/*
 * Runs the screen for a one-to-one video call, from the launch intent to the end of the call.
 * loadData reads the call type extra and drops stale incoming launches. It then runs initData to
 * build or fetch the shared CallingState, initView to bind the widgets, and fillView to start the
 * call through CallManager and pick the waiting, inviting or in-call layout. Which tile is large
 * follows the full-screen flag in CallingState, and switchVideosPositions swaps the two tiles'
 * layout params to match it. Call-engine callbacks update the same views, and the static starters
 * launch the screen in a new task with the matching type extra.
 */
package com.talnelin.imkit.liteav.trtcvideocall.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.liteav.base.BaseCallActivity;
import com.talnelin.imkit.liteav.component.AcceptControl;
import com.talnelin.imkit.liteav.component.CallBar;
import com.talnelin.imkit.liteav.component.CallControl;
import com.talnelin.imkit.liteav.component.VideoCallItemView;
import com.talnelin.imkit.liteav.component.VideoControl;
import com.talnelin.imkit.liteav.component.VideoControlListener;
import com.talnelin.imkit.liteav.component.WaitingView;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.CallingState;
import com.talnelin.imkit.liteav.model.IntentParams;
import com.talnelin.imkit.liteav.model.TRTCAVCallImpl;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import java.util.List;
import java.util.Map;

/**
 * mCallType, mCallingState, mTimeTv, mWaitingView, mCallBar, mCallControl and mAcceptControl are
 * not declared here; initView and initData only assign them.
 */
public class SingleVideoCallActivity extends BaseCallActivity implements VideoControlListener {

    /**
     * Holds the camera and flip-camera buttons, which report back through the VideoControlListener
     * methods at the end of the class; it is visible only in the calling view.
     */
    private VideoControl mVideoControl;

    /**
     * Parent of both tiles; its child order decides which tile is drawn on top after a swap.
     */
    private ViewGroup mVideoContainer;
    /**
     * Shown while waiting or inviting and hidden once the call is connected.
     */
    private View mCoverView;
    /**
     * The local tile starts with a 60 icon size, the remote tile with 120; their layout params
     * trade places on each swap.
     */
    private VideoCallItemView mSelfVideoView;
    private VideoCallItemView mOtherVideoView;

    @Override
    protected String[] getPermissions() {
        return VIDEO_PERMISSIONS;
    }

    @Override
    protected void showFloatingWindow() {
        // The callback relaunches this screen with type 4 through startCalling, which restores the
        // layout from the state CallManager keeps; finish closes the current screen at once
        // instead of waiting for that callback.
        CallManager.getInstance().showFloatingWindow(new CallManager.Callback() {
            @Override
            public void onCalled() {
                startCalling();
            }
        });
        finish();
    }

    @Override
    protected void loadData() {
        Intent intent = getIntent();
        // call types: 1 = invited by someone, 2 = inviting someone, 4 = back to an ongoing call
        mCallType = intent.getIntExtra("type", 1);
        SLog.i("mCallType: " + mCallType);
        // An incoming launch is dropped when the engine still waits for a previous screen to
        // finish, or when the engine no longer reports a call in progress.
        if (mCallType == 1 && ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(this)).isWaitingLastActivityFinished()) {
            SLog.w("ignore activity launch");
            finishActivity();
            return;
        } else if (mCallType == 1 && !((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(this)).isOnCalling()) {
            SLog.w("ignore activity launch");
            finishActivity();
            return;
        }
        // cancelAll removes every notification this app has posted, not only call-related ones.
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
        // Order matters: initData sets mCallingState, which fillView reads, and initView binds the
        // views that fillView shows and hides.
        initData();
        initView();
        fillView();
    }

    /**
     * Both tiles start in video-only mode on the same background; only their icon sizes differ.
     */
    private void initView() {
        mVideoControl = findViewById(R.id.video_control);
        mVideoControl.setListener(this);
        mVideoContainer = findViewById(R.id.video_container);
        mSelfVideoView = findViewById(R.id.self_video_view);
        mSelfVideoView.setBackgroundResource(R.drawable.audio_call_text_bg);
        mSelfVideoView.showVideoOnly();
        mSelfVideoView.updateUserIconSize(60);
        mOtherVideoView = findViewById(R.id.other_video_view);
        mOtherVideoView.setBackgroundResource(R.drawable.audio_call_text_bg);
        mOtherVideoView.showVideoOnly();
        mOtherVideoView.updateUserIconSize(120);
        mTimeTv = findViewById(R.id.tv_time);
        mWaitingView = findViewById(R.id.waiting_view);
        mCallBar = findViewById(R.id.top_bar);
        mCallBar.setListener(this);
        // Both bar icons start hidden, and showCallingView later brings back only the left one.
        mCallBar.hideRightIcon();
        mCallBar.hideLeftIcon();
        mCallControl = findViewById(R.id.call_control);
        mCallControl.setListener(this);
        mAcceptControl = findViewById(R.id.accept_control);
        mAcceptControl.setListener(this);
        mCoverView = findViewById(R.id.video_cover_view);
    }

    /**
     * Type 4 reuses the CallManager's stored state, so mute, speaker, camera, lens and full-screen
     * settings carry over from before the floating window. Types 1 and 2 build a fresh state from
     * the intent extras, and any other type leaves mCallingState untouched.
     */
    private void initData() {
        Intent intent = getIntent();
        mCallType = intent.getIntExtra("type", 1);
        String groupId = intent.getStringExtra("group_id");
        switch (mCallType) {
            case 4:
                mCallingState = CallManager.getInstance().getCallingState();
                break;
            case 1: {
                UserModel inviter = (UserModel) intent.getSerializableExtra("beingcall_user_model");
                mCallingState = CallingState.createInvitedVideoCall(groupId, inviter, null);
                break;
            }
            case 2: {
                IntentParams intentParams = (IntentParams) intent.getSerializableExtra("user_model");
                if (intentParams != null) {
                    mCallingState = CallingState.createVideoCall(groupId, intentParams.mUserModels);
                }
                break;
            }
        }
    }

    /**
     * CallManager.startCall gets this screen and the state before any control is synced or any
     * view is chosen.
     */
    private void fillView() {
        Intent intent = getIntent();
        CallManager.getInstance().startCall(this, mCallingState);

        // The control buttons mirror the stored flags, so a resumed call shows the settings it had
        // before.
        mCallControl.setMicActivated(mCallingState.isMicMuted());
        mCallControl.setVoiceActivated(mCallingState.isHandsFree());
        mVideoControl.setCameraActivated(!mCallingState.isVideoOff());
        mVideoControl.setFlipCameraActivated(mCallingState.isBackCamera());
        switch (mCallType) {
            case 1:
                // On a fresh call the local preview starts as the large tile, matching the layout
                // before any swap.
                mCallingState.setSelfFullScreen(true);
                showWaitingResponseView();
                mCallingState.startRingtone();
                break;
            case 2:
                mCallingState.setSelfFullScreen(true);
                IntentParams intentParams = (IntentParams) intent.getSerializableExtra("user_model");
                // Dialing, the inviting view and the vibration all run only when the invitee list
                // extra is present.
                if (intentParams != null) {
                    startInviting();
                    showInvitingView();
                    mCallingState.startVibration();
                }
                break;
            case 4:
                // A resumed incoming call that was already accepted rebuilds the calling view and
                // refreshes both tiles. Because the layout starts with self large, a swap is
                // needed only when the saved flag says self is small.
                if (mCallingState.isInvitedCall()) {
                    if (CallManager.getInstance().isAccepted()) {
                        showCallingView();
                        UserModel self = mCallingState.getSelf();
                        self.videoAvailableRefresh = true;
                        self.videoAvailable = !mCallingState.isVideoOff();
                        showSelfVideo();
                        mCallingState.getInviter().videoAvailableRefresh = true;
                        showOtherVideo();
                        if (!mCallingState.isSelfFullScreen()) {
                            switchVideosPositions();
                        }
                    } else {
                        showWaitingResponseView();
                    }
                } else {
                    // A resumed outgoing call first draws the inviting view, which also fills the
                    // self tile. If the call was accepted, it then switches to the calling view
                    // and refreshes only the remote tile.
                    showInvitingView();
                    if (CallManager.getInstance().isAccepted()) {
                        showCallingView();
                        ((UserModel) mCallingState.getUserModels().get(0)).videoAvailableRefresh = true;
                        showOtherVideo();
                        if (!mCallingState.isSelfFullScreen()) {
                            switchVideosPositions();
                        }
                    }
                }
                break;
            // Any other type logs a warning and closes the screen.
            default: {
                YzLogger.w("unknown call type: %s", mCallType);
                finish();
                break;
            }
        }
    }

    /**
     * Dials only the first user in the list, even if more were passed.
     */
    private void startInviting() {
        UserModel user = (UserModel) mCallingState.getUserModels().get(0);
        // 2 = video call
        CallManager.getInstance().call(user.userId, 2);
    }

    /**
     * Incoming layout: the accept controls replace the call controls, the waiting view shows the
     * inviter's name and avatar, and the self preview keeps its cover on.
     */
    public void showWaitingResponseView() {
        mSelfVideoView.setVisibility(View.VISIBLE);
        mSelfVideoView.setKeepCoverView(true);
        mOtherVideoView.setVisibility(View.GONE);
        mWaitingView.setVisibility(View.VISIBLE);
        mAcceptControl.setVisibility(View.VISIBLE);
        mVideoControl.setVisibility(View.GONE);
        mCallControl.setVisibility(View.GONE);
        mCoverView.setVisibility(View.VISIBLE);
        UserModel userModel = mCallingState.getInviter();

        mWaitingView.setData(userModel.userName, userModel.userAvatar, "邀请您进行视频通话", R.mipmap.call_type_video);
        updateWaitingViewUser(userModel);

        UserModel self = mCallingState.getSelf();
        self.videoAvailableRefresh = true;
        self.videoAvailable = !mCallingState.isVideoOff();
        showSelfVideo();
    }

    /**
     * Example: the flag is true while ringing, so it is cleared, the cover is released, and the
     * swap makes the remote tile large with self as the small tile on top; if the flag is already
     * false, no swap happens.
     */
    @Override
    protected void afterAccepted() {
        if (mCallingState.isSelfFullScreen()) {
            mCallingState.setSelfFullScreen(false);
            mSelfVideoView.setKeepCoverView(false);
            switchVideosPositions();
        }
        showCallingView();
    }

    /**
     * Outgoing layout: call controls are shown instead of accept controls, and the waiting view
     * shows the first invitee with icon resource 0.
     */
    public void showInvitingView() {
        mSelfVideoView.setVisibility(View.VISIBLE);
        mSelfVideoView.setKeepCoverView(true);
        mOtherVideoView.setVisibility(View.GONE);
        mWaitingView.setVisibility(View.VISIBLE);
        mVideoControl.setVisibility(View.GONE);
        mAcceptControl.setVisibility(View.GONE);
        mCallControl.setVisibility(View.VISIBLE);
        mCoverView.setVisibility(View.VISIBLE);
        UserModel userModel = (UserModel) mCallingState.getUserModels().get(0);
        mWaitingView.setData(userModel.userName, userModel.userAvatar, "正在等待对方接受邀请...", 0);
        updateWaitingViewUser(userModel);

        UserModel self = mCallingState.getSelf();
        self.videoAvailableRefresh = true;
        self.videoAvailable = !mCallingState.isVideoOff();
        showSelfVideo();
    }

    /**
     * Connected layout: both tiles are visible, the cover and waiting view are hidden, and the
     * call timer starts.
     */
    public void showCallingView() {
        mSelfVideoView.setVisibility(View.VISIBLE);
        mSelfVideoView.setKeepCoverView(false);
        mOtherVideoView.setVisibility(View.VISIBLE);
        mWaitingView.setVisibility(View.GONE);
        mVideoControl.setVisibility(View.VISIBLE);
        mAcceptControl.setVisibility(View.GONE);
        mCallControl.setVisibility(View.VISIBLE);
        mCoverView.setVisibility(View.GONE);
        mCallBar.showLeftIcon();
        showTimeCount();
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_single_video_call;
    }

    /**
     * Sets the refresh flag on every call, so fillData redraws the local tile even when nothing
     * else changed.
     */
    private void showSelfVideo() {
        mCallingState.getSelf().videoAvailableRefresh = true;
        mSelfVideoView.fillData(mCallingState.getSelf());
    }

    /**
     * The remote user depends on the call direction: the inviter for an incoming call, the first
     * invitee for an outgoing one.
     */
    private void showOtherVideo() {
        UserModel otherUser = mCallingState.isInvitedCall() ? mCallingState.getInviter() : (UserModel) mCallingState.getUserModels().get(0);
        mOtherVideoView.fillData(otherUser);
    }

    /**
     * Swaps the two tiles' layout params but never changes the flag itself, so callers set or flip
     * it first; calling it twice without a flag change puts the tiles back where they were.
     */
    private void switchVideosPositions() {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mSelfVideoView.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mOtherVideoView.getLayoutParams();
        mSelfVideoView.setLayoutParams(params2);
        mOtherVideoView.setLayoutParams(params1);
        // Self is large here: the remote tile goes on top with a rounded gray background. Tapping
        // self toggles the controls and timer, and tapping the small tile flips the flag and swaps
        // back.
        if (mCallingState.isSelfFullScreen()) {
            mVideoContainer.bringChildToFront(mOtherVideoView);
            mSelfVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoControl.getVisibility() == View.GONE) {
                        mVideoControl.setVisibility(View.VISIBLE);
                        mTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        mVideoControl.setVisibility(View.GONE);
                        mTimeTv.setVisibility(View.GONE);
                    }
                }
            });
            mSelfVideoView.setBackgroundResource(0);
            mOtherVideoView.setBackgroundResource(R.drawable.shape_bg_gray_radius_8);
            mOtherVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallingState.reverseSelfFullScreen();
                    switchVideosPositions();
                }
            });
        } else {
            // Mirror case: self is brought to the front as the small tile. The large remote tile
            // toggles the controls and timer, and tapping self flips the flag and swaps.
            mVideoContainer.bringChildToFront(mSelfVideoView);
            mOtherVideoView.setOnClickListener(null);
            mOtherVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoControl.getVisibility() == View.GONE) {
                        mVideoControl.setVisibility(View.VISIBLE);
                        mTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        mVideoControl.setVisibility(View.GONE);
                        mTimeTv.setVisibility(View.GONE);
                    }
                }
            });
            mOtherVideoView.setBackgroundResource(0);
            mSelfVideoView.setBackgroundResource(R.drawable.shape_bg_gray_radius_8);
            mSelfVideoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallingState.reverseSelfFullScreen();
                    switchVideosPositions();
                }
            });
        }
    }

    /**
     * Any engine error shows the code and message, then closes the screen.
     */
    @Override
    public void onError(int errCode, String errMsg) {
        ToastUtil.error(this, "发送错误[" + errCode + "]:" + errMsg);
        finishActivity();
    }

    @Override
    public void onMoreUsersInvited(List<UserModel> users) {

    }

    /**
     * A remote user joining stops the ringtone and shows the calling view. For outgoing calls the
     * flag is forced to false so the remote tile becomes large, and the swap runs only when the
     * flag actually changed; incoming calls keep their current flag here.
     */
    @Override
    public void onUserEnter(UserModel userModel) {
        mCallingState.stopRingtone();
        showCallingView();
        if (userModel != null) {
            boolean isSelfFullOld = mCallingState.isSelfFullScreen();
            if (!mCallingState.isInvitedCall()) {
                mCallingState.setSelfFullScreen(false);
            }
            if (isSelfFullOld != mCallingState.isSelfFullScreen()) {
                switchVideosPositions();
            }
        }
    }

    @Override
    public void onUserLeave(UserModel userModel) {

    }

    /**
     * Reject, no-response and line-busy events only show a toast and do not close the screen.
     */
    @Override
    public void onUserReject(UserModel userModel) {
        if (userModel != null) {
            ToastUtil.info(this, userModel.userName + "拒绝通话");
        }
    }

    @Override
    public void onUserNoResponse(UserModel userModel) {
        if (userModel != null) {
            ToastUtil.info(this, userModel.userName + "无响应");
        }
    }

    @Override
    public void onUserLineBusy(UserModel userModel) {
        if (userModel != null) {
            ToastUtil.info(this, userModel.userName + "忙线");
        }
    }

    /**
     * Any video availability change refreshes only the remote tile, whichever user it reports.
     */
    @Override
    public void onUserVideoAvailable(UserModel userModel) {
        showOtherVideo();
    }

    /**
     * Timeout and cancel each show a toast naming the user when one is given, then close the
     * screen in either case.
     */
    @Override
    public void onCallingTimeout(UserModel userModel) {
        if (userModel != null) {
            ToastUtil.info(this, userModel.userName + " 通话超时");
        }
        finishActivity();
    }

    @Override
    public void onCallingCancel(UserModel userModel) {
        if (userModel != null) {
            ToastUtil.info(this, userModel.userName + " 取消了通话");
        }
        finishActivity();
    }

    @Override
    public void onCallingEnd() {
        finishActivity();
    }

    /**
     * Clears the engine's waiting flag before launching; FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the screen.
     */
    public static void startCallSomeone(Context context, List<UserModel> userList) {
        SLog.i("startCallSomePeople");
        ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(context)).setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, SingleVideoCallActivity.class);
        starter.putExtra("type", 2);
        starter.putExtra("user_model", new IntentParams(userList));
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Clearing the waiting flag here is what lets the type 1 check in loadData pass for this
     * launch.
     */
    public static void startBeingCall(Context context, UserModel beingCallUserModel) {
        SLog.i("startBeingCall");
        ((TRTCAVCallImpl) TRTCAVCallImpl.sharedInstance(context)).setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, SingleVideoCallActivity.class);
        starter.putExtra("type", 1);
        starter.putExtra("beingcall_user_model", beingCallUserModel);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Uses the application context so it can run from the floating-window callback after the
     * screen has finished; here the flag is cleared through CallManager rather than the engine.
     */
    public static void startCalling() {
        SLog.i("startCalling");
        Context context = TUIKit.getAppContext();
        CallManager.getInstance().setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, SingleVideoCallActivity.class);
        starter.putExtra("type", 4);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onUserVoiceVolume(Map<String, Integer> volumeMap) {

    }

    /**
     * Toggles the stored video-off flag, then updates the button and the self tile from that one
     * flag.
     */
    @Override
    public void onCameraClick() {
        mCallingState.reverseVideoOff();
        mVideoControl.setCameraActivated(!mCallingState.isVideoOff());
        UserModel self = mCallingState.getSelf();
        self.videoAvailableRefresh = true;
        self.videoAvailable = !mCallingState.isVideoOff();
        showSelfVideo();
    }

    /**
     * Flips the lens flag without asking the tile to refresh, and calls switchCamera only while
     * video is on. Its argument is the inverse of the new back-camera flag: for example, going
     * from front to back makes isBackCamera true and passes false.
     */
    @Override
    public void onFlipCameraClick() {
        mCallingState.reverseBackCamera();
        mVideoControl.setFlipCameraActivated(mCallingState.isBackCamera());
        UserModel self = mCallingState.getSelf();
        self.videoAvailableRefresh = false;
        self.videoAvailable = !mCallingState.isVideoOff();
        if (self.videoAvailable) {
            CallManager.getInstance().switchCamera(!mCallingState.isBackCamera());
        }
    }
}
