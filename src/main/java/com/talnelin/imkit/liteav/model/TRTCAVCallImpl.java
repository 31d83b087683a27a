/*
 * Runs the call state for this client. Outgoing steps update the fields and send a CallModel
 * through send. Incoming signals reach onSignal through mMsgListener and move the same fields,
 * while mMedia tracks the room and the remote users who joined. A call lasts from a dial sent or
 * received until reset, which endIfAlone calls once no remote user is left and nobody is still
 * invited.
 */
package com.talnelin.imkit.liteav.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.standin.TRTCMediaStandIn;
import com.talnelin.imkit.liteav.login.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The call engine: call signals (dial, accept, reject, cancel, hang up, busy) travel as IM custom
 * messages carrying a CallModel; the media side runs on the TRTC stand-in.
 */
public class TRTCAVCallImpl implements ITRTCAVCall {
    /**
     * Created on the first sharedInstance call and then reused, so the message listener is
     * registered once.
     */
    private static TRTCAVCallImpl sInstance;
    /**
     * Copy-on-write, so a listener can add or remove listeners while a notification loop runs.
     */
    private final List<TRTCAVCallListener> mListeners = new CopyOnWriteArrayList<>();
    private final TRTCMediaStandIn mMedia = new TRTCMediaStandIn();
    /** Users invited and not yet answered. */
    private final List<String> mInvitingList = new ArrayList<>();
    private String mCallId;
    private String mGroupId = "";
    private String mSponsor;
    private int mCallType;
    /**
     * The media room: the caller picks it at random, and an invitee copies it from the dial.
     */
    private int mRoomId;
    private long mEnterTime;
    /**
     * True from the moment a dial is sent or received until reset; while it is set, a dial for a
     * different call gets a busy reply.
     */
    private boolean mOnCalling;
    private boolean mWaitingLastActivityFinished;

