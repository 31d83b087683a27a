/*
 * Search request body with an int index, 0 unless set, and a keyword string.
 */
package com.talnelin.api.open.model.im;

public class GetSearchRequest {
    private int index;
    private String keyword;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
