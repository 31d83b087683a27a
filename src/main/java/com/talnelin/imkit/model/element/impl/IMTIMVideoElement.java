/*
 * Adapts an SDK video element to the kit's IMVideoElement. Paths, sizes, dimensions, duration and
 * UUIDs are read straight from the wrapped element. The video and snapshot URLs are fetched once
 * through the SDK, may be rewritten by MessageInfoUtil depending on the owning message's
 * timestamp, and are cached in fields so later calls answer synchronously. Downloads of the video
 * or snapshot to a local path report progress to the caller as a whole percentage.
 */
package com.talnelin.imkit.model.element.impl;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.talnelin.imkit.model.element.IMDownloadCallback;
import com.talnelin.imkit.model.element.IMElementURLCallback;
import com.talnelin.imkit.model.element.IMVideoElement;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

/**
 * @功能:视频消息实现类
 */
public class IMTIMVideoElement extends IMVideoElement {

    private final V2TIMVideoElem elem;
    /**
     * Owning message. Only its timestamp is read, to decide whether a fetched URL is rewritten.
     */
    private V2TIMMessage message;
    /**
     * Cached result of getVideoURL. It stays empty until the first successful fetch; after that,
     * getVideoURL returns it directly without invoking the callback.
     */
    private String videoUrl;
    /**
     * Snapshot counterpart of videoUrl, filled by getSnapshotURL.
     */
    private String snapshotUrl;

    public IMTIMVideoElement(V2TIMVideoElem elem, V2TIMMessage message) {
        this.elem = elem;
        this.message = message;
    }

    @Override
    public String getVideoPath() {
        return elem.getVideoPath();
    }

    @Override
    public String getSnapshotPath() {
        return elem.getSnapshotPath();
    }

    @Override
    public int getSnapshotSize() {
        return elem.getSnapshotSize();
    }

    @Override
    public int getVideoSize() {
        return elem.getVideoSize();
    }

    @Override
    public int getSnapshotWidth() {
        return elem.getSnapshotWidth();
    }

    @Override
    public int getSnapshotHeight() {
        return elem.getSnapshotHeight();
    }

    @Override
    public int getDuration() {
        return elem.getDuration();
    }

    @Override
    public String getVideoUUID() {
        return elem.getVideoUUID();
    }

    @Override
    public String getSnapshotUUID() {
        return elem.getSnapshotUUID();
    }

    @Override
    public String getVideoURL(IMElementURLCallback callback) {
        if (!TextUtils.isEmpty(videoUrl)) {
            return videoUrl;
        }
        if (callback == null) {
            return null;
        }
        elem.getVideoUrl(new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The raw URL is stored first, so if the timestamp check or the rewrite throws,
                // the cache and the callback still get the unmodified URL.
                videoUrl = s;
                //对url进行替换，用阿里云的cdn
                try {
                    // The timestamp is scaled by 1000L in long arithmetic before
                    // DateTimeUtil.getDiff. The URL is rewritten only when the returned difference
                    // is 29 or more, and the rewritten form then replaces the cached value.
                    if (DateTimeUtil.getDiff(message.getTimestamp() * 1000L) >= 29) {
                        videoUrl = MessageInfoUtil.replaceDomainFromTecentToAli(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onSuccess(videoUrl);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
        return null;
    }

    @Override
    public String getSnapshotURL(IMElementURLCallback callback) {
        if (!TextUtils.isEmpty(snapshotUrl)) {
            return snapshotUrl;
        }
        if (callback == null) {
            return null;
        }
        elem.getSnapshotUrl(new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Follows the same flow as getVideoURL: cache the raw URL, rewrite it depending on
                // the timestamp, then report the cached value.
                snapshotUrl = s;
                //对url进行替换，用阿里云的cdn
                try {
                    if (DateTimeUtil.getDiff(message.getTimestamp() * 1000L) >= 29) {
                        snapshotUrl = MessageInfoUtil.replaceDomainFromTecentToAli(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onSuccess(snapshotUrl);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
        return null;
    }

    @Override
    public void downloadSnapshot(String path, IMDownloadCallback callback) {
        // An empty or null path is rejected with code 0 before any SDK call, and the callback is
        // notified if one is given.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(0, "Invalid path");
            }
            return;
        }
        elem.downloadSnapshot(path, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                int progress;
                // The percentage is current size times 100 divided by total size, truncated: 512
                // of 2048 bytes gives 25. A zero total reports 0 instead of dividing by zero.
                if (progressInfo.getTotalSize() > 0) {
                    progress = (int) (progressInfo.getCurrentSize() * 100 / progressInfo.getTotalSize());
                } else {
                    progress = 0;
                }
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
    }

    @Override
    public void downloadVideo(String path, IMDownloadCallback callback) {
        // Applies the same path check and percentage reporting as downloadSnapshot, this time to
        // the video file.
        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError(0, "Invalid path");
            }
            return;
        }
        elem.downloadVideo(path, new V2TIMDownloadCallback() {
            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo progressInfo) {
                int progress;
                if (progressInfo.getTotalSize() > 0) {
                    progress = (int) (progressInfo.getCurrentSize() * 100 / progressInfo.getTotalSize());
                } else {
                    progress = 0;
                }
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
    }

    @Override
    public String getVideoType() {
        return null;
    }
}
