/*
 * Runs the audio call screen for one-to-one and group calls, on top of BaseCallActivity and the
 * CallManager singleton. Static starters build an Intent whose "type" extra marks an outgoing
 * call, an incoming call or a return to a call already held by CallManager, plus user, group and
 * room extras. loadData reads that type, drops unwanted incoming launches, then runs initData,
 * initView and fillView in that order: initData builds the shared mCallingState, initView binds
 * the widgets, and fillView hands the state to CallManager and picks which panel to show. Call
 * callbacks then add, refresh or remove participant rows in the grid adapter, or finish the
 * screen.
 */
package com.talnelin.imkit.liteav.trtcaudiocall.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.liteav.base.BaseCallActivity;
import com.talnelin.imkit.liteav.base.BaseCallAdapter;
import com.talnelin.imkit.liteav.component.AcceptControl;
import com.talnelin.imkit.liteav.component.CallBar;
import com.talnelin.imkit.liteav.component.CallControl;
import com.talnelin.imkit.liteav.component.WaitingView;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.CallingState;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.liteav.model.IntentParams;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.audiolayout.TRTCAudioCallAdapter;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Group calls list participants in a RecyclerView grid; one-to-one calls show the single remote
 * user in the waiting view instead.
 */
public class TRTCAudioCallActivity extends BaseCallActivity {

    //当前类的描述：语音通话界面

    private RecyclerView mLayoutManagerTrtc;

    /**
     * Built in fillView with 3 columns for a group call and 1 otherwise.
     */
    private GridLayoutManager mGirdLayoutManager;

