/*
 * Holds one page of space records with its page number and the page count.
 */
package com.talnelin.netdisk.bean;

/**
 * One page of space records.
 */
public class FileAndFolderPageData {
    private java.util.List<FileAndFolderClassPage> records;
    /**
     * With current 2 of pages 5, three more pages remain; fetching can stop once current reaches
     * pages.
     */
    private int current;
    private int pages;

    public java.util.List<FileAndFolderClassPage> getRecords() {
        return records;
    }

    public void setRecords(java.util.List<FileAndFolderClassPage> records) {
        this.records = records;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
