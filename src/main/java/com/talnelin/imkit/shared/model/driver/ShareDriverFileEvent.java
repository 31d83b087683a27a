/*
 * Carries the files to forward. EventBusService drops the event when the list is null or empty,
 * and otherwise maps each entry to a DriverFile.
 */
package com.talnelin.imkit.shared.model.driver;

import com.talnelin.imkit.shared.model.base.BaseEvent;

import java.util.List;

/**
 * 在文档管理模块中分享文件事件
 */
public class ShareDriverFileEvent extends BaseEvent {
    private List<SharedDriverFile> files;

    public List<SharedDriverFile> getFiles() {
        return files;
    }

    public void setFiles(List<SharedDriverFile> files) {
        this.files = files;
    }
}
