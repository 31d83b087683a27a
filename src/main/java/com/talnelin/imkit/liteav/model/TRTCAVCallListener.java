/*
 * Declares callbacks for call events. These cover invitations, which carry the sponsor, invitees,
 * group id and call type, and per-user enter, leave, reject, no-response and busy events. They
 * also cover cancel, timeout and end, per-user audio and video availability, volume levels, list
 * updates and errors. onCallingTimeout has a no-argument overload and an overload that takes a
 * list of user ids.
 */
package com.talnelin.imkit.liteav.model;

import java.util.List;
import java.util.Map;

public interface TRTCAVCallListener {
    void onInvited(String sponsor, List<String> userIdList, String groupId, int callType);

    void onGroupCallInviteeListUpdate(List<String> userIdList);

    void onUserEnter(String userId);

    void onUserLeave(String userId);

    void onReject(String userId);

    void onNoResp(String userId);

    void onLineBusy(String userId);

    void onCallingCancel();

    void onCallingTimeout();

    void onCallEnd();

    void onUserAudioAvailable(String userId, boolean isAudioAvailable);

    void onUserVideoAvailable(String userId, boolean isVideoAvailable);

    void onUserVoiceVolume(Map<String, Integer> volumeMap);

    void onUpdateUserList(List<String> userList);

    void onError(int errorCode, String errorMsg);

    void onCallingTimeout(List<String> userIdList);
}
