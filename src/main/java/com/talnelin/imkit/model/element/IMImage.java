/*
 * Describes one image of an IM message by type, uuid, URL, size and pixel dimensions, and can
 * download itself through IMDownloader.
 */
package com.talnelin.imkit.model.element;

import java.io.Serializable;

public class IMImage implements Serializable {
    private int type;
    private String uuid;
    private String url;
    private int size;
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Downloads this image from its URL to path. */

    public void download(String path, IMDownloadCallback callback) {

        // Reads the url field at call time, so setUrl must come first; path and callback go to
        // IMDownloader unchanged.
        IMDownloader.download(url, path, callback);

    }
}
