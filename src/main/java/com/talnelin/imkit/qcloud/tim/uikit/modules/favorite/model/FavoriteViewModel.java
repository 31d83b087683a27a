/*
 * Keeps a LiveData list of the favorite items deleted during this ViewModel's lifetime, so
 * observers can react to removals.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class FavoriteViewModel extends ViewModel {
    private MutableLiveData<List<FavoriteItem>> deletedItems;

    public FavoriteViewModel() {
        super();
        deletedItems = new MutableLiveData<>();
    }

    public LiveData<List<FavoriteItem>> getDeletedItem() {
        return deletedItems;
    }

    /**
     * Appends to the list already held and sets that same list again, so observers receive every
     * item deleted since the last clear, not just the newest. LiveData's setValue must run on the
     * main thread.
     */
    public void deleteItem(FavoriteItem item) {
        List<FavoriteItem> value = deletedItems.getValue();
        if (null == value) {
            value = new ArrayList<>();
        }
        value.add(item);
        deletedItems.setValue(value);
    }

    public void clear() {
        deletedItems.setValue(new ArrayList<>());
    }
}
