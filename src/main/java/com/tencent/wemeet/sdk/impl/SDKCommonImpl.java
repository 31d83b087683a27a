/*
 * Implements the common SDK API on top of WemeetServiceHost. Most public calls first check that
 * initialize has run, pack their arguments into an args object and hand it, together with a stored
 * callback, to an inherited request method. Auth and meeting requests throw IllegalStateException
 * if setAuthCallback or setMeetingCallback was never called. The class also supplies the host's
 * activity-state callback and gives ApplicationLifeCycleManager package helpers for remote logging
 * and foreground status.
 */
package com.tencent.wemeet.sdk.impl;

import android.content.Context;

import com.tencent.wemeet.sdk.ApplicationStatusArgs;
import com.tencent.wemeet.sdk.IApplicationLifeCycle;
import com.tencent.wemeet.sdk.WemeetCommonApi;
import com.tencent.wemeet.sdk.WemeetContext;
import com.tencent.wemeet.sdk.data.Const;
import com.tencent.wemeet.sdk.data.InitParams;
import com.tencent.wemeet.sdk.data.JoinParams;
import com.tencent.wemeet.sdk.ipc.auth.AuthArgs;
import com.tencent.wemeet.sdk.ipc.auth.AuthCallback;
import com.tencent.wemeet.sdk.ipc.lifecycle.WemeetLifeCycleCallback;
import com.tencent.wemeet.sdk.ipc.log.LogArgs;
import com.tencent.wemeet.sdk.ipc.meeting.MeetingArgs;
import com.tencent.wemeet.sdk.ipc.meeting.MeetingCallback;
import com.tencent.wemeet.sdk.ipc.meetinginfo.MeetingInfoCallback;
import com.tencent.wemeet.sdk.ipc.share.ShareCallback;
import com.tencent.wemeet.sdk.util.LogCollectorUtil;

class SDKCommonImpl extends WemeetServiceHost implements WemeetCommonApi {

    /**
     * Becomes true only after both initialization steps return; if initWithParams throws, it stays
     * false.
     */
    private boolean initialized = false;
    private AuthCallback authCallback;
    private MeetingCallback meetingCallback;
    private ActivityStateCallback activityStateCallback;

    @Override
    public void initialize(Context context, InitParams initParams) {
        WemeetContext.attach(context);
        initWithParams(initParams);
        initialized = true;
    }

    @Override
    public void login() {
        checkSdkInit();
        AuthArgs args = new AuthArgs();
        args.setAuthType(Const.AuthType.AuthLogined);
        auth(args, getAuthCallback());
    }

    @Override
    public void authBySSO(String token) {
        checkSdkInit();
        auth(new AuthArgs(token, Const.AuthType.AuthSSO), getAuthCallback());
    }

    /**
     * Throws unless initialize has completed. Each method that calls this fails before building
     * any args.
     */
    protected void checkSdkInit() {
        if (!initialized) {
            throw new IllegalStateException("sdk is not initialized");
        }
    }

    @Override
    public void authBySSOFromUrl(String url) {
        checkSdkInit();
        AuthArgs args = new AuthArgs(Const.AuthType.AuthSSOFromUrl);
        args.setUrl(url);
        auth(args, getAuthCallback());
    }

    /**
     * Before initialize this silently does nothing, unlike the other calls, which throw. Once
     * initialized, it still needs an auth callback.
     */
    @Override
    public void logout() {
        if (initialized) {
            logout(new AuthArgs(), getAuthCallback());
        }
    }

    @Override
    public void join(JoinParams params) {
        checkSdkInit();
        // The eight JoinParams values are passed by position, so their order must match the
        // MeetingArgs constructor.
        MeetingArgs args = new MeetingArgs(
                params.getCode(),
                params.getNickName(),
                params.isMicOn(),
                params.isCameraOn(),
                params.isUseDefaultSetting(),
                params.isSpeakerOn(),
                params.getCustomInviteUrl(),
                params.isDisplayInviteUrl()
        );
        join(args,getMeetingCallback());
    }

    @Override
    public void leave() {
        checkSdkInit();
        leave(new MeetingArgs(), getMeetingCallback());
    }

    /**
     * Null is rejected here, so getAuthCallback only throws when no callback was ever set.
     */
    @Override
    public void setAuthCallback(AuthCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("authCallback is null,please check argument");
        }
        authCallback = callback;
    }

    @Override
    public void setMeetingCallback(MeetingCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("meetingCallback is null,please check argument");
        }
        this.meetingCallback = callback;
    }

    @Override
    public void showLogs(Context context, long time) {
        checkSdkInit();
        LogCollectorUtil.INSTANCE.exportLogFile(context, time);
    }

    /**
     * Login, all auth variants and logout fetch the callback here, so calling them before
     * setAuthCallback throws.
     */
    @Override
    public AuthCallback getAuthCallback() {
        if (authCallback == null) {
            throw new IllegalStateException("authCallback not init, Please call this method(WemeetSDK.setAuthCallback) before calling other method");
        }
        return authCallback;
    }

    @Override
    public boolean isAuthorized() {
        // Reads the inherited field directly, with no initialization check.
        return isAuthorized;
    }

    private MeetingCallback getMeetingCallback() {
        if (meetingCallback == null) {
            throw new IllegalStateException("MeetingCallback not init, Please call this method(WemeetSDK.setMeetingCallback) before calling join or leave");
        }
        return meetingCallback;
    }

    @Override
    public void forwardHome() {
        checkSdkInit();
        forwardHomeInner();
    }

    /**
     * Registers through share; removeShareCallback passes null to the same method to unregister.
     */
    @Override
    public void setShareCallback(ShareCallback callback) {
        checkSdkInit();
        share(callback);
    }

    @Override
    public void removeShareCallback() {
        checkSdkInit();
        share(null);
    }

    @Override
    public void setMeetingInfoCallback(MeetingInfoCallback callback) {
        checkSdkInit();
        meetingInfo(callback);
    }

    @Override
    public void removeMeetingInfoCallback() {
        checkSdkInit();
        meetingInfo(null);
    }

    /**
     * Built on the first request and then reused, so the host always receives the same instance.
     */
    @Override
    protected ActivityStateCallback getActivityStateCallback() {
        if (activityStateCallback == null) {
            activityStateCallback = new ActivityStateCallback();
        }
        return activityStateCallback;
    }

    @Override
    protected WemeetLifeCycleCallback getWemeetLifeCycleCallback() {
        return null;
    }

    /**
     * True is sent when the app returns to the foreground and false when its last started activity
     * stops.
     */
    void setApplicationStatus(boolean status) {
        setApplicationStatus(new ApplicationStatusArgs(status));
    }

    /**
     * Convenience overload that ApplicationLifeCycleManager uses for every log line.
     */
    void logRemote(String tag, String msg) {
        logRemote(new LogArgs(tag, msg));
    }

    @Override
    public void setApplicationLifeCycleCallback(IApplicationLifeCycle lifeCycleCallback) {
        // A null listener is ignored, which leaves any earlier listener in place.
        if (lifeCycleCallback != null) {
            ApplicationLifeCycleManager.getInstance().setListener(lifeCycleCallback);
        }
    }
}
