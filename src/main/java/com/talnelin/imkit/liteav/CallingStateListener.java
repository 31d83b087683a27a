/*
 * Callbacks that a call screen registers through CallManager.startCall to hear about call events.
 * Each UserModel comes from the call's roster or from a profile lookup.
 */
package com.talnelin.imkit.liteav;

import com.talnelin.imkit.liteav.login.UserModel;

import java.util.List;
import java.util.Map;

public interface CallingStateListener {

    void onError(int errorCode, String errorMsg);

    void onUserEnter(UserModel userModel);

    void onUserLeave(UserModel userModel);

    void onUserReject(UserModel userModel);

    void onUserNoResponse(UserModel userModel);

    void onUserLineBusy(UserModel userModel);

    void onCallingCancel(UserModel inviter);

    /**
     * Called for a single timed-out invitee, and also with the inviter when the whole call goes
     * unanswered.
     */
    void onCallingTimeout(UserModel removedUserModel);

    void onCallingEnd();

    void onUserVideoAvailable(UserModel userModel);

    void onUserAudioAvailable(UserModel userModel);

    void onUserVoiceVolume(Map<String, Integer> volumeMap);

    void onMoreUsersInvited(List<UserModel> userModels);

}
