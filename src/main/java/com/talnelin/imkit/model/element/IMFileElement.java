/*
 * Abstract file element that gives a local path, uuid, name and size. A URL is fetched through a
 * callback, and downloads go to a chosen path with their result reported through
 * IMDownloadCallback.
 */
package com.talnelin.imkit.model.element;

public abstract class IMFileElement extends IMMessageElement {
    /**
     * 请优先调用{@link IMFileElement#getURL(IMElementURLCallback)}获取文件URL
     * @return 本地路径
     */
    public abstract String getPath();

    public abstract String getUuid();

    public abstract String getFileName();

    public abstract int getFileSize();

    /**
     * 获取文件Url
     */
    public abstract String getURL(IMElementURLCallback callback);

    /**
     * 下载文件到指定路径，并回调结果
     */
    public abstract void download(String savePath, IMDownloadCallback callback);
}
