/*
 * One page of a paged list: its items, the total count and whether this page is the last.
 */
package com.talnelin.imkit.model;

import java.util.List;

public class YzPageResult<T> {
    /**
     * Starts as an empty list, but the constructor replaces it with whatever is passed, null
     * included.
     */
    private List<T> items = new java.util.ArrayList<>();
    private long total;
    private boolean end;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public YzPageResult(List<T> items, long total, boolean end) {

        this.items = items;

        this.total = total;

        this.end = end;

    }
}
