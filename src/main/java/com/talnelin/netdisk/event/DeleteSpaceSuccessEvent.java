/*
 * Carries only the file id of the space that was deleted.
 */
package com.talnelin.netdisk.event;

/**
 * A space was deleted.
 */
public class DeleteSpaceSuccessEvent {
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
