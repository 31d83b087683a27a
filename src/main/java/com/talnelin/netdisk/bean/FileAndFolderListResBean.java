package com.talnelin.netdisk.bean;

/**
 * A file list: PDS answers in items, the own backend in data.records.
 */
public class FileAndFolderListResBean {
    private java.util.List<FileAndFolderClass> items;
    private FileAndFolderPageData data;

    public java.util.List<FileAndFolderClass> getItems() {
        return items;
    }

    public void setItems(java.util.List<FileAndFolderClass> items) {
        this.items = items;
    }

    public FileAndFolderPageData getData() {
        return data;
    }

    public void setData(FileAndFolderPageData data) {
        this.data = data;
    }
}
