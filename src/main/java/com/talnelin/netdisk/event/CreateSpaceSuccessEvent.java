/*
 * Carries one FileAndFolderClass item as the payload of a creation-success event. The field is
 * null until setFileAndFolderClass assigns it, and there is no constructor that takes the item.
 */
package com.talnelin.netdisk.event;

import com.talnelin.netdisk.bean.FileAndFolderClass;

/**
 * funtion: 新建成功
 */
public class CreateSpaceSuccessEvent {

    private FileAndFolderClass fileAndFolderClass;

    public FileAndFolderClass getFileAndFolderClass() {
        return fileAndFolderClass;
    }

    public void setFileAndFolderClass(FileAndFolderClass fileAndFolderClass) {
        this.fileAndFolderClass = fileAndFolderClass;
    }
}
