// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {
    String path;
    String fileName;
    String uuid;
    int fileSize;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUUID() {
        return uuid;
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Answers at once on the calling thread; the SDK asks its server.
     */
    public void getUrl(V2TIMValueCallback<String> callback) {
        callback.onSuccess(V2TIMStore.mediaUrl(uuid));
    }

    public void downloadFile(String path, V2TIMDownloadCallback callback) {
        copy(V2TIMStore.mediaUrl(uuid), path, callback);
    }
}
