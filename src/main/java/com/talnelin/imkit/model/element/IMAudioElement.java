package com.talnelin.imkit.model.element;

/**
 * Audio payload of a message. Duration is in seconds and size in bytes, so convert them before
 * showing minutes or KB.
 */
public abstract class IMAudioElement extends IMMessageElement {

    /**
     * 获取音频文件本地存储路径
     *
     * @return 本地路径
     */
    public abstract String getPath();

    /**
     * 获取音频文件uuid
     *
     * @return 音频文件uuid
     */
    public abstract String getUuid();

    /**
     * 获取音频文件名称
     *
     * @return 音频文件名称
     */
    public abstract String getFileName();

    /**
     * 获取音频时长（秒）
     *
     * @return 音频时长（秒）
     */
    public abstract int getDuration();

    /**
     * 获取音频文件大小（字节）
     *
     * @return 音频文件大小（字节）
     */
    public abstract int getFileSize();

    /**
     * 获取可读音频的URL
     */
    public abstract String getURL(IMElementURLCallback callback);

    /**
     * 下载音频文件到指定路径，并回调结果
     */
    public abstract void download(String savePath, IMDownloadCallback callback);
}
