/*
 * Generic page of results: items starts as an empty ArrayList rather than null, and nextSeq is a
 * long that stays 0 until set.
 */
package com.talnelin.imkit.open.service;

import java.util.List;

public class YzListResult<T> {
    private List<T> items = new java.util.ArrayList<>();
    private long nextSeq;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }
}
