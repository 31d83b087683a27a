/*
 * Request body carrying one toolToken string, left out of the JSON while null.
 */
package com.talnelin.api.open.model;

public class CheckToolTokenReq extends BaseReq {
    private String toolToken;

    public String getToolToken() {
        return toolToken;
    }

    public void setToolToken(String toolToken) {
        this.toolToken = toolToken;
    }
}
