/*
 * Callbacks that the favorites fragments use to ask their host to show, forward or delete an item,
 * or to go back.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite;

import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;

public interface FavoriteListener {
    void onShowDetail(FavoriteItem item);
    void goBack();
    void onDelete(FavoriteItem item, YzCallback callback);
    void onForward(FavoriteItem item);
}
