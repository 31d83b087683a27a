/*
 * Keeps one app-wide call session around the shared TRTC call object, with one TrtcCallListener
 * registered on it that updates the CallingState roster and passes events on to the current
 * CallingStateListener. startCall binds a CallingState and a screen listener. accept, or any user
 * entering, starts a one-second timer whose ticks go to whichever CallingTimerListener is set; the
 * floating window swaps in its own listener to show the elapsed time. endCall tears the session
 * down: it hangs up, stops the timer (reporting billed minutes), clears listeners and flags, and
 * registers the listener on the shared instance again so new invitations reach onInvited. A remote
 * cancel, an unanswered call or a remote hang-up calls endCall 100 ms later on the main thread.
 */
package com.talnelin.imkit.liteav;

import android.content.Context;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.AddApplyStaticsReq;
import com.talnelin.imkit.liteav.login.ProfileManager;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.model.CallingState;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.liteav.model.TRTCAVCallImpl;
import com.talnelin.imkit.liteav.model.TRTCAVCallListener;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.TRTCAudioCallActivity;
import com.talnelin.imkit.liteav.trtcvideocall.ui.TRTCVideoCallActivity;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.ui.component.FloatingWindowHelper;
import com.talnelin.imkit.ui.component.FloatingWindowType;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CallManager {

    /**
     * Created lazily by getInstance, which takes a lock on the class only while the field is still
     * null.
     */
    private static CallManager singleton;

    /**
     * Set by startCall and not cleared by endCall; the listener reads and edits its user list, and
     * showFloatingWindow reads its call type.
     */
    private CallingState mCallingState;
    private CallingStateListener mCallingStateListener;
    private CallingTimerListener mCallingTimerListener;
    /**
     * Replaced by a fresh instance on every startCall, after the old one is removed from the call.
     */
    private TRTCAVCallListener avCallListener = new TrtcCallListener();
    /**
     * Null until startCall; endCall sets it back to null, which turns the forwarding methods below
     * into no-ops.
     */
    private ITRTCAVCall call;//AVCall单例实例
    /**
     * Run at most once, by hideFloatingWindow; endAll and endCall drop it without running it.
     */
    private Callback mCallback;
    /**
     * Seconds counted by the running timer; reset to 0 only when startTimer creates a new timer.
     */
    private int mTimeCount;

    private boolean mUsingFloatingWindow; //是否正在使用悬浮窗
    private boolean mAccepted; //是否通话中

    private Disposable mTimerDisposer; //计时器

    /**
     * Gets the elapsed seconds on the main thread once per tick.
     */
    public interface CallingTimerListener {
        void updateTimer(int timerCount);
    }

    public interface Callback {
        void onCalled();
    }

    /**
     * The inner null check stops two threads that both saw null from each creating an instance.
     */
    public static CallManager getInstance() {
        if (singleton == null) {
            synchronized (CallManager.class) {
                if (singleton == null) {
                    singleton = new CallManager();
                }
            }
        }
        return singleton;
    }

    private CallManager() {
    }

    /**
     * From the chat login on, the listener hears invitations (onInvited opens the callee's
     * screen), and one that waits for the user is handed on now.
     */
    public void listenForInvitations() {
        // Uses the shared instance directly rather than the call field, so invitations can be
        // heard before any startCall.
        TRTCAVCallImpl impl = TRTCAVCallImpl.sharedInstance(TUIKit.getAppContext());
        impl.addListener(avCallListener);
        impl.checkInvitations();
    }

    /**
     * Replaces the screen's timer listener with one that formats the ticks into the window text.
     * After the window is hidden that listener is null, so the screen must set its own again
     * through setCallingTimerListener. mCallingState must already be set by startCall.
     */
    public void showFloatingWindow(Callback callback) {
        mUsingFloatingWindow = true;
        //更新时长
        mCallingTimerListener = new CallingTimerListener() {
            @Override
            public void updateTimer(int timerCount) {
                FloatingWindowHelper.getInstance()
                    .updateTimer(DateTimeUtil.formatSecondsToFullHours(timerCount));
            }
        };
        mCallback = callback;
        //点击悬浮窗
        FloatingWindowHelper.getInstance().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the window hides it, and hiding also runs the stored callback.
                hideFloatingWindow();
            }
        });
        //显示悬浮窗
        String text = isAccepted() ? null : "等待接听";
        // The video window is used only when the bound CallingState is a video call; any other
        // call shows the audio window.
        FloatingWindowType type;
        if (mCallingState.isVideoCall()) {
            type = FloatingWindowType.Video;
        } else {
            type = FloatingWindowType.Audio;
        }

        // text is null once the call has been accepted; before that, the waiting label is shown.
        FloatingWindowHelper.getInstance().showGlobal(type, text);
    }

    /**
     * Leaves window mode. The timer keeps running, but its ticks go nowhere until a new timer
     * listener is set.
     */
    public void hideFloatingWindow() {
        mUsingFloatingWindow = false;
        mCallingTimerListener = null;
        if (mCallback != null) {
            mCallback.onCalled();
            mCallback = null;
        }
        FloatingWindowHelper.getInstance().hide();
    }

    /**
     * Unlike hideFloatingWindow, this drops the callback without running it and then ends the
     * whole call.
     */
    public void endAll() {
        mUsingFloatingWindow = false;
        mCallingTimerListener = null;
        mCallback = null;

        FloatingWindowHelper.getInstance().hide();
        endCall();
    }

    public boolean isUsingFloatingWindow() {
        return mUsingFloatingWindow;
    }

    public CallingTimerListener getCallingTimerListener() {
        return mCallingTimerListener;
    }

    public CallingState getCallingState() {
        return mCallingState;
    }

    public boolean isAccepted() {
        return mAccepted;
    }

    public void setCallingTimerListener(CallingTimerListener mCallingTimerListener) {
        this.mCallingTimerListener = mCallingTimerListener;
    }

    /**
     * The null guard means repeated calls from accept and from onUserEnter neither restart the
     * timer nor reset the count. The interval first fires after one second and is observed on the
     * main thread, so mTimeCount is updated there.
     */
    private void startTimer() {
        if (mTimerDisposer == null) {
            mTimeCount = 0;
            mTimerDisposer = Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The first tick reports 1, the second reports 2, and so on.
                        mTimeCount++;
                        if (mCallingTimerListener != null) {
                            mCallingTimerListener.updateTimer(mTimeCount);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        YzLogger.e(throwable, "AVCall timer error");
                    }
                });
        }
    }

    /**
     * Reports usage only when a timer existed, so a second call reports nothing more.
     */
    public void stopTimer() {
        if (mTimerDisposer != null) {
            if (!mTimerDisposer.isDisposed()) {
                mTimerDisposer.dispose();
            }
            mTimerDisposer = null;
            // Minutes are rounded up from the seconds: 2 s gives 1, 60 s gives 1, 61 s gives
            // ceil(1.0167) = 2. A count of 0 or 1 sends no report.
            if (mTimeCount > 1) {//大于1秒才进行计算
                //向上取整，至少一分钟，之后每分钟增加一分钟
                int audioMinutes = (int) Math.ceil(mTimeCount / 60f);
                AddApplyStaticsReq addApplyStaticsReq = new AddApplyStaticsReq();
                addApplyStaticsReq.setAudioMinutes(audioMinutes);
                // Sent with no result listener, so the outcome is not checked.
                Yz.getSession().addApplyStatics(addApplyStaticsReq, null);
            }
        }
    }

    public ITRTCAVCall getCall() {
        return call;
    }

    /**
     * Needs a bound call, since it calls straight through the call field.
     */
    public List<Map> getOnlineUsers() {
        return ((TRTCAVCallImpl) call).getOnlineUsers();
    }

    public void startCall(CallingStateListener callingStateListener,
        CallingState callingState) {
        // Keeps the object that is still bound, or takes the shared instance again after endCall
        // has cleared it.
        if (call == null) {
            call = TRTCAVCallImpl.sharedInstance(TUIKit.getAppContext());
        }
        mCallingState = callingState;
        // one listener at a time: this call's replaces the last call's or the login's
        call.removeListener(avCallListener);
        avCallListener = new TrtcCallListener();
        // Events from now on go to this screen's listener; the listener it replaces stops
        // receiving them.
        mCallingStateListener = callingStateListener;
        call.addListener(avCallListener);//监听音视频通话对象
    }

    public void removeCallingStateListener() {
        mCallingStateListener = null;
    }

    /**
     * Hide the window, then hang up, close the camera and detach from the call before clearing it.
     * By the time removeListener runs, the call field is null, so that call does nothing.
     * stopTimer reports the minutes before the flags and listeners are reset.
     */
    public void endCall() {
        YzLogger.d("CallManager endCall");
        mUsingFloatingWindow = false;
        FloatingWindowHelper.getInstance().hide();
        if (call != null) {
            call.hangup();
            call.closeCamera();
            call.removeListener(avCallListener);
            call = null;
        }
        removeListener();
        stopTimer();
        mCallingTimerListener = null;
        mCallingStateListener = null;
        mAccepted = false;
        // 停止响铃
        if (mCallingState != null) {
            mCallingState.stopRingtone();
        }
        mCallback = null;
        // invitations reach the listener again
        TRTCAVCallImpl.sharedInstance(TUIKit.getAppContext()).addListener(avCallListener);
    }

    /**
     * The mAccepted guard makes a second accept do nothing. The timer starts at once instead of
     * waiting for the other side to enter.
     */
    public void accept() {
        if (call != null) {
            if (!mAccepted) {
                mAccepted = true;
                call.accept();
                startTimer(); // 接受的时候就可以启动计时器了
            }
        }
    }

    /**
     * cancel, reject and hangup clear mAccepted but keep the call bound and the timer running;
     * only endCall stops the timer and reports the minutes.
     */
    public void cancel() {
        if (call != null) {
            mAccepted = false;
            call.cancel();
        }
    }

    public void reject() {
        if (call != null) {
            mAccepted = false;
            call.reject();
        }
    }

    public void hangup() {
        if (call != null) {
            mAccepted = false;
            call.hangup();
        }
    }

    /**
     * Detaches only from the bound call; with no call bound it does nothing.
     */
    public void removeListener() {
        if (call != null) {
            call.removeListener(avCallListener);
        }
    }

    /**
     * This method and the media and call-control forwarders below pass straight through while a
     * call is bound, and are silently ignored otherwise.
     */
    public void mute(boolean isMute) {
        if (call != null) {
            call.setMicMute(isMute);
        }
    }

    public void handsFree(boolean isHandsFree) {
        if (call != null) {
            call.setHandsFree(isHandsFree);
        }
    }

    public void videoOff(boolean isVideoOff) {
        if (call != null) {
            call.setMuteLocalVideo(isVideoOff);
        }
    }

    public void openCamera(boolean isFrontCamera, TXCloudVideoView videoView) {
        if (call != null) {
            call.openCamera(isFrontCamera, videoView);
        }
    }

    public void closeCamera() {
        if (call != null) {
            call.closeCamera();
        }
    }

    public void switchCamera(boolean isFrontCamera) {
        if (call != null) {
            call.switchCamera(isFrontCamera);
        }
    }

    public void startRemoteView(String userId, TXCloudVideoView videoView) {
        if (call != null) {
            call.startRemoteView(userId, videoView);
        }
    }

    public void stopRemoteView(String userId) {
        if (call != null) {
            call.stopRemoteView(userId);
        }
    }

    public void call(String userId, int callType) {
        if (call != null) {
            call.call(userId, callType);
        }
    }

    public void joinGroupCall(List<String> userIdList, int callType, String groupThreadId,
        int roomId) {
        if (call != null) {
            call.joinGroupCall(userIdList, callType, groupThreadId, roomId);
        }
    }

    public void groupCall(List<String> userIdList, int callType, String groupId) {
        if (call != null) {
            call.groupCall(userIdList, callType, groupId);
        }
    }

    /**
     * The current roster from mCallingState is passed in as the users already in the call.
     */
    public void callMoreUsers(List<UserModel> calledUserList) {
        if (call != null) {
            call.callMoreUsers(calledUserList, mCallingState.getUserModels());
        }
    }

    /**
     * Reports false when no call is bound.
     */
    @Deprecated
    public boolean isOnCalling() {
        if (call != null) {
            return ((TRTCAVCallImpl) call).isOnCalling();
        }
        return false;
    }

    @Deprecated
    public boolean isWaitingLastActivityFinished() {
        boolean result = false;
        if (call != null) {
            result = ((TRTCAVCallImpl) call).isWaitingLastActivityFinished();
        }
        return result;
    }

    @Deprecated
    public void setWaitingLastActivityFinished(boolean waitingLastActivityFinished) {
        if (call != null) {
            ((TRTCAVCallImpl) call).setWaitingLastActivityFinished(waitingLastActivityFinished);
        }
    }

    /**
     * The 100 ms delay lets the listener callback that scheduled it return, and its screen handle
     * the event, before endCall tears things down on the main thread. Errors on this path are
     * ignored.
     */
    private void delayEndCall() {
        Observable.just(1)
            .delay(100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Integer integer) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    endCall();
                }
            });
    }

    /**
     * Reads and writes CallManager's fields directly. Each forward checks mCallingStateListener,
     * because removeCallingStateListener or endCall can clear it.
     */
    private class TrtcCallListener implements TRTCAVCallListener {

        @Override
        public void onError(int errorCode, String errorMsg) {
            YzLogger.e("AVCallListener on error %d-%s", errorCode, errorMsg);
            // Unlike cancel, timeout and end, an error ends the call at once, with no delay.
            if (mCallingStateListener != null) {
                mCallingStateListener.onError(errorCode, errorMsg);
            }
            endCall();
        }

        @Override
        public void onInvited(String sponsor, List<String> userIdList, String groupId,
            int callType) {
            YzLogger.d("on invited: sponsor(%s), group(%s)", sponsor, groupId);
            // the callee's screen, with the sponsor and the others invited along
            List<String> ids = new ArrayList<>(userIdList);
            // The sponsor is put first so that one batch lookup covers the inviter too; for
            // example sponsor "a" with invitees ["b","me"] gives ["a","b","me"].
            ids.add(0, sponsor);
            ProfileManager.getInstance().getUserInfoBatch(ids,
                new ProfileManager.GetUserInfoBatchCallback() {
                    @Override
                    public void onSuccess(List<UserModel> models) {
                        UserModel inviter = new UserModel();
                        inviter.userId = sponsor;
                        inviter.userName = sponsor;
                        List<UserModel> others = new ArrayList<>();
                        for (UserModel model : models) {
                            if (model.userId.equals(sponsor)) {
                                inviter = model;
                            } else if (!model.isSelf) {
                                others.add(model);
                            }
                        }
                        Context context = TUIKit.getAppContext();
                        // Any type other than audio opens the video screen.
                        if (callType == ITRTCAVCall.TYPE_AUDIO_CALL) {
                            TRTCAudioCallActivity.startBeingCall(context, inviter, others, groupId);
                        } else {
                            TRTCVideoCallActivity.startBeingCall(context, inviter, others, groupId);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure, only a log line is written and no incoming-call screen
                        // opens.
                        YzLogger.e("failed to get user info: %d %s", code, msg);
                    }
                });
        }

        @Override
        public void onGroupCallInviteeListUpdate(List<String> userIdList) {
            YzLogger.d("AVCallListener on group call invitee update");
            // Null or empty updates are ignored. A lookup is made only if a screen listener is set
            // when the update arrives.
            if (userIdList == null || userIdList.isEmpty()) {
                return;
            }

            if (mCallingStateListener != null) {
                ProfileManager.getInstance().getUserInfoBatch(userIdList,
                    new ProfileManager.GetUserInfoBatchCallback() {
                        @Override
                        public void onSuccess(List<UserModel> model) {
                            mCallingStateListener.onMoreUsersInvited(model);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            YzLogger.e("failed to get user info: %d %s", code, msg);
                        }
                    });
            }
        }

        @Override
        public void onUserEnter(String userId) {
            YzLogger.d("AVCallListener on user enter %s", userId);
            // Any user entering marks the call accepted and starts the timer, which covers the
            // caller's side, where accept is never called.
            UserModel userModel = mCallingState.getUser(userId);
            mAccepted = true;
            startTimer(); // 有人加入就启动计时器，最好是对方accept后启动计时器。
            // Users already in the roster just stop loading. Unknown users are looked up and
            // added, or added as a placeholder if the lookup fails.
            if (userModel != null) {
                userModel.loading = false;
                if (mCallingStateListener != null) {
                    mCallingStateListener.onUserEnter(userModel);
                }
            } else {
                ProfileManager.getInstance()
                    .getUserInfoByUserId(userId, new ProfileManager.GetUserInfoCallback() {
                        @Override
                        public void onSuccess(UserModel model) {
                            mCallingState.addUser(model);
                            if (mCallingStateListener != null) {
                                mCallingStateListener.onUserEnter(model);
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            YzLogger.e("cannot find user with id(%s), %d - %s",
                                userId, code, msg);
                            // The placeholder uses the id as its name, with empty phone and
                            // avatar.
                            UserModel userModel = new UserModel();
                            userModel.userId = userId;
                            userModel.phone = "";
                            userModel.userName = userId;
                            userModel.userAvatar = "";
                            mCallingState.addUser(userModel);
                            if (mCallingStateListener != null) {
                                mCallingStateListener.onUserEnter(userModel);
                            }
                        }
                    });
            }
        }

        @Override
        public void onUserLeave(String userId) {
            YzLogger.d("AVCallListener on user leave %s", userId);
            // Only users in the roster are removed and reported; unknown ids are ignored.
            if (mCallingState.hasUser(userId)) {
                UserModel model = mCallingState.removeUser(userId);
                if (model != null) {
                    if (mCallingStateListener != null) {
                        mCallingStateListener.onUserLeave(model);
                    }
                }
            }
        }

        @Override
        public void onReject(String userId) {//拒绝
            YzLogger.d("AVCallListener on reject %s", userId);
            // Same pattern as onUserLeave, reported as a reject.
            if (mCallingState.hasUser(userId)) {
                UserModel model = mCallingState.removeUser(userId);
                if (model != null) {
                    if (mCallingStateListener != null) {
                        mCallingStateListener.onUserReject(model);
                    }
                }
            }
        }

        @Override
        public void onNoResp(String userId) {//无响应
            YzLogger.d("AVCallListener on no response %s", userId);
            // Same pattern, reported as no response.
            if (mCallingState.hasUser(userId)) {
                UserModel model = mCallingState.removeUser(userId);
                if (model != null) {
                    if (mCallingStateListener != null) {
                        mCallingStateListener.onUserNoResponse(model);
                    }
                }
            }
        }

        @Override
        public void onLineBusy(String userId) {
            YzLogger.d("AVCallListener on line busy %s", userId);
            // Same pattern, reported as a busy line.
            if (mCallingState.hasUser(userId)) {
                UserModel model = mCallingState.removeUser(userId);
                if (model != null) {
                    if (mCallingStateListener != null) {
                        mCallingStateListener.onUserLineBusy(model);
                    }
                }
            }
        }

        @Override
        public void onCallingCancel() {//取消通话
            YzLogger.d("AVCallListener on cancel");
            if (mCallingStateListener != null) {
                // The screen is given the roster's inviter, and the call ends 100 ms later.
                mCallingStateListener.onCallingCancel(mCallingState.getInviter());
            }
            delayEndCall();
        }

        @Override
        public void onCallingTimeout(List<String> timeoutUserIds) {
            YzLogger.d("AVCallListener on timeout with some invitees");
            // Removes each timed-out invitee and reports the ones that were in the roster. The
            // call goes on, and nothing is removed while no screen listener is set.
            if (mCallingStateListener != null && timeoutUserIds != null) {
                for (String userId : timeoutUserIds) {
                    UserModel removedUser = mCallingState.removeUser(userId);
                    if (removedUser != null) {
                        mCallingStateListener.onCallingTimeout(removedUser);
                    }
                }
            }
        }

        @Override
        public void onCallingTimeout() {//未接听
            // The whole call went unanswered: report the inviter, then end 100 ms later.
            YzLogger.d("AVCallListener on timeout");
            if (mCallingStateListener != null) {
                mCallingStateListener.onCallingTimeout(mCallingState.getInviter());
            }
            delayEndCall();
        }

        @Override
        public void onCallEnd() { //对方挂断
            YzLogger.d("AVCallListener on call end");
            if (mCallingStateListener != null) {
                mCallingStateListener.onCallingEnd();
            }
            delayEndCall();
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {//视频开关
            YzLogger.d("AVCallListener on user video available: %s %b", userId,
                isVideoAvailable);
            if (mCallingState.hasUser(userId)) {
                UserModel userModel = mCallingState.getUser(userId);
                if (userModel != null) {
                    userModel.loading = false;
                    // Marks that this user's video state changed.
                    userModel.videoAvailableRefresh = true; // 控制视频开关的更改
                    userModel.videoAvailable = isVideoAvailable;
                    YzLogger.d("video available: self?%b, video on? %b, back camera? %b",
                        userModel.isSelf, userModel.videoAvailable,
                        userModel.isBackCamera);
                    if (mCallingStateListener != null) {
                        mCallingStateListener.onUserVideoAvailable(userModel);
                    }
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean isAudioAvailable) {//开麦和闭麦
            YzLogger.d("on user audio available: %s %b", userId, isAudioAvailable);
            if (mCallingState.hasUser(userId)) {
                UserModel userModel = mCallingState.getUser(userId);
                if (userModel != null) {
                    userModel.loading = false;
                    // 0 means audio is on and 1 means it is muted.
                    userModel.mMicStatus = isAudioAvailable ? 0 : 1;
                    if (mCallingStateListener != null) {
                        mCallingStateListener.onUserAudioAvailable(userModel);
                    }
                }
            }
        }

        @Override
        public void onUserVoiceVolume(Map<String, Integer> volumeMap) {
            // Volumes are passed on unchanged.
            if (mCallingStateListener != null) {
                mCallingStateListener.onUserVoiceVolume(volumeMap);
            }
        }

        /**
         * User-list updates are ignored.
         */
        @Override
        public void onUpdateUserList(List<String> userList) {
        }

    }

}
