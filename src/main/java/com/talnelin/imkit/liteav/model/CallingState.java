/*
 * Holds the state of one call: whether it is video, whether this side was invited or is placing
 * it, an optional group id, the inviter, and the other participants. The participant list and a
 * set of their ids are kept in step by the add and remove methods. Lookups count the inviter as a
 * member even though it is not in the list. The class also holds the local user's model, read from
 * UserApi at construction, the ringtone and vibrator handles, and flags for hands free,
 * microphone, video, camera and full screen.
 */
package com.talnelin.imkit.liteav.model;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CallingState {
    private static final int TYPE_BEING_CALLED = 1;
    private static final int TYPE_CALL = 2;

    private final boolean mVideoCall;
    private final String  mGroupId;
    private final int     type;

    private UserModel       inviter;
    private UserModel       mSelfModel;
    private final List<UserModel> userModels;
    /**
     * Mirrors the userId of each entry in userModels, so membership checks by id need no list
     * scan.
     */
    private final Set<String> userIds = new HashSet<>();

    private Vibrator mVibrator;
    private Ringtone mRingtone;

    /**
     * Hands free starts on, the other toggles start off, and mSelfFullScreen defaults to false.
     */
    private boolean mHandsFree  = true;
    private boolean mMicMuted   = false;
    private boolean mVideoOff   = false;
    private boolean mBackCamera = false;
    private boolean mSelfFullScreen;

    /**
     * The list is kept by reference, so later adds and removes change the caller's list. A null
     * list leaves userIds empty, but addUser, removeUser(String) and getUser need a non-null list.
     */
    private CallingState(boolean videoCall, int type, String groupId, UserModel inviter, List<UserModel> userModels) {
        mVideoCall = videoCall;
        this.type = type;
        this.mGroupId = groupId;
        this.inviter = inviter;
        // The inviter is marked as already loaded, while each listed participant starts with
        // loading set to true.
        if (inviter != null) {
            inviter.loading = false;
        }
        this.userModels = userModels;
        if (userModels != null) {
            for (UserModel userModel : userModels) {
                userModel.loading = true;
                userIds.add(userModel.userId);
            }
        }
        mSelfModel = new UserModel();
        mSelfModel.userId = UserApi.instance().getUserId();
        mSelfModel.userName = UserApi.instance().getNickName();
        mSelfModel.userAvatar = UserApi.instance().getUserIcon();
        mSelfModel.isSelf = true;
        // Gets the vibrator and ringtone handles here, so that the start and stop methods have
        // them to work with.
        initRingtone();
    }

    public static CallingState createInvitedVideoCall(String groupId, UserModel inviter, List<UserModel> userModels) {
        return new CallingState(true, TYPE_BEING_CALLED, groupId, inviter, userModels);
    }

    public static CallingState createInvitedAudioCall(String groupId, UserModel inviter, List<UserModel> userModels) {
        return new CallingState(false, TYPE_BEING_CALLED, groupId, inviter, userModels);
    }

    public static CallingState createVideoCall(String groupId, List<UserModel> userModels) {
        return new CallingState(true, TYPE_CALL, groupId, null, userModels);
    }

    public static CallingState createAudioCall(String groupId, List<UserModel> userModels) {
        return new CallingState(false, TYPE_CALL, groupId, null, userModels);
    }

    public boolean isVideoCall() {
        return mVideoCall;
    }

    /**
     * Uses the app context to get the vibrator service and the default ringtone. getRingtone may
     * return null, which is why the play and stop calls check for null.
     */
    public void initRingtone() {
        Context context = TUIKit.getAppContext();
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mRingtone = RingtoneManager.getRingtone(context, uri);
    }

    public void startRingtone() {
        // The pattern is no delay, 1000 ms of vibration, then a 1000 ms pause. A repeat index of 0
        // loops from the start until cancel is called.
        long[] pattern = {0, 1000, 1000};
        mVibrator.vibrate(pattern, 0);
        if (mRingtone != null) {
            mRingtone.play();
        }
    }

    /**
     * Cancels only the vibration and leaves the ringtone playing. stopRingtone stops both.
     */
    public void stopVibration() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    public void startVibration() {
        long[] pattern = {0, 1000, 1000};
        mVibrator.vibrate(pattern, 0);
    }

    public void stopRingtone() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        if (mRingtone != null) {
            mRingtone.stop();
        }
    }

    /**
     * Each reverse method flips its flag, so calling it twice restores the old value.
     */
    public void reverseSelfFullScreen() {
        mSelfFullScreen = !mSelfFullScreen;
    }

    public boolean isSelfFullScreen() {
        return mSelfFullScreen;
    }

    public void setSelfFullScreen(boolean selfFullScreen) {
        this.mSelfFullScreen = selfFullScreen;
    }

    public void reverseBackCamera() {
        mBackCamera = !mBackCamera;
    }

    public boolean isBackCamera() {
        return mBackCamera;
    }

    public void setBackCamera(boolean backCamera) {
        this.mBackCamera = backCamera;
    }

    public void reverseVideoOff() {
        mVideoOff = !mVideoOff;
    }

    public boolean isVideoOff() {
        return mVideoOff;
    }

    public void setVideoOff(boolean videoOff) {
        this.mVideoOff = videoOff;
    }

    public void reverseHandsFree() {
        mHandsFree = !mHandsFree;
    }

    public boolean isHandsFree() {
        return mHandsFree;
    }

    public void setHandsFree(boolean handsFree) {
        this.mHandsFree = handsFree;
    }

    public void reverseMicMuted() {
        mMicMuted = !mMicMuted;
    }

    public boolean isMicMuted() {
        return mMicMuted;
    }

    public void setMicMuted(boolean muted) {
        this.mMicMuted = muted;
    }

    public boolean isInvitedCall() {
        return type == TYPE_BEING_CALLED;
    }

    /**
     * A group call means a non-null, non-empty group id, so both null and "" count as one-to-one.
     */
    public boolean isGroupCall() {
        return !TextUtils.isEmpty(mGroupId);
    }

    public String getGroupId() {
        return mGroupId;
    }

    public UserModel getInviter() {
        return inviter;
    }

    public List<UserModel> getUserModels() {
        return userModels;
    }

    /**
     * Null input and duplicates are ignored. The duplicate check uses List.contains, which relies
     * on UserModel equality rather than the id set.
     */
    public void addUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        if (userModels.contains(userModel)) {
            return;
        }
        userModels.add(userModel);
        userIds.add(userModel.userId);
    }

    /**
     * Returns early when the id is not in the set. The list removal then relies on UserModel
     * equality, while the id is always removed from the set.
     */
    public void removeUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        if (!userIds.contains(userModel.userId)) {
            return;
        }
        userModels.remove(userModel);
        userIds.remove(userModel.userId);
    }

    public UserModel removeUser(String userId) {
        // The inviter is never removed, only returned
        if (this.inviter != null && this.inviter.userId.equals(userId)) {
            return this.inviter;
        }
        // For an unknown id this returns null without scanning. Example: with list [u1, u2] and
        // ids {u1, u2}, removing "u2" drops it from the list, leaves ids {u1}, and returns the u2
        // model.
        if (!userIds.contains(userId)) {
            return null;
        }
        UserModel userModel = null;
        // The iterator lets the entry be removed during the scan. The break stops at the first
        // match.
        Iterator<UserModel> iterator = userModels.iterator();
        while (iterator.hasNext()) {
            UserModel temp = iterator.next();
            if (userId.equals(temp.userId)) {
                userModel = temp;
                iterator.remove();
                break;
            }
        }
        userIds.remove(userId);
        return userModel;
    }

    public boolean hasUser(String userId) {
        if (this.inviter != null && this.inviter.userId.equals(userId)) {
            return true;
        }
        return userIds.contains(userId);
    }

    /**
     * Unlike hasUser, this scans the list, because the id set holds no models.
     */
    public UserModel getUser(String userId) {
        if (this.inviter != null && this.inviter.userId.equals(userId)) {
            return this.inviter;
        }
        for (UserModel userModel : userModels) {
            if (userModel.userId.equals(userId)) {
                return userModel;
            }
        }
        return null;
    }

    public UserModel getSelf() {
        return mSelfModel;
    }
    
}
