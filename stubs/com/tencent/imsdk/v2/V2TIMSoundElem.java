// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    String path;
    String uuid;
    int dataSize;
    int duration;

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }

    public int getDataSize() {
        return dataSize;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Answers the registered local file path, where the real SDK gives a download URL.
     */
    public void getUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess(V2TIMStore.mediaUrl(uuid));
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        copy(V2TIMStore.mediaUrl(uuid), path, callback);
    }
}
