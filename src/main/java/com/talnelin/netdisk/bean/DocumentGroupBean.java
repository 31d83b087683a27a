/*
 * Holds a title together with its file list, storing the list as given; it stays null until set.
 */
package com.talnelin.netdisk.bean;

/**
 * A titled group of files for the grouped lists.
 */
public class DocumentGroupBean {
    private String title;
    private java.util.List<FileAndFolderClass> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.List<FileAndFolderClass> getList() {
        return list;
    }

    public void setList(java.util.List<FileAndFolderClass> list) {
        this.list = list;
    }
}
