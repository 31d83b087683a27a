/*
 * Write-only body naming a fileId, userId and creatorId; it is not a RequestWork, so it cannot be
 * the req of a RequestParams.
 */
package com.talnelin.api.open.model;

public class PDSTokenAndFileAuthorizationRequest {
    private String fileId;
    private String userId;
    private String creatorId;

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }
}
