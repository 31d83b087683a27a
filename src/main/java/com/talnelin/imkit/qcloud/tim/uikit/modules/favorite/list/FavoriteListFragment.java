/*
 * Main favorites screen: it loads the first page when created fresh, opens FavoriteSearchActivity
 * when the search bar is tapped, and removes rows deleted on other screens. Deletions arrive two
 * ways: through the activity-shared FavoriteViewModel list, and through sticky
 * FavoriteItemDeletionEvent posts on EventBus, which it receives for the life of its view.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.FavoriteSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItemDeletionEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteListFragment extends BaseFavoriteFragment {
    public static final String TAG = "FavoriteListFragment";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getDeletedItem().observe(getViewLifecycleOwner(), new Observer<List<FavoriteItem>>() {
            @Override
            public void onChanged(List<FavoriteItem> favoriteItems) {
                // Skips null or empty lists, so clear() runs only after something was removed.
                if (favoriteItems != null && favoriteItems.size() > 0) {
                    for (FavoriteItem item : favoriteItems) {
                        mAdapter.remove(item);
                    }
                    viewModel.clear();
                }
            }
        });
        // Typing is off here; tapping the bar opens the separate search screen instead.
        mSearchBar.enableSearch(false);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FavoriteSearchActivity.class);
                startActivity(intent);
            }
        });
        // On a restore, the first page is not requested again.
        if (savedInstanceState == null) {
            loadMore(false);
        }
        setEmptyViewState(false, null);
        // Registered for as long as the view exists, so deletions made in search while this
        // screen is stopped all arrive; the bus keeps only the latest sticky event of a type.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes, so no event reaches the adapter of a destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Sticky delivery hands over an event posted before registration, and MAIN runs the handler on
     * the main thread, where the adapter may be changed. Only the first row with a matching id is
     * removed, and an event with an empty id is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFavoriteDeleted(FavoriteItemDeletionEvent event) {
        if (!TextUtils.isEmpty(event.getFavoriteId())) {
            for (FavoriteItem item : mAdapter.getData()) {
                if (event.getFavoriteId().equals(item.getFavoriteId())) {
                    mAdapter.remove(item);
                    break;
                }
            }
        }
    }

    @Override
    protected void afterDeleted(FavoriteItem item) {

    }
}
