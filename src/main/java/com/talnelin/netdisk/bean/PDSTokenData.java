/*
 * Holds the disk access token, the refresh token and the default drive id as strings;
 * PDSTokenAndFileAuthorizationData extends it without adding fields.
 */
package com.talnelin.netdisk.bean;

/**
 * Disk token data: access token, refresh token and the user's default drive.
 */
public class PDSTokenData {
    private String access_token;
    private String refresh_token;
    /**
     * Id of the drive the user gets by default, kept next to the tokens it was issued with.
     */
    private String default_drive_id;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getDefault_drive_id() {
        return default_drive_id;
    }

    public void setDefault_drive_id(String default_drive_id) {
        this.default_drive_id = default_drive_id;
    }
}
