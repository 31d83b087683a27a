/*
 * Holds one recently viewed file, with camelCase fields unlike the disk's snake_case beans: id,
 * name, size, kind, location, creator and when it was viewed.
 */
package com.talnelin.netdisk.bean;

/**
 * One recently seen file of getLatestSeenFiles.
 */
public class LatelyFilePage {
    private String fileId;
    private String name;
    /**
     * In bytes like FileAndFolderClass.size, so DataUtils.byte2FitSize fits it too.
     */
    private long fileSize;
    /**
     * Can be passed with name to DataUtils.getFileImageRes to pick the icon.
     */
    private String fileType;
    private String driveId;
    private String parentFileId;
    private String creatorId;
    private String creatorName;
    /**
     * Kept as text; DateUtil.getFileTime can shorten a local "yyyy-MM-dd HH:mm:ss" value, e.g. to
     * "HH:mm" for today.
     */
    private String viewTime;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDriveId() {
        return driveId;
    }

    public void setDriveId(String driveId) {
        this.driveId = driveId;
    }

    public String getParentFileId() {
        return parentFileId;
    }

    public void setParentFileId(String parentFileId) {
        this.parentFileId = parentFileId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getViewTime() {
        return viewTime;
    }

    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }
}
