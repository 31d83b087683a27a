/*
 * Request body naming one favorite by its id, set only.
 */
package com.talnelin.api.open.model.im;

public class DeleteFavoriteRequest {
    private String favoriteId;

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
}
