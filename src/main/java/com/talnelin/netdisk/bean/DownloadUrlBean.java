package com.talnelin.netdisk.bean;

/**
 * Download address of a file and its size.
 */
public class DownloadUrlBean {
    private String url;
    private long size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