    /**
     * Outgoing call with no group_id extra, so initData passes a null group id to
     * CallingState.createAudioCall.
     */
    public static void startCallSomeone(Context context, List<UserModel> userInfoList) {
        SLog.i("startCallSomeone");
        // Each starter clears this flag before launching, because loadData rejects an
        // incoming-call launch while it is true.
        CallManager.getInstance().setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, TRTCAudioCallActivity.class);
        starter.putExtra("type", TYPE_CALL);
        starter.putExtra("user_model", new IntentParams(userInfoList));
        // NEW_TASK is needed to start an Activity from a Context that may not be an Activity, such
        // as the application context.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void startCallSomePeople(Context context, List<UserModel> userModels, final String groupId) {
        // A roomId of 0 means no room_id extra is written, so startInviting takes the groupCall
        // path.
        startCallSomePeople(context, userModels, groupId, 0);
    }

    public static void startCallSomePeople(Context context, List<UserModel> userModels, final String groupId, int roomId) {
        YzLogger.i("startCallSomePeople:" + groupId);
        CallManager.getInstance().setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, TRTCAudioCallActivity.class);
        starter.putExtra("group_id", groupId);
        // Only non-zero ids are stored; startInviting reads the extra with default 0, so 0 and
        // absent behave the same.
        if (roomId != 0) {
            starter.putExtra("room_id", roomId);
        }
        starter.putExtra("type", TYPE_CALL);
        starter.putExtra("user_model", new IntentParams(userModels));
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Incoming call: the inviter and the other invitees travel in separate extras and are combined
     * by CallingState.createInvitedAudioCall in initData.
     */
    public static void startBeingCall(
            Context context, UserModel beingCallUserModel, List<UserModel> remoteUserModelList, String groupId) {
        YzLogger.i("startBeingCall");
        CallManager.getInstance().setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, TRTCAudioCallActivity.class);
        starter.putExtra("type", TYPE_BEING_CALLED);
        starter.putExtra("beingcall_user_model", beingCallUserModel);
        starter.putExtra("other_inviting_user_model", new IntentParams(remoteUserModelList));
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("group_id", groupId);
        context.startActivity(starter);
    }

    /**
     * Reopens the screen for the call CallManager still holds; it uses the app context because no
     * caller context is passed.
     */
    public static void startCalling() {
        YzLogger.i("startCalling");
        final Context context = TUIKit.getAppContext();
        CallManager.getInstance().setWaitingLastActivityFinished(false);
        Intent starter = new Intent(context, TRTCAudioCallActivity.class);
        starter.putExtra("type", TYPE_CALLING);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected String[] getPermissions() {
        return AUDIO_PERMISSIONS;
    }

    @Override
    protected void showFloatingWindow() {
        // The call itself stays in CallManager; the callback relaunches with TYPE_CALLING, which
        // reads that same state back in initData.
        CallManager.getInstance().showFloatingWindow(new CallManager.Callback() {
            @Override
            public void onCalled() {
                TRTCAudioCallActivity.startCalling();
            }
        });
        finish();
    }

    @Override
    protected void loadData() {
        // A missing type extra is treated as an incoming call, so the incoming-call guards below
        // also apply to it.
        mCallType = getIntent().getIntExtra("type", TYPE_BEING_CALLED);
        SLog.i("mCallType: " + mCallType);
        // Two guards drop an incoming launch: one while the previous call screen is still closing,
        // one while a call is already in progress.
        if (mCallType == TYPE_BEING_CALLED
                && CallManager.getInstance().isWaitingLastActivityFinished()) {
            YzLogger.w("ignore activity launch, is waiting last activity finished");
            finishActivity();
            return;
        }
        if (mCallType == TYPE_BEING_CALLED && CallManager.getInstance().isOnCalling()) {
            YzLogger.w("ignore activity launch");
            finishActivity();
            return;
        }
        // cancelAll removes every notification this app has posted, including any incoming-call
        // notification, once the screen is really shown.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // Order matters: fillView reads the views bound by initView and the mCallingState built by
        // initData.
        initData();
        initView();
        fillView();
    }

    @Override
    public int onCustomContentId() {
        return R.layout.audiocall_activity_call_main;
    }

    private void initData() {
        Intent intent = getIntent();
        String groupId = intent.getStringExtra("group_id");
        // Each branch sets mCallingState from a different source; TYPE_CALL leaves it unset when
        // the user_model extra is missing.
        switch (mCallType) {
            case TYPE_CALL:
                IntentParams callSomeoneParams = (IntentParams) intent.getSerializableExtra("user_model");
                if (callSomeoneParams != null) {
                    mCallingState = CallingState.createAudioCall(groupId, callSomeoneParams.mUserModels);
                }
                break;
            case TYPE_BEING_CALLED:
                UserModel beingCallUserModel = (UserModel) intent.getSerializableExtra("beingcall_user_model");
                IntentParams offlineCallParms = (IntentParams) intent.getSerializableExtra(
                        "other_inviting_user_model");
                mCallingState = CallingState.createInvitedAudioCall(groupId, beingCallUserModel,
                        offlineCallParms != null ? offlineCallParms.mUserModels : null);
                break;
            case TYPE_CALLING:
                // Reuses CallManager's own state object, so the mic and hands-free flags and the
                // user list survive the floating-window round trip.
                mCallingState = CallManager.getInstance().getCallingState();

                break;
            default:
                YzLogger.w("unknown call type: %s", mCallType);
                finish();
                break;
        }
    }

    private void fillView() {
        Intent intent = getIntent();

        // The activity and state go to CallManager before any panel is drawn; for TYPE_CALLING
        // this is the same object CallManager already held.
        CallManager.getInstance().startCall(this, mCallingState);

        mCallBar.hideRightIcon();
        mCallBar.hideLeftIcon();
        // The toggles are set from the stored state, so a resumed call shows its earlier mic and
        // speaker settings.
        mCallControl.setMicActivated(mCallingState.isMicMuted());
        mCallControl.setVoiceActivated(mCallingState.isHandsFree());

        // The span is given both to the layout manager and to the adapter, e.g. 3 for a group
        // call.
        int spaceCount = mCallingState.isGroupCall() ? 3 : 1;
        mGirdLayoutManager = new GridLayoutManager(this, spaceCount);
        mLayoutManagerTrtc.setLayoutManager(mGirdLayoutManager);
        mCallAdapter = new TRTCAudioCallAdapter(null);
        mCallAdapter.setSpanCount(spaceCount);
        // The adapter is put in one-to-one mode when the group id is null or empty.
        mCallAdapter.setC2c(TextUtils.isEmpty(mCallingState.getGroupId()));

        mLayoutManagerTrtc.setAdapter(mCallAdapter);
        //取消rct动画
        mLayoutManagerTrtc.setItemAnimator(null);
        //开始填充view
        switch (mCallType) {
            // Outgoing call: send the invitations first, then draw the grid or waiting view with
            // everyone loading, then vibrate.
            case TYPE_CALL:
                IntentParams params = (IntentParams) intent.getSerializableExtra("user_model");
                if (params != null) {
                    startInviting();
                    showInvitingView(false);
                    mCallingState.startVibration();
                }
                break;
            // The inviter's id becomes the adapter's sponsor; the accept panel is shown and the
            // ringtone starts.
            case TYPE_BEING_CALLED:
                UserModel remoteUser = mCallingState.getInviter();
                mCallAdapter.setSponsorId(remoteUser.userId);
                showWaitingResponseView();
                mCallingState.startRingtone();
                break;
            case TYPE_CALLING:
                // Rebuilds the panels from saved state. For an accepted group call each user keeps
                // their stored loading flag, so members who already joined do not show as loading
                // again; an unaccepted invited call returns to the accept panel.
                if (mCallingState.isInvitedCall()) {
                    UserModel remoteInviter = mCallingState.getInviter();
                    mCallAdapter.setSponsorId(remoteInviter.userId);
                    if (CallManager.getInstance().isAccepted()) {
                        if(mCallingState.isGroupCall()){
                            mWaitingView.setVisibility(View.GONE);
                            mLayoutManagerTrtc.setVisibility(View.VISIBLE);
                            // Self is added with loading false.
                            addUserToManager(mCallingState.getSelf(), false);
                            addUserToManager(remoteInviter, remoteInviter.loading);
                            if (mCallingState.getUserModels() != null) {
                                for (UserModel userModel : mCallingState.getUserModels()) {
                                    addUserToManager(userModel, userModel.loading);
                                }
                            }
                        }else {
                            mWaitingView.setVisibility(View.VISIBLE);
                            mLayoutManagerTrtc.setVisibility(View.GONE);
                            // Null text and 0 icon show the inviter with no status line.
                            mWaitingView.setData(remoteInviter.userName,remoteInviter.userAvatar,null,0);
                            updateWaitingViewUser(remoteInviter);
                        }
                        showCallingView();
                    } else {
                        showWaitingResponseView();
                    }
                } else {
                    showInvitingView(true);
                    if (CallManager.getInstance().isAccepted()) {
                        showCallingView();
                    }
                }
                break;
            default:
                YzLogger.w("unknown call type: %s", mCallType);
                finish();
                break;
        }
    }

    /**
     * Collects the invitee ids; a non-zero room_id from the Intent selects joinGroupCall,
     * otherwise groupCall starts a new group call.
     */
    private void startInviting() {
        List<String> userIds = new ArrayList<>();
        for (UserModel userInfo : mCallingState.getUserModels()) {
            userIds.add(userInfo.userId);
        }
        int roomId = getIntent().getIntExtra("room_id", 0);
        if(roomId!=0){
            CallManager.getInstance().joinGroupCall(userIds,ITRTCAVCall.TYPE_AUDIO_CALL,mCallingState.getGroupId(),roomId);
        }else {
            CallManager.getInstance().groupCall(userIds, ITRTCAVCall.TYPE_AUDIO_CALL, mCallingState.getGroupId());
        }
    }

    /**
     * Only calls with a non-empty group id invite extra users; for one-to-one calls this returns
     * without inviting.
     */
    private void startInviting(List<UserModel> modelList) {
        if (TextUtils.isEmpty(mCallingState.getGroupId())) {
            return;
        }
        CallManager.getInstance().callMoreUsers(modelList);
    }

    private void initView() {
        mLayoutManagerTrtc = findViewById(R.id.trtc_layout_manager);

        mTimeTv = findViewById(R.id.tv_time);

        mWaitingView = findViewById(R.id.waiting_view);
        mCallBar = findViewById(R.id.top_bar);
        mCallBar.setListener(this);
        mCallControl = findViewById(R.id.call_control);
        mCallControl.setListener(this);
        mAcceptControl = findViewById(R.id.accept_control);
        mAcceptControl.setListener(this);
    }

    /**
     * Incoming-call panel: hides the grid and call controls, shows the accept controls and the
     * inviter's name and avatar.
     */
    public void showWaitingResponseView() {
        mLayoutManagerTrtc.setVisibility(View.GONE);
        mWaitingView.setVisibility(View.VISIBLE);
        mAcceptControl.setVisibility(View.VISIBLE);
        mCallControl.setVisibility(View.GONE);
        UserModel userInfo = mCallingState.getInviter();
        mWaitingView.setData(userInfo.userName, userInfo.userAvatar,  "邀请您进行语音通话", R.mipmap.call_type_audio);
        updateWaitingViewUser(userInfo);
    }

    /**
     * Group calls switch to the grid: self and the other users are added as loading, the inviter
     * as not loading. One-to-one calls keep the waiting view and only clear its status text.
     */
    @Override
    protected void afterAccepted() {
        if (mCallingState.isGroupCall()) {
            mWaitingView.setVisibility(View.GONE);
            mLayoutManagerTrtc.setVisibility(View.VISIBLE);
            addUserToManager(mCallingState.getSelf());
            if(mCallingState.getInviter()!=null) {
                addUserToManager(mCallingState.getInviter(), false);
            }
            if (mCallingState.getUserModels() != null) {
                for (UserModel userModel : mCallingState.getUserModels()) {
                    addUserToManager(userModel);
                }
            }
        } else {
            mWaitingView.setVisibility(View.VISIBLE);
            mWaitingView.setStatus(null, 0);
            mLayoutManagerTrtc.setVisibility(View.GONE);
        }
        showCallingView();
    }

    /**
     * Group mode here depends on a non-empty group id. With startFromWaiting true each user keeps
     * their own loading flag, as when resuming or after adding users; with false everyone is added
     * as loading. addUserToManager skips users already in the adapter, so calling this again only
     * appends new users.
     */
    public void showInvitingView(boolean startFromWaiting) {
        if (!TextUtils.isEmpty(mCallingState.getGroupId())) {
            mWaitingView.setVisibility(View.GONE);
            mLayoutManagerTrtc.setVisibility(View.VISIBLE);
            if (startFromWaiting) {
                addUserToManager(mCallingState.getSelf(), mCallingState.getSelf().loading);
            } else {
                addUserToManager(mCallingState.getSelf());
            }
            for (UserModel userModel : mCallingState.getUserModels()) {
                if (startFromWaiting) {
                    addUserToManager(userModel, userModel.loading);
                } else {
                    addUserToManager(userModel);
                }
            }
        } else {
            mWaitingView.setVisibility(View.VISIBLE);
            mLayoutManagerTrtc.setVisibility(View.GONE);
            // One-to-one: the first user in the list is the callee shown in the waiting view.
            UserModel userInfo = mCallingState.getUserModels().get(0);
            mWaitingView.setData(userInfo.userName, userInfo.userAvatar, "正在等待对方接受邀请...", 0);
            updateWaitingViewUser(userInfo);
        }
        mAcceptControl.setVisibility(View.GONE);
        mCallControl.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from several paths, including every onUserEnter. The right bar icon appears only for
     * group calls; one-to-one calls clear the waiting status instead.
     */
    public void showCallingView() {
        mCallBar.showLeftIcon();
        if (mCallingState.isGroupCall()) {
            mCallBar.showRightIcon();
        } else {
            mWaitingView.setStatus(null, 0);
        }
        mAcceptControl.setVisibility(View.GONE);
        mCallControl.setVisibility(View.VISIBLE);
        showTimeCount();
    }

    private void addUserToManager(final UserModel user) {
        // Users added this way default to the loading state.
        addUserToManager(user, true);
    }

    /**
     * Adds a row once per user, checked with the adapter list's contains, which uses UserModel
     * equality. It then fetches the profile in the background. On success only non-empty names and
     * avatars replace the stored ones. The row is found again by userId because it may have moved
     * or been removed meanwhile; an index of -1 skips the refresh. On error nothing happens and
     * the row keeps its first data.
     */
    private void addUserToManager(final UserModel user, boolean loading) {
        //添加之前应该先判断
        if (!mCallAdapter.getData().contains(user)) {
            // Only new users get this flag; rows already present keep theirs.
            user.loading = loading;
            mCallAdapter.addData(user);
            updateUserInfo(user, new YzDataCallback<UserModel>() {
                @Override
                public void onSuccess(UserModel data) {
                    if (!TextUtils.isEmpty(data.userName)) {
                        user.userName = data.userName;
                    }
                    if (!TextUtils.isEmpty(data.userAvatar)) {
                        user.userAvatar = data.userAvatar;
                    }
                    int index = mCallAdapter.getUserIndex(user.userId);
                    if (index >= 0) {
                        mCallAdapter.notifyItemChanged(index);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request and result code both 10001 carries the picked users. Users already
        // in the call are skipped, the rest are marked loading, added to the state, invited and
        // drawn. Example: the call has A and B and the result holds A and C, so only C is added,
        // invited and appended.
        if (requestCode == 10001
                && resultCode == 10001) {
            IntentParams intentParams =
                    (IntentParams) data.getSerializableExtra("user_model");
            if (intentParams != null) {
                List<UserModel> userModelList = intentParams.mUserModels;
                List<UserModel> remoteUserModelList = new ArrayList<>();
                for (UserModel newUserModel : userModelList) {
                    if (mCallingState.hasUser(newUserModel.userId)) {
                        continue;
                    }
                    newUserModel.loading = true;
                    mCallingState.addUser(newUserModel);
                    remoteUserModelList.add(newUserModel);
                }
                // When every picked user was already present, nothing is invited or redrawn.
                if (!remoteUserModelList.isEmpty()) {
                    startInviting(remoteUserModelList);
                    showInvitingView(true);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUserVideoAvailable(UserModel user) {
    }

    @Override
    public void onUserAudioAvailable(UserModel userModel) {
        // Group calls only; the UPDATE_MIC payload lets the adapter refresh just the mic part of
        // the row.
        if (userModel == null || !mCallingState.isGroupCall()) {
            return;
        }
        int index = mCallAdapter.getUserIndex(userModel.userId);
        if (index != -1) {
            mCallAdapter.notifyItemChanged(index, BaseCallAdapter.UPDATE_MIC);
        }
    }

    @Override
    public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
        if (!mCallingState.isGroupCall() || volumeMap == null) {
            return;
        }
        // For each row, unless its mMicStatus is 1, a missing or zero volume sets status 0 and any
        // other volume sets 3. The row is refreshed only when the status changes. Example: status
        // 0 and volume 40 give 3 and a refresh; a next volume of 35 keeps 3 and causes no refresh.
        List<UserModel> remoteUserFinalList = mCallAdapter.getData();
        for (int i = 0; i < remoteUserFinalList.size(); i++) {
            UserModel remoteUser = remoteUserFinalList.get(i);
            if (remoteUser.mMicStatus == 1) {
                continue;
            }
            int lastMicStatus = remoteUser.mMicStatus;
            Integer currentUserVolume = volumeMap.get(remoteUser.userId);
            if (currentUserVolume == null || currentUserVolume == 0) {
                remoteUser.mMicStatus = 0;
            } else {
                remoteUser.mMicStatus = 3;
            }
            if (lastMicStatus != remoteUser.mMicStatus) {
                mCallAdapter.notifyItemChanged(i, BaseCallAdapter.UPDATE_MIC);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Shows the error code and message, then ends the screen.
        ToastUtil.error(this, "发生错误[" + errorCode + "]:" + errorMessage);
        finishActivity();
    }

    @Override
    public void onCallingTimeout(UserModel user) {
        // 超时的User可能为null
        if (mCallingState.isGroupCall()) {
            if (user != null) {
                int userIndex = mCallAdapter.getUserIndex(user.userId);
                if (userIndex != -1) {
                    mCallAdapter.remove(userIndex);
                }
            }
            if (mCallAdapter.getItemCount() < 2) {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    @Override
    public void onCallingCancel(UserModel user) {
        finishActivity();
    }

    @Override
    public void onCallingEnd() {
        finishActivity();
    }

    @Override
    public void onUserEnter(UserModel remoteUser) {
        // Any joining user stops the ringtone and switches to the calling panel. A known row just
        // leaves the loading state; an unknown user is added as not loading.
        mCallingState.stopRingtone();
        showCallingView();
        if (remoteUser != null) {
            UserModel userModel = mCallAdapter.getUser(remoteUser.userId);
            if (userModel != null) {
                int index = mCallAdapter.getUserIndex(remoteUser.userId);
                userModel.loading = false;
                mCallAdapter.notifyItemChanged(index);
            } else {
                addUserToManager(remoteUser, false);
            }
        }
    }

    /**
     * Drops the leaving user's row if present; unlike onCallingTimeout it does not check how many
     * rows remain.
     */
    @Override
    public void onUserLeave(UserModel user) {
        if (user != null) {
            int index = mCallAdapter.getUserIndex(user.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
        }
    }

    /**
     * Same row removal for a user who rejected the call.
     */
    @Override
    public void onUserReject(UserModel user) {
        if (user != null) {
            int index = mCallAdapter.getUserIndex(user.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
        }
    }

    /**
     * Same row removal for a user who did not answer.
     */
    @Override
    public void onUserNoResponse(UserModel user) {
        if (user != null) {
            int index = mCallAdapter.getUserIndex(user.userId);
            if (index >= 0) {
                mCallAdapter.remove(index);
            }
        }
    }

    /**
     * Same row removal for a busy user.
     */
    @Override
    public void onUserLineBusy(UserModel user) {
        if (user != null) {
            int index = mCallAdapter.getUserIndex(user.userId);
            if (index != -1) {
                mCallAdapter.remove(index);
            }
        }
    }

    /**
     * Users invited by others appear as loading until onUserEnter clears it; those already shown
     * are skipped.
     */
    @Override
    public void onMoreUsersInvited(List<UserModel> userModels) {
        if (userModels != null) {
            for (UserModel userModel : userModels) {
                addUserToManager(userModel, true);
            }
        }
    }
}
