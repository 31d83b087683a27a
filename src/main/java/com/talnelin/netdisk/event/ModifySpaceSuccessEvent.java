/*
 * Carries the renamed space's file id with its new name, so a receiver can find the entry by id
 * and replace the name.
 */
package com.talnelin.netdisk.event;

/**
 * A space was renamed.
 */
public class ModifySpaceSuccessEvent {
    private String fileId;
    private String name;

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
}
