/*
 * Builds paged favorite queries through three factory methods. Each one sets favoriteId from its
 * lastFavoriteId argument and uses a page size of 20. They differ only in whether searchContent is
 * set and whether newer is true.
 */
package com.talnelin.api.open.model.im;

public class SearchFavoriteRequest {
    /**
     * All three factory methods use this value; an object made with new and filled only through
     * setters keeps pageSize 0 unless it is set.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    private String searchContent;
    private int pageSize;
    private String favoriteId;
    /**
     * Defaults to false; of the factory methods, only buildGetNewerFavoriteRequest sets it to
     * true.
     */
    private boolean newer;

    /**
     * Sets the search text as well. For example, ("cat", "f9") gives searchContent "cat",
     * favoriteId "f9", pageSize 20 and newer false.
     */
    public static SearchFavoriteRequest buildSearchFavoriteRequest(String searchContent, String lastFavoriteId) {
        SearchFavoriteRequest searchFavoriteRequest = new SearchFavoriteRequest();
        searchFavoriteRequest.setFavoriteId(lastFavoriteId);
        searchFavoriteRequest.setPageSize(DEFAULT_PAGE_SIZE);
        searchFavoriteRequest.setSearchContent(searchContent);
        return searchFavoriteRequest;
    }

    /**
     * Leaves searchContent null and sets newer to true; that flag is the only difference from
     * buildGetFavoriteRequest.
     */
    public static SearchFavoriteRequest buildGetNewerFavoriteRequest(String lastFavoriteId) {
        SearchFavoriteRequest getFavoriteNewRequestRequest = new SearchFavoriteRequest();
        getFavoriteNewRequestRequest.setFavoriteId(lastFavoriteId);
        getFavoriteNewRequestRequest.setPageSize(DEFAULT_PAGE_SIZE);
        getFavoriteNewRequestRequest.setNewer(true);
        return getFavoriteNewRequestRequest;
    }

    /**
     * Sets only favoriteId and pageSize 20, so searchContent stays null and newer stays false; a
     * null lastFavoriteId is stored as null.
     */
    public static SearchFavoriteRequest buildGetFavoriteRequest(String lastFavoriteId) {
        SearchFavoriteRequest searchFavoriteRequest = new SearchFavoriteRequest();
        searchFavoriteRequest.setFavoriteId(lastFavoriteId);
        searchFavoriteRequest.setPageSize(DEFAULT_PAGE_SIZE);
        return searchFavoriteRequest;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public boolean isNewer() {
        return newer;
    }

    public void setNewer(boolean newer) {
        this.newer = newer;
    }
}
