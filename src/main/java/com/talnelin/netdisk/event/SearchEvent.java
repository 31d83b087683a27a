/*
 * Carries the keyword of one search.
 */
package com.talnelin.netdisk.event;

/**
 * A search keyword typed in SearchActivity.
 */
public class SearchEvent {
    private String keyword;

    /**
     * The keyword is stored as given; null or empty is not checked here.
     */
    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }


    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
