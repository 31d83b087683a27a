// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    String videoPath;
    String videoUUID;
    int videoSize;
    int duration;
    String videoType;
    String snapshotPath;
    String snapshotUUID;
    int snapshotSize;
    int snapshotWidth;
    int snapshotHeight;

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public String getSnapshotUUID() {
        return snapshotUUID;
    }

    public int getSnapshotSize() {
        return snapshotSize;
    }

    public int getSnapshotWidth() {
        return snapshotWidth;
    }

    public int getSnapshotHeight() {
        return snapshotHeight;
    }

    /**
     * Like getSnapshotUrl, answers the registered local file path, where the real SDK gives a
     * download URL.
     */
    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess(V2TIMStore.mediaUrl(videoUUID));
    }

    public void getSnapshotUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess(V2TIMStore.mediaUrl(snapshotUUID));
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        copy(V2TIMStore.mediaUrl(videoUUID), path, callback);
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        copy(V2TIMStore.mediaUrl(snapshotUUID), path, callback);
    }
}
