package com.talnelin.netdisk.bean;

/**
 * Token data with the file authorization of one file.
 */
public class PDSTokenAndFileAuthorizationData extends PDSTokenData {
    private String file_id;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
