/*
 * Holds one page of recently viewed files with its page number and the page count.
 */
package com.talnelin.netdisk.bean;

/**
 * One page of recently seen files.
 */
public class LatelyFilePageData {
    private java.util.List<LatelyFilePage> records;
    /**
     * With current 1 and pages 1 there is nothing further to load.
     */
    private int current;
    private int pages;

    public java.util.List<LatelyFilePage> getRecords() {
        return records;
    }

    public void setRecords(java.util.List<LatelyFilePage> records) {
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
