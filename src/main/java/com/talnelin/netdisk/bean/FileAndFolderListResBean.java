package com.talnelin.netdisk.bean;

/**
 * A file list: PDS answers in items, the own backend in data.records.
 */
public class FileAndFolderListResBean {
    private java.util.List<FileAndFolderClass> items;
    private String next_marker;
    private FileAndFolderPageData data;

    public java.util.List<FileAndFolderClass> getItems() {
        return items;
    }

    public void setItems(java.util.List<FileAndFolderClass> items) {
        this.items = items;
    }

    public String getNext_marker() {
        return next_marker;
    }

    public void setNext_marker(String next_marker) {
        this.next_marker = next_marker;
    }

    public FileAndFolderPageData getData() {
        return data;
    }

    public void setData(FileAndFolderPageData data) {
        this.data = data;
    }
}