    /**
     * Keeps only messages that parse as call signals; anything else gives a null model and is
     * dropped.
     */
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            CallModel model = CallModel.convert2VideoCallData(msg);
            if (model != null) {
                onSignal(msg.getSender(), model);
            }
        }
    };

    public static synchronized TRTCAVCallImpl sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCAVCallImpl();
        }
        return sInstance;
    }

    private TRTCAVCallImpl() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    /**
     * Hands on, as it would have arrived, the call signal that is the last message of a chat: an
     * invitation still waiting for the user who logged in.
     */
    public void checkInvitations() {
        // Reads up to 100 conversations from the start and replays each last message through
        // mMsgListener. A null last message parses to null and is skipped, and a failed fetch
        // replays nothing.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) {
                    mMsgListener.onRecvNewMessage(c.getLastMessage());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private static String me() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    @Override
    public void addListener(TRTCAVCallListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(TRTCAVCallListener listener) {
        mListeners.remove(listener);
    }

    public boolean isOnCalling() {
        return mOnCalling;
    }

    public boolean isWaitingLastActivityFinished() {
        return mWaitingLastActivityFinished;
    }

    public void setWaitingLastActivityFinished(boolean waiting) {
        mWaitingLastActivityFinished = waiting;
    }

    /** The users in the call's room, each as a map with "userId". */
    public List<Map> getOnlineUsers() {
        // Self is listed only while in the room, so being in the room with two remote users gives
        // three maps.
        List<Map> users = new ArrayList<>();
        if (mMedia.isInRoom()) {
            Map<String, String> self = new HashMap<>();
            self.put("userId", me());
            users.add(self);
        }
        for (String u : mMedia.getRemoteUsers()) {
            Map<String, String> m = new HashMap<>();
            m.put("userId", u);
            users.add(m);
        }
        return users;
    }

    private CallModel model(int action) {
        // Builds a signal from the current call state; the invite list is copied so later changes
        // to mInvitingList leave a built signal as it was.
        CallModel m = new CallModel();
        m.callId = mCallId;
        m.roomId = mRoomId;
        m.groupId = mGroupId;
        m.action = action;
        m.callType = mCallType;
        m.sponsor = mSponsor;
        m.invitedList = new ArrayList<>(mInvitingList);
        m.timestamp = System.currentTimeMillis();
        return m;
    }

    /** Sends a signal to the group, or to one user. */
    private void send(CallModel model, String toUser) {
        V2TIMMessage msg = V2TIMManager.getMessageManager().createCustomMessage(model.toData());
        // A non-empty groupId sends to the group and ignores toUser; otherwise the message goes to
        // toUser alone. Only send failures are reported, as onError to every listener.
        boolean group = !TextUtils.isEmpty(model.groupId);
        V2TIMManager.getMessageManager().sendMessage(msg, group ? null : toUser, group ? model.groupId : null,
                V2TIMMessage.V2TIM_PRIORITY_HIGH, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        for (TRTCAVCallListener l : mListeners) {
                            l.onError(code, desc);
                        }
                    }
                });
    }

    private void onSignal(String sender, CallModel model) {
        if (TextUtils.equals(sender, me())) {
            return;
        }
        switch (model.action) {
            case CallModel.VIDEO_CALL_ACTION_DIALING:
                // A dial that does not name this user is ignored, for example a group dial
                // inviting only new members.
                if (!model.invitedList.contains(me())) {
                    return;
                }
                // When busy on a different call, the sender gets a copy of its own dial marked
                // LINE_BUSY, and this call's state stays untouched. A dial for the call already
                // held passes on and refills the state.
                if (mOnCalling && !TextUtils.equals(model.callId, mCallId)) {
                    CallModel busy = model.clone();
                    busy.action = CallModel.VIDEO_CALL_ACTION_LINE_BUSY;
                    send(busy, sender);
                    return;
                }
                // Takes over the call's ids, room and sponsor, so accept, reject and hangup
                // address the same call and room.
                mOnCalling = true;
                mCallId = model.callId;
                mRoomId = model.roomId;
                mGroupId = model.groupId == null ? "" : model.groupId;
                mCallType = model.callType;
                mSponsor = model.sponsor;
                mInvitingList.clear();
                mInvitingList.addAll(model.invitedList);
                for (TRTCAVCallListener l : mListeners) {
                    l.onInvited(model.sponsor, model.invitedList, mGroupId, model.callType);
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_ACCEPT:
                if (!isThisCall(model)) {
                    return;
                }
                // The accepter is no longer waited for and counts as a remote user. onUserEnter
                // fires only once this client is in the room itself, so an invitee who has not
                // accepted yet just records the accept.
                mInvitingList.remove(sender);
                mMedia.addRemoteUser(sender);
                if (mMedia.isInRoom()) {
                    for (TRTCAVCallListener l : mListeners) {
                        l.onUserEnter(sender);
                    }
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_REJECT:
                if (!isThisCall(model)) {
                    return;
                }
                // Example: in a one-to-one call whose single invitee rejects, the invite list is
                // empty and there is no remote user, so endIfAlone ends the call.
                mInvitingList.remove(sender);
                for (TRTCAVCallListener l : mListeners) {
                    l.onReject(sender);
                }
                endIfAlone();
                break;
            case CallModel.VIDEO_CALL_ACTION_LINE_BUSY:
                if (!isThisCall(model)) {
                    return;
                }
                mInvitingList.remove(sender);
                for (TRTCAVCallListener l : mListeners) {
                    l.onLineBusy(sender);
                }
                endIfAlone();
                break;
            case CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL:
            case CallModel.VIDEO_CALL_ACTION_SPONSOR_TIMEOUT:
                // Ignored once in the room, so a cancel or timeout arriving after accepting does
                // not end a running call. State is reset before listeners are told, so they see no
                // call held.
                if (!isThisCall(model) || mMedia.isInRoom()) {
                    return;
                }
                reset();
                for (TRTCAVCallListener l : mListeners) {
                    if (model.action == CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL) {
                        l.onCallingCancel();
                    } else {
                        l.onCallingTimeout();
                    }
                }
                break;
            case CallModel.VIDEO_CALL_ACTION_HANGUP:
                if (!isThisCall(model)) {
                    return;
                }
                // The leaver is removed before endIfAlone checks, so the last one to hang up ends
                // the call here.
                mMedia.removeRemoteUser(sender);
                for (TRTCAVCallListener l : mListeners) {
                    l.onUserLeave(sender);
                }
                endIfAlone();
                break;
            default:
                break;
        }
    }

    private boolean isThisCall(CallModel model) {
        // mOnCalling guards the time after reset, when mCallId is null and would equal a signal
        // without a callId.
        return mOnCalling && TextUtils.equals(model.callId, mCallId);
    }

    /** A call nobody else is in, or waits for, ends. */
    private void endIfAlone() {
        // Both must be empty: in a group call, one invitee still unanswered keeps the call going
        // after everyone else leaves.
        if (mMedia.getRemoteUsers().isEmpty() && mInvitingList.isEmpty()) {
            reset();
            for (TRTCAVCallListener l : mListeners) {
                l.onCallEnd();
            }
        }
    }

    private void reset() {
        // Leaves the room and clears the call. The room id, call type and enter time keep their
        // old values until the next call sets them.
        mMedia.exitRoom();
        mInvitingList.clear();
        mOnCalling = false;
        mCallId = null;
        mGroupId = "";
        mSponsor = null;
    }

    private void enterRoom() {
        mMedia.enterRoom(mRoomId);
        mEnterTime = System.currentTimeMillis();
    }

    @Override
    public void call(String userId, int type) {
        // A one-user call is a group call with no group id, so its signals go straight to that
        // user.
        List<String> list = new ArrayList<>();
        list.add(userId);
        groupCall(list, type, "");
    }

    @Override
    public void groupCall(List<String> userIdList, int type, String groupId) {
        // A null or empty list starts nothing and leaves the state as it was.
        if (userIdList == null || userIdList.isEmpty()) {
            return;
        }
        mOnCalling = true;
        // nextInt(Integer.MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so the room id runs from 1 to
        // Integer.MAX_VALUE - 1 and is never 0.
        mRoomId = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        mGroupId = groupId == null ? "" : groupId;
        // A one-to-one id is the caller id, a dash and the send time in milliseconds. A group id
        // is groupId-roomId, the same form joinGroupCall builds, so a joiner matches the running
        // call.
        mCallId = TextUtils.isEmpty(mGroupId) ? me() + "-" + System.currentTimeMillis() : mGroupId + "-" + mRoomId;
        mCallType = type;
        mSponsor = me();
        mInvitingList.clear();
        mInvitingList.addAll(userIdList);
        enterRoom();
        CallModel dial = model(CallModel.VIDEO_CALL_ACTION_DIALING);
        // Without a group, each invitee gets its own message. With a group, one message reaches
        // every member, and each member keeps it only if named in invitedList.
        if (TextUtils.isEmpty(mGroupId)) {
            for (String u : userIdList) {
                send(dial, u);
            }
        } else {
            send(dial, null);
        }
    }

    /** Joins a group call that is already going on in roomId. */
    @Override
    public void joinGroupCall(List<String> userIdList, int type, String groupId, int roomId) {
        mOnCalling = true;
        mCallId = groupId + "-" + roomId;
        mRoomId = roomId;
        mGroupId = groupId == null ? "" : groupId;
        mCallType = type;
        // Users already in the call count as remote at once, leaving out this user, so endIfAlone
        // does not end the call just joined; the accept then goes to the group.
        if (userIdList != null) {
            for (String u : userIdList) {
                if (!TextUtils.equals(u, me())) {
                    mMedia.addRemoteUser(u);
                }
            }
        }
        enterRoom();
        send(model(CallModel.VIDEO_CALL_ACTION_ACCEPT), null);
    }

    @Override
    public void callMoreUsers(List<UserModel> newUsers, List<UserModel> existingUsers) {
        if (!mOnCalling || newUsers == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (UserModel u : newUsers) {
            ids.add(u.userId);
            // New ids join the invite list without duplicates, so waiting for their answers keeps
            // the call alive in endIfAlone.
            if (!mInvitingList.contains(u.userId)) {
                mInvitingList.add(u.userId);
            }
        }
        CallModel dial = model(CallModel.VIDEO_CALL_ACTION_DIALING);
        // The dial names only the new users, so members already in the call ignore it on receipt.
        dial.invitedList = ids;
        if (TextUtils.isEmpty(mGroupId)) {
            for (String u : ids) {
                send(dial, u);
            }
        } else {
            send(dial, null);
        }
        for (TRTCAVCallListener l : mListeners) {
            l.onGroupCallInviteeListUpdate(new ArrayList<>(mInvitingList));
        }
    }

    @Override
    public void accept() {
        if (!mOnCalling) {
            return;
        }
        // Removes this user from the invite list, enters the room and counts the sponsor as a
        // remote user, so endIfAlone sees someone in the call. With a group id the ACCEPT goes to
        // the group, otherwise to the sponsor.
        mInvitingList.remove(me());
        enterRoom();
        if (mSponsor != null) {
            mMedia.addRemoteUser(mSponsor);
        }
        send(model(CallModel.VIDEO_CALL_ACTION_ACCEPT), mSponsor);
        if (mSponsor != null) {
            for (TRTCAVCallListener l : mListeners) {
                l.onUserEnter(mSponsor);
            }
        }
    }

    @Override
    public void reject() {
        if (!mOnCalling) {
            return;
        }
        // The signal is built before reset, because reset clears the sponsor and call id that
        // model() reads.
        send(model(CallModel.VIDEO_CALL_ACTION_REJECT), mSponsor);
        reset();
    }

    @Override
    public void cancel() {
        if (!mOnCalling) {
            return;
        }
        // Goes to every invitee not yet answered, or once to the group, and is also sent before
        // reset clears the state.
        CallModel cancel = model(CallModel.VIDEO_CALL_ACTION_SPONSOR_CANCEL);
        if (TextUtils.isEmpty(mGroupId)) {
            for (String u : new ArrayList<>(mInvitingList)) {
                send(cancel, u);
            }
        } else {
            send(cancel, null);
        }
        reset();
    }

    @Override
    public void hangup() {
        if (!mOnCalling) {
            return;
        }
        // A caller who hangs up before anyone joined, while invitees still wait, cancels instead,
        // so invitees get onCallingCancel rather than a hangup.
        if (mMedia.getRemoteUsers().isEmpty() && !mInvitingList.isEmpty() && TextUtils.equals(mSponsor, me())) {
            cancel();
            return;
        }
        CallModel hangup = model(CallModel.VIDEO_CALL_ACTION_HANGUP);
        // Whole seconds since entering the room, truncated: 125,400 ms gives 125.
        hangup.duration = (int) ((System.currentTimeMillis() - mEnterTime) / 1000);
        if (TextUtils.isEmpty(mGroupId)) {
            // Without a group, the hangup goes to each remote user in the room; with a group, one
            // message covers everyone.
            for (String u : mMedia.getRemoteUsers()) {
                send(hangup, u);
            }
        } else {
            send(hangup, null);
        }
        reset();
    }

    @Override
    public void openCamera(boolean isFrontCamera, TXCloudVideoView txCloudVideoView) {
        // The media controls from here on act on mMedia directly and do not check whether a call
        // is held.
        mMedia.startLocalPreview(isFrontCamera, txCloudVideoView);
    }

    @Override
    public void closeCamera() {
        mMedia.stopLocalPreview();
    }

    @Override
    public void switchCamera(boolean isFrontCamera) {
        mMedia.switchCamera(isFrontCamera);
    }

    @Override
    public void startRemoteView(String userId, TXCloudVideoView txCloudVideoView) {
        mMedia.startRemoteView(userId, txCloudVideoView);
    }

    @Override
    public void stopRemoteView(String userId) {
        mMedia.stopRemoteView(userId);
    }

    @Override
    public void setMicMute(boolean isMute) {
        mMedia.muteLocalAudio(isMute);
    }

    @Override
    public void setHandsFree(boolean isHandsFree) {
        mMedia.setHandsFree(isHandsFree);
    }

    @Override
    public void setMuteLocalVideo(boolean isMute) {
        mMedia.muteLocalVideo(isMute);
    }
}
