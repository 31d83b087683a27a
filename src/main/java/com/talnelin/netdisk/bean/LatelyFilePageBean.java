/*
 * Wraps a LatelyFilePageData page under data, next to whatever BaseBean declares.
 */
package com.talnelin.netdisk.bean;

/**
 * Answer of getLatestSeenFiles.
 */
public class LatelyFilePageBean extends BaseBean {
    private LatelyFilePageData data;

    public LatelyFilePageData getData() {
        return data;
    }

    public void setData(LatelyFilePageData data) {
        this.data = data;
    }
}
