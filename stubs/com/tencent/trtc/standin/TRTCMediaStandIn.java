// Stand-in for the TRTC media engine: keeps room, camera, microphone and view state; no audio or video flows.
package com.tencent.trtc.standin;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class TRTCMediaStandIn {
    private int roomId = -1;
    private final Set<String> remoteUsers = new LinkedHashSet<>();
    private final Map<String, Object> remoteViews = new HashMap<>();
    private Object localView;
    private boolean frontCamera = true;
    private boolean micMuted;
    private boolean handsFree = true;
    private boolean localVideoMuted;

    public void enterRoom(int roomId) {
        // Only records the id; a negative id leaves isInRoom false, since -1 marks being out of a
        // room.
        this.roomId = roomId;
    }

    public void exitRoom() {
        roomId = -1;
        remoteUsers.clear();
        remoteViews.clear();
        localView = null;
    }

    public boolean isInRoom() {
        return roomId >= 0;
    }

    public int getRoomId() {
        return roomId;
    }

    public void addRemoteUser(String userId) {
        remoteUsers.add(userId);
    }

    public void removeRemoteUser(String userId) {
        remoteUsers.remove(userId);
        remoteViews.remove(userId);
    }

    public Set<String> getRemoteUsers() {
        // Returns the live set, so callers see later changes and can alter it.
        return remoteUsers;
    }

    public void startLocalPreview(boolean frontCamera, Object view) {
        this.frontCamera = frontCamera;
        this.localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public Object getLocalView() {
        return localView;
    }

    public void switchCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void startRemoteView(String userId, Object view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public Object getRemoteView(String userId) {
        return remoteViews.get(userId);
    }

    public void muteLocalAudio(boolean mute) {
        micMuted = mute;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setHandsFree(boolean handsFree) {
        this.handsFree = handsFree;
    }

    public boolean isHandsFree() {
        return handsFree;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }
}
