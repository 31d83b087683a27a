package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model;

/**
 * Posted when a favorite is deleted, so every list showing it drops it.
 */
public class FavoriteItemDeletionEvent {
    private final String favoriteId;

    public FavoriteItemDeletionEvent(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getFavoriteId() {
        return favoriteId;
    }
}
