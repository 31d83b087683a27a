/*
 * Read-only holder of two tokens and two drive ids; the fields use snake_case names, so Gson maps
 * JSON keys of the same spelling straight onto them.
 */
package com.talnelin.api.open.model;

public class PDSTokenAndFileAuthorizationData {
    private String access_token;
    private String refresh_token;
    private String default_drive_id;
    private String file_drive_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getDefault_drive_id() {
        return default_drive_id;
    }

    public String getFile_drive_id() {
        return file_drive_id;
    }
}
