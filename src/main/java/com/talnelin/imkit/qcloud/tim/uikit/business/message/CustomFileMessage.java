/*
 * A serializable value object describing a file shared in a chat message. It holds the file's
 * name, local path, size, download url, the sending user's id, the sharer's name and a business
 * id. It has no logic of its own: every field is null, or 0 for fileSize, until a setter fills it.
 * Because it is Serializable, every field travels with it when it is put into a Bundle or Intent.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.message;

import java.io.Serializable;

public class CustomFileMessage implements Serializable {
    private String businessID;
    private String fileName;
    private String filePath;
    private long fileSize;
    private String url;
    private String sendUserId;
    private String shareUserName;

    public String getBusinessID() {
        return businessID;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }
}
