/*
 * Request body with toolCode and userName; toolCode can be read back, userName can only be set,
 * and null fields are not sent.
 */
package com.talnelin.api.open.model;

public class GetToolTokenReq extends BaseReq {
    private String toolCode;
    private String userName;

    public String getToolCode() {
        return toolCode;
    }

    public void setToolCode(String toolCode) {
        this.toolCode = toolCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
