/*
 * Declares the call operations the call screens use: starting, joining, answering and ending
 * calls, and driving the camera, remote views, microphone and speaker, with events reported to
 * registered listeners.
 */
package com.talnelin.imkit.liteav.model;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.talnelin.imkit.liteav.login.UserModel;

import java.util.List;

/**
 * A one-to-one or group audio/video call: inviting, answering, ending and the media controls.
 */
public interface ITRTCAVCall {
    /**
     * Values passed as type and sent as the call's callType.
     */
    int TYPE_AUDIO_CALL = 1;
    int TYPE_VIDEO_CALL = 2;

    void addListener(TRTCAVCallListener listener);

    void removeListener(TRTCAVCallListener listener);

    void call(String userId, int type);

    void groupCall(List<String> userIdList, int type, String groupId);

    /**
     * roomId is the room of the call already running, so the joiner enters the same one.
     */
    void joinGroupCall(List<String> userIdList, int type, String groupId, int roomId);

    void callMoreUsers(List<UserModel> newUsers, List<UserModel> existingUsers);

    void accept();

    void reject();

    void cancel();

    void hangup();

    void openCamera(boolean isFrontCamera, TXCloudVideoView txCloudVideoView);

    void closeCamera();

    void switchCamera(boolean isFrontCamera);

    void startRemoteView(String userId, TXCloudVideoView txCloudVideoView);

    void stopRemoteView(String userId);

    void setMicMute(boolean isMute);

    void setHandsFree(boolean isHandsFree);

    void setMuteLocalVideo(boolean isMute);
}
