/*
 * Answer of a favorite search: the items found, an int total and an end flag, all read only
 * through getters.
 */
package com.talnelin.api.open.model.im;

import java.util.List;

public class SearchFavoriteResponse {
    private List<BackendFavoriteItem> favoriteItems;
    private int total;
    private boolean end;

    public List<BackendFavoriteItem> getFavoriteItems() {
        return favoriteItems;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnd() {
        return end;
    }
}
