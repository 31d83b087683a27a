/*
 * Search screen for favorites. Each text change is debounced by 300 ms, and only a keyword that is
 * still current when the delay ends starts a search; that search cancels any request in flight and
 * reloads from the first page through the base class. Deletions, whether from its own menu or from
 * the shared view model, are posted as sticky FavoriteItemDeletionEvent so the list screen drops
 * the same rows. Pending delays are kept in a CompositeDisposable that is cleared when the view is
 * destroyed.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItemDeletionEvent;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class FavoriteSearchFragment extends BaseFavoriteFragment implements SearchBar.SearchListener {
    public static final String TAG = "FavoriteSearchFragment";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getDeletedItem().observe(getViewLifecycleOwner(), new Observer<List<FavoriteItem>>() {
            @Override
            public void onChanged(List<FavoriteItem> favoriteItems) {
                for (FavoriteItem item : favoriteItems) {
                    mAdapter.remove(item);
                    // Each removed id is posted as well, so the list screen drops that row too.
                    EventBus.getDefault().postSticky(new FavoriteItemDeletionEvent(item.getFavoriteId()));
                }
            }
        });
        mSearchBar.enableSearch(true);
        mSearchBar.setSearchListener(this);
    }

    @Override
    protected void afterDeleted(FavoriteItem item) {
        // Tells the list screen about a delete made from this screen's menu.
        EventBus.getDefault().postSticky(new FavoriteItemDeletionEvent(item.getFavoriteId()));
    }

    /**
     * Resets to a blank query. A delayed text still pending no longer matches mTempSearch and is
     * dropped, and a later search for "" counts as a duplicate and does nothing.
     */
    public void clearSearch() {
        mTempSearch = null;
        mSearchText = "";
        mAdapter.setList(new ArrayList<>());
    }

    /**
     * Latest text typed; a delayed emission starts a search only if it still equals this.
     */
    private String mTempSearch;

    /**
     * Holds the delayed emissions not yet delivered; cleared in onDestroyView.
     */
    private final CompositeDisposable mPendingSearches = new CompositeDisposable();

    /**
     * @param search 关键字
     */
    private void search(String search) {
        // Objects.equals also matches two nulls, so a search for the keyword already shown sends
        // no request.
        if (Objects.equals(search, mSearchText)) {
            YzLogger.d("duplicated search(%s), ignore", mSearchText);
            return;
        }
        mSearchText = search;
        // The empty view is switched before loading, so an empty result shows the message for this
        // keyword.
        setEmptyViewState(true, mSearchText);
        // Cancels the previous keyword's request before another starts.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                YzLogger.d("cancel network request");
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        // Resets the footer's loading state here rather than waiting on the cancelled request.
        if (mAdapter.getLoadMoreModule().isLoading()) {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // A cleared keyword just empties the list; any other keyword starts from the first page.
        if (TextUtils.isEmpty(search)) {
            mAdapter.setList(new ArrayList<>());
        } else {
            loadMore(false);
        }
    }

    /**
     * Debounce: if "a" and then "ab" are typed within 300 ms, the "a" emission finds mTempSearch
     * equal to "ab" and is dropped, so only "ab" is searched.
     */
    public void updateSearchText(String search) {
        mTempSearch = search;
        Single.just(search)
                .delay(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    // This subscription's own handle, so success or error removes exactly it from
                    // mPendingSearches; delete removes without disposing.
                    private Disposable mPending;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mPending = d;
                        mPendingSearches.add(d);
                    }

                    @Override
                    public void onSuccess(String search) {
                        mPendingSearches.delete(mPending);
                        if (Objects.equals(mTempSearch, search)) {
                            YzLogger.d("search %s", search);
                            FavoriteSearchFragment.this.search(search);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mPendingSearches.delete(mPending);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // clear disposes every pending delay, so none of them runs search after the view is gone.
        mPendingSearches.clear();
        super.onDestroyView();
    }

    @Override
    public void textChanged(String text) {
        // Every text change from the search bar goes through the debounce.
        updateSearchText(text);
    }

    @Override
    public void onFocusChange(boolean hasFocus) {

    }

    @Override
    public void onCancel() {

    }
}
