/*
 * Runs the video call screen for three cases: an outgoing call, an incoming call, or reopening a
 * call that is already in progress. The static starters pack the call type, group, users and
 * optional room into an Intent. loadData then runs initData, which builds or fetches
 * mCallingState, before initView binds the widgets, because fillView needs both to start the call
 * through CallManager and pick the first view. Participants appear as tiles in a RecyclerView grid
 * whose column count follows the tile count. Call-event callbacks add, refresh or remove tiles and
 * finish the screen when the call ends.
 */
package com.talnelin.imkit.liteav.trtcvideocall.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.liteav.base.BaseCallActivity;
import com.talnelin.imkit.liteav.base.BaseCallAdapter;
import com.talnelin.imkit.liteav.component.VideoControl;
import com.talnelin.imkit.liteav.component.VideoControlListener;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.CallingState;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.liteav.model.IntentParams;
import com.talnelin.imkit.liteav.model.TRTCAVCallImpl;
import com.talnelin.imkit.liteav.trtcvideocall.ui.videolayout.TRTCVideoAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCVideoCallActivity extends BaseCallActivity implements VideoControlListener {
    public static final int    TYPE_BEING_CALLED   = 1;        // 被叫
    public static final int    TYPE_CALL           = 2;        // 发起

    private GridLayoutManager mGridLayoutManager;
    private RecyclerView      mRecyclerView;

    private VideoControl      mVideoControl;
    private ImageButton       mVideoControlSwitch;

    /**
     * Starts an outgoing call without a room. A room id of 0 means no room_id extra is written, so
     * startInviting starts a new group call instead of joining a room.
     */
    public static void startCallSomePeople(Context context, List<UserModel> userModels, String groupId) {
        startCallSomePeople(context, userModels, groupId, 0);
    }

    /**
     * Only a nonzero roomId is stored; startInviting reads it back with a default of 0 to choose
     * between joinGroupCall and groupCall. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
     * Activity start the screen.
     */
    public static void startCallSomePeople(Context context, List<UserModel> userModels, String groupId, int roomId) {
        SLog.i("startCallSomePeople");
        // Clears the waiting flag that loadData checks; while the flag is set, incoming-call
        // launches are dropped.
        TRTCAVCallImpl.sharedInstance(context).setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, TRTCVideoCallActivity.class);
        starter.putExtra("group_id", groupId);
        if (roomId != 0) {
            starter.putExtra("room_id", roomId);
        }
        starter.putExtra("type", TYPE_CALL);
        starter.putExtra("user_model", new IntentParams(userModels));
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * The inviter and the other invitees travel as Serializable extras, and initData reads them
     * back into an invited CallingState.
     */
    public static void startBeingCall(Context context, UserModel beingCallUserModel, List<UserModel> otherInvitingUserModel, String groupId) {
        SLog.i("startBeingCall");
        TRTCAVCallImpl.sharedInstance(context).setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, TRTCVideoCallActivity.class);
        starter.putExtra("type", TYPE_BEING_CALLED);
        starter.putExtra("beingcall_user_model", beingCallUserModel);
        starter.putExtra("other_inviting_user_model", new IntentParams(otherInvitingUserModel));
        starter.putExtra("group_id", groupId);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Reopens the screen for a call already under way. It carries no users, because initData takes
     * the whole state from CallManager.getCallingState. It uses the app context, so it still works
     * after this activity has finished.
     */
    public static void startCalling() {
        SLog.i("startCalling");
        Context context = TUIKit.getAppContext();
        CallManager.getInstance().setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, TRTCVideoCallActivity.class);
        starter.putExtra("type", TYPE_CALLING);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected String[] getPermissions() {
        return VIDEO_PERMISSIONS;
    }

    /**
     * Hands the call to a floating window and closes this screen. The window's onCalled callback
     * brings the screen back through startCalling.
     */
    @Override
    protected void showFloatingWindow() {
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
        // A missing type extra defaults to TYPE_BEING_CALLED, so an Intent with no type is handled
        // as an incoming call.
        mCallType = getIntent().getIntExtra("type", TYPE_BEING_CALLED);
        SLog.i("mCallType: " + mCallType);
        // An incoming launch is dropped in two cases: the previous call screen has not finished
        // closing, or the call engine reports that no call is in progress.
        if (mCallType == TYPE_BEING_CALLED && TRTCAVCallImpl.sharedInstance(this).isWaitingLastActivityFinished()) {
            SLog.w("ignore activity launch");
            finishActivity();
            return;
        } else if (mCallType == TYPE_BEING_CALLED && !TRTCAVCallImpl.sharedInstance(this).isOnCalling()) {
            SLog.w("ignore activity launch");
            finishActivity();
            return;
        }
        // NotificationManager.cancelAll removes every notification this app has posted, once the
        // launch is accepted.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(nm != null) {
            nm.cancelAll();
        }
        // Order matters: fillView reads mCallingState from initData and the views from initView.
        initData();
        initView();
        fillView();
    }

    @Override
    public int onCustomContentId() {
        return R.layout.videocall_activity_online_call;
    }

    @Override
    protected void onDestroy() {
        // The camera is closed before the base class tears the screen down.
        CallManager.getInstance().closeCamera();
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        mCallType = intent.getIntExtra("type", TYPE_BEING_CALLED);
        String groupId = intent.getStringExtra("group_id");
        switch (mCallType) {
            case TYPE_BEING_CALLED:// 被叫
                UserModel beingCallUserModel = (UserModel) intent.getSerializableExtra("beingcall_user_model");
                IntentParams otherInvitingParams = (IntentParams) intent.getSerializableExtra("other_inviting_user_model");
                // The other invitees may be absent, in which case the invited state gets a null
                // user list.
                mCallingState = CallingState.createInvitedVideoCall(groupId, beingCallUserModel, otherInvitingParams != null ? otherInvitingParams.mUserModels : null);
                break;
            case TYPE_CALL:// 发起拨打
                // For an outgoing call, mCallingState is only assigned when the user_model extra
                // is present. The switch has no default branch.
                IntentParams params = (IntentParams) intent.getSerializableExtra("user_model");
                if (params != null) {
                    mCallingState = CallingState.createVideoCall(groupId, params.mUserModels);
                }
                break;
            case TYPE_CALLING:// 已接通
                // A resumed call reuses the state CallManager already holds, including the mute,
                // speaker and camera toggles.
                mCallingState = CallManager.getInstance().getCallingState();
                break;

        }
    }

    private void fillView() {
        Intent intent = getIntent();
        // Hands the state to CallManager before the controls read their toggle values from it.
        CallManager.getInstance().startCall(this, mCallingState);
        // 设置音视频按钮
        mCallControl.setMicActivated(mCallingState.isMicMuted());
        mCallControl.setVoiceActivated(mCallingState.isHandsFree());
        // 设置摄像头可用状态
        mVideoControl.setCameraActivated(!mCallingState.isVideoOff());
        mVideoControl.setFlipCameraActivated(mCallingState.isBackCamera());

        // Tile count is self plus the inviter (if any) plus the listed users. For example, an
        // inviter and 5 others give 1+1+5=7, which is more than 6, so 3 columns are used; 5 others
        // with no inviter give 6, which stays at 2.
        int spanCount = 2;
        int count = 1;
        if (mCallingState.getInviter() != null) {
            count++;
        }
        List<UserModel> models = mCallingState.getUserModels();
        if (models != null) {
            count += models.size();
        }
        if (count > 6) {
            spanCount = 3;
        }

        mGridLayoutManager = new GridLayoutManager(this, spanCount);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter starts empty; tiles are added only through addUserToManager, which skips
        // duplicates.
        mCallAdapter = new TRTCVideoAdapter(null);
        mCallAdapter.setSpanCount(spanCount);
        mCallAdapter.setSelfId(mCallingState.getSelf().userId);
        mRecyclerView.setAdapter(mCallAdapter);
        // With no item animator, tile updates redraw in place without change animations.
        mRecyclerView.setItemAnimator(null);
        switch (mCallType) {
            // Incoming: shows the inviter with the accept controls and starts the ringtone.
            // getInviter must be non-null here.
            case TYPE_BEING_CALLED:
                mCallAdapter.setSponsorId(mCallingState.getInviter().userId);
                showWaitingResponseView(false);
                mCallingState.startRingtone();
                break;
            case TYPE_CALL:
                // Outgoing: only when users were passed does it send the invitations, show the
                // grid and vibrate.
                if (intent.getSerializableExtra("user_model") != null) {
                    startInviting();
                    showInvitingView();
                    mCallingState.startVibration();
                }
                break;
            // Resuming an invited call: once accepted, every tile is rebuilt with
            // videoAvailableRefresh set so the video views rebind; before acceptance the waiting
            // view comes back. Resuming an outgoing call shows the inviting grid, then switches to
            // the calling view if the call was accepted.
            case TYPE_CALLING:
                if (mCallingState.isInvitedCall()) {
                    UserModel inviter = mCallingState.getInviter();
                    mCallAdapter.setSponsorId(inviter.userId);
                    if (CallManager.getInstance().isAccepted()) {
                        addSelf();
                        inviter.videoAvailableRefresh = true;
                        inviter.loading = false;
                        YzLogger.d("add sponsor");
                        addUserToManager(inviter);
                        if (mCallingState.getUserModels() != null) {
                            YzLogger.d("add others");
                            for (UserModel userModel : mCallingState.getUserModels()) {
                                userModel.videoAvailableRefresh = true;
                                addUserToManager(userModel);
                            }
                        }
                        showCallingView();
                    } else {
                        showWaitingResponseView(true);
                    }
                } else {
                    addSelf();
                    if (mCallingState.getUserModels() != null) {
                        for (UserModel userModel : mCallingState.getUserModels()) {
                            userModel.videoAvailableRefresh = true;
                            addUserToManager(userModel);
                        }
                    }
                    showInvitingView();
                    if (CallManager.getInstance().isAccepted()) {
                        showCallingView();
                    }
                }
                break;
            default:
                // Any other type closes the screen.
                YzLogger.w("unknown call type: %s", mCallType);
                finish();
                break;
        }
    }

    /**
     * Sends extra invitations through CallManager only when the state has a group id; with an
     * empty id, nothing is sent.
     */
    private void startInviting(List<UserModel> userModels) {
        if (TextUtils.isEmpty(mCallingState.getGroupId())) {
            return;
        }
        CallManager.getInstance().callMoreUsers(userModels);
    }

    /**
     * Marks each invitee as loading and collects their ids. The user list must be non-null because
     * it is iterated directly. A nonzero room_id joins that room; otherwise a new group video call
     * is started.
     */
    private void startInviting() {
        List<String> userIds = new ArrayList<>();
        List<UserModel> list = mCallingState.getUserModels();
        for (UserModel userModel : list) {
            userModel.loading = true;
            userIds.add(userModel.userId);
        }
        int roomId = getIntent().getIntExtra("room_id", 0);
        if (roomId != 0) {
            CallManager.getInstance().joinGroupCall(userIds, ITRTCAVCall.TYPE_VIDEO_CALL, mCallingState.getGroupId(), roomId);
        } else {
            CallManager.getInstance().groupCall(userIds, ITRTCAVCall.TYPE_VIDEO_CALL, mCallingState.getGroupId());
        }
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.trtc_layout_manager);
        mVideoControl = findViewById(R.id.video_control);
        mVideoControl.setListener(this);
        mVideoControlSwitch = findViewById(R.id.video_control_switch);
        mVideoControlSwitch.setImageResource(R.mipmap.icon_arrow_down);
        // Toggles the video control panel. The arrow points down while the panel is visible and up
        // while it is hidden, which matches the down icon set just above.
        mVideoControlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoControl.getVisibility() == View.VISIBLE) {
                    mVideoControl.setVisibility(View.GONE);
                    mVideoControlSwitch.setImageResource(R.mipmap.icon_arrow_up);
                } else {
                    mVideoControl.setVisibility(View.VISIBLE);
                    mVideoControlSwitch.setImageResource(R.mipmap.icon_arrow_down);
                }
            }
        });

        mTimeTv = findViewById(R.id.tv_time);
        mWaitingView = findViewById(R.id.waiting_view);
        mCallBar = findViewById(R.id.top_bar);
        mCallBar.setListener(this);
        mCallBar.hideRightIcon();
        mCallBar.hideLeftIcon();

        mCallControl = findViewById(R.id.call_control);
        mCallControl.setListener(this);

        mAcceptControl = findViewById(R.id.accept_control);
        mAcceptControl.setListener(this);
    }

    /**
     * Hides the grid and shows the inviter's name and avatar with the accept controls. The inviter
     * is flagged as sponsor and not loading, so getInviter must return non-null.
     */
    public void showWaitingResponseView(boolean useModelState) {
        mRecyclerView.setVisibility(View.GONE);
        mWaitingView.setVisibility(View.VISIBLE);
        mAcceptControl.setVisibility(View.VISIBLE);
        mCallControl.setVisibility(View.GONE);
        mVideoControlSwitch.setVisibility(View.GONE);
        UserModel userModel = mCallingState.getInviter();
        userModel.loading = false;
        userModel.isSponsor = true;
        mWaitingView.setData(userModel.userName, userModel.userAvatar, "邀请您进行视频通话", R.mipmap.call_type_video);
        updateWaitingViewUser(userModel);
    }

    /**
     * After accepting, the grid replaces the waiting view and is filled with self, the inviter and
     * the others. Adding is deduplicated, so tiles added earlier are not doubled.
     */
    @Override
    protected void afterAccepted() {
        mWaitingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mVideoControlSwitch.setVisibility(View.VISIBLE);

        addSelf();
        if (mCallingState.getInviter() != null) {
            addUserToManager(mCallingState.getInviter());
        }
        if (mCallingState.getUserModels() != null) {
            for (UserModel userModel : mCallingState.getUserModels()) {
                addUserToManager(userModel);
            }
        }
        showCallingView();
    }

    /**
     * The self tile mirrors the current camera on/off state and facing. videoAvailableRefresh is
     * set so the tile rebinds its video view.
     */
    private void addSelf() {
        UserModel userModel = mCallingState.getSelf();
        YzLogger.d("add self");
        userModel.isSelf = true;
        userModel.loading = false;
        userModel.videoAvailable = !mCallingState.isVideoOff();
        userModel.videoAvailableRefresh = true;
        userModel.isBackCamera = mCallingState.isBackCamera();
        addUserToManager(userModel);
    }

    /**
     * Used for new outgoing calls and after inviting more users. Tiles already present are
     * skipped, and the column count is recomputed once all are added. getUserModels must be
     * non-null.
     */
    public void showInvitingView() {
        mWaitingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        addSelf();
        List<UserModel> models = mCallingState.getUserModels();
        for (UserModel userModel : models) {
            addUserToManager(userModel);
        }
        updateGridLayout();
        mVideoControlSwitch.setVisibility(View.VISIBLE);

        mAcceptControl.setVisibility(View.GONE);
        mCallControl.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the controls to in-call mode and starts the call timer. It also runs on every
     * onUserEnter.
     */
    public void showCallingView() {
        mVideoControlSwitch.setVisibility(View.VISIBLE);
        mAcceptControl.setVisibility(View.GONE);
        mCallControl.setVisibility(View.VISIBLE);
        mTimeTv.setVisibility(View.VISIBLE);
        mCallBar.showLeftIcon();
        mCallBar.showRightIcon();
        showTimeCount();
    }

    /**
     * Adds a tile only if the adapter's list does not already contain this model, so callers may
     * pass the same participants more than once without duplicate tiles.
     */
    private void addUserToManager(UserModel userModel) {
        List<UserModel> userModels = mCallAdapter.getData();
        if (!userModels.contains(userModel)) {
            mCallAdapter.addData(userModel);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request and result code 10001, reads the chosen users and keeps only those whose
        // userId is not already in the call. For example, picking A and B while A is already
        // present adds and invites only B, shown loading with no video. If everyone picked is
        // already present, nothing happens.
        if (requestCode == 10001 && resultCode == 10001) {
            IntentParams params = (IntentParams) data.getSerializableExtra("user_model");
            if (params != null) {
                List<UserModel> userModels = params.mUserModels;
                List<UserModel> newUserModels = new ArrayList<>();
                for (UserModel userModel : userModels) {
                    if (!mCallingState.hasUser(userModel.userId)) {
                        userModel.loading = true;
                        userModel.videoAvailable = false;
                        mCallingState.addUser(userModel);
                        newUserModels.add(userModel);
                    }
                }
                if (!newUserModels.isEmpty()) {
                    startInviting(newUserModels);
                    showInvitingView();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses 2 columns, or 3 when there are more than 6 tiles. For example, a 7th tile switches 2→3
     * and a drop back to 6 switches 3→2. Only on a change does it update the adapter span, send
     * every item an UPDATE_USER_ICON payload with the new count, and then resize the layout
     * manager.
     */
    private void updateGridLayout() {
        int newCount = 2;
        if (mCallAdapter.getItemCount() > 6) {
            newCount = 3;
        }
        if (newCount != mGridLayoutManager.getSpanCount()) {
            mCallAdapter.setSpanCount(newCount);
            Map<Integer, Integer> payload = new HashMap<>();
            payload.put(BaseCallAdapter.UPDATE_USER_ICON, newCount);
            mCallAdapter.notifyItemRangeChanged(0, mCallAdapter.getItemCount(), payload);
            mGridLayoutManager.setSpanCount(newCount);
        }
    }

    /**
     * Any call error shows its code and message, then ends the screen.
     */
    @Override
    public void onError(int code, String msg) {
        ToastUtil.error(this, "发送错误[" + code + "]:" + msg);
        finishActivity();
    }

    @Override
    public void onMoreUsersInvited(List<UserModel> inviteeList) {
        if (inviteeList != null) {
            for (UserModel userModel : inviteeList) {
                userModel.loading = true;
                addUserToManager(userModel);
            }
        }
    }

    /**
     * Any user entering stops the ringtone and switches to the calling view. A known tile clears
     * its loading state and redraws; an unknown user is added as a loading tile. The column count
     * is then rechecked.
     */
    @Override
    public void onUserEnter(UserModel userModel) {
        mCallingState.stopRingtone();
        showCallingView();
        if (userModel != null) {
            UserModel existUser = mCallAdapter.getUser(userModel.userId);
            if (existUser != null) {
                existUser.loading = false;
                int index = mCallAdapter.getUserIndex(userModel.userId);
                mCallAdapter.notifyItemChanged(index);
            } else {
                userModel.loading = true;
                addUserToManager(userModel);
            }
            updateGridLayout();
        }
    }

    @Override
    public void onUserLeave(UserModel userModel) {
        if (userModel != null) {
            int index = mCallAdapter.getUserIndex(userModel.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
            updateGridLayout();
        }
    }

    @Override
    public void onUserReject(UserModel userModel) {
        if (userModel != null) {
            int index = mCallAdapter.getUserIndex(userModel.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
            updateGridLayout();
        }
    }

    @Override
    public void onUserNoResponse(UserModel userModel) {
        if (userModel != null) {
            int index = mCallAdapter.getUserIndex(userModel.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
            updateGridLayout();
        }
    }

    @Override
    public void onUserLineBusy(UserModel userModel) {
        if (userModel != null) {
            int index = mCallAdapter.getUserIndex(userModel.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
            updateGridLayout();
        }
    }

    @Override
    public void onUserVideoAvailable(UserModel userModel) {
        int index = mCallAdapter.getUserIndex(userModel.userId);
        if (index >= 0) {
            mCallAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onUserAudioAvailable(UserModel userModel) {
        if (userModel != null) {
            if (mCallingState.isGroupCall()) {
                int index = mCallAdapter.getUserIndex(userModel.userId);
                if (index != -1) {
                    mCallAdapter.notifyItemChanged(index, BaseCallAdapter.UPDATE_MIC);
                }
            }
        }
    }

    @Override
    public void onUserVoiceVolume(Map<String, Integer> userVolumes) {
        if (mCallingState.isGroupCall() && userVolumes != null) {
            List<UserModel> data = mCallAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                UserModel userModel = data.get(i);
                if (userModel.mMicStatus == 1) {
                    continue;
                }
                Integer volume = userVolumes.get(userModel.userId);
                int lastMicStatus = userModel.mMicStatus;
                if (volume != null && volume != 0) {
                    userModel.mMicStatus = 3;
                } else {
                    userModel.mMicStatus = 0;
                }
                if (lastMicStatus != userModel.mMicStatus) {
                    mCallAdapter.notifyItemChanged(i, BaseCallAdapter.UPDATE_MIC);
                }
            }
        }
    }

    @Override
    public void onCallingTimeout(UserModel userModel) {
        if (userModel != null) {
            int index = mCallAdapter.getUserIndex(userModel.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
            updateGridLayout();
        }
        if (mCallAdapter.getItemCount() < 2) {
            finishActivity();
        }
    }

    @Override
    public void onCallingCancel(UserModel userModel) {
        if (userModel != null) {
            ToastUtil.info(this,userModel.userName + " 取消了通话");
        }
        finishActivity();
    }

    @Override
    public void onCallingEnd() {
        finishActivity();
    }

    @Override
    public void onCameraClick() {
        mCallingState.reverseVideoOff();
        mVideoControl.setCameraActivated(!mCallingState.isVideoOff());
        UserModel userModel = mCallingState.getSelf();
        userModel.videoAvailableRefresh = true;
        userModel.videoAvailable = !mCallingState.isVideoOff();
        int index = mCallAdapter.getUserIndex(userModel.userId);
        mCallAdapter.notifyItemChanged(index);
    }

    @Override
    public void onFlipCameraClick() {
        mCallingState.reverseBackCamera();
        mVideoControl.setFlipCameraActivated(mCallingState.isBackCamera());

        UserModel userModel = mCallingState.getSelf();
        userModel.videoAvailableRefresh = false;
        userModel.videoAvailable = !mCallingState.isVideoOff();
        if (userModel.videoAvailable) {
            CallManager.getInstance().switchCamera(!mCallingState.isBackCamera());
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }
}
