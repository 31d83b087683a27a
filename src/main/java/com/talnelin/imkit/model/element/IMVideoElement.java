package com.talnelin.imkit.model.element;

/**
 * A video element carries two files, the snapshot and the video. Each has its own path, UUID,
 * size, URL getter and download method. Use the matching set: downloadSnapshot saves the snapshot
 * image, not the video.
 */
public abstract class IMVideoElement extends IMMessageElement {

    /**
     * 获取视频快照本地存储路径
     *
     * @return 视频快照本地路径
     */
    public abstract String getSnapshotPath();

    /**
     * 获取视频快照的uuid
     *
     * @return 视频快照的uuid
     */
    public abstract String getSnapshotUUID();

    /**
     * 获取视频快照高（px）
     *
     * @return 视频快照高
     */
    public abstract int getSnapshotHeight();

    /**
     * 获取视频快照宽（px）
     *
     * @return 视频快照宽（px）
     */
    public abstract int getSnapshotWidth();

    /**
     * 获取视频快照大小（字节）
     *
     * @return 视频快照大小（字节）
     */
    public abstract int getSnapshotSize();

    /**
     * 获取视频快照URL
     */
    public abstract String getSnapshotURL(IMElementURLCallback callback);

    /**
     * 下载视频快照到指定路径，并回调结果
     */
    public abstract void downloadSnapshot(String savePath, IMDownloadCallback callback);

    /**
     * 获取视频本地存储路径
     *
     * @return 视频本地存储路径
     */
    public abstract String getVideoPath();

    /**
     * 获取视频文件类型
     *
     * @return 视频文件类型
     */
    public abstract String getVideoType();

    /**
     * 获取视频大小
     *
     * @return 视频大小
     */
    public abstract int getVideoSize();

    /**
     * 获取视频uuid
     *
     * @return 视频uuid
     */
    public abstract String getVideoUUID();

    /**
     * 获取视频时长
     *
     * @return 视频时长
     */
    public abstract int getDuration();

    /**
     * 获取视频URL
     */
    public abstract String getVideoURL(IMElementURLCallback callback);

    /**
     * 下载视频到指定路径，并回调结果
     */
    public abstract void downloadVideo(String savePath, IMDownloadCallback callback);
}
