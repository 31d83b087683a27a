// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

public class V2TIMElem implements java.io.Serializable {
    V2TIMElem nextElem;

    public V2TIMElem getNextElem() {
        return nextElem;
    }

    public void appendElem(V2TIMElem elem) {
        V2TIMElem e = this;
        while (e.nextElem != null) e = e.nextElem;
        e.nextElem = elem;
    }

    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        public V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    /** Copies a stored file (the "server" copy of an uploaded file) to path. */
    static void copy(String from, String path, V2TIMDownloadCallback callback) {
        try {
            java.io.File src = new java.io.File(from.startsWith("file://") ? from.substring(7) : from);
            java.io.File dst = new java.io.File(path);
            if (dst.getParentFile() != null) dst.getParentFile().mkdirs();
            java.nio.file.Files.copy(src.toPath(), dst.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            if (callback != null) {
                // Progress is reported once, at full size, after the copy has finished, rather
                // than step by step as a download would.
                callback.onProgress(new V2ProgressInfo(src.length(), src.length()));
                callback.onSuccess();
            }
        } catch (Exception e) {
            if (callback != null) callback.onError(6017, "download failed: " + e.getMessage());
        }
    }
}
