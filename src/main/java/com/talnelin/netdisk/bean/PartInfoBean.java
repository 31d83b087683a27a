package com.talnelin.netdisk.bean;

/**
 * One upload part and the address its bytes are PUT to.
 */
public class PartInfoBean {
    private int part_number;
    private String upload_url;

    public int getPart_number() {
        return part_number;
    }

    public void setPart_number(int part_number) {
        this.part_number = part_number;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
