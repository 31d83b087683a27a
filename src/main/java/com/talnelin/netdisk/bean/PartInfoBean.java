package com.talnelin.netdisk.bean;

/**
 * One upload part and the address its bytes are PUT to.
 */
public class PartInfoBean {
    private String upload_url;

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
