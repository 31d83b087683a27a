/*
 * Binds SearchedItem rows into a RecyclerView through BaseQuickAdapter, with load-more support
 * from LoadMoreModule. The caller sets the keyword with setSearchedText, and convert passes it
 * with each item to SearchedItemView.fillData, which draws the row and highlights matches.
 * setMaxShownCount caps how many rows the list reports, so a short preview can show only the first
 * results.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchedItemView;

import java.util.List;

public class GeneralSearchResultAdapter extends BaseQuickAdapter<SearchedItem, SearchedItemView> implements LoadMoreModule {
    /**
     * Keyword handed to every row in convert; when it is null or empty, rows render without
     * highlighting.
     */
    private String searchedText;
    private static final int NO_LIMIT = -1;
    /**
     * Only stored and returned here; it plays no part in the row count.
     */
    private @Deprecated int totalCount;
    private int mMaxShownCount = NO_LIMIT;

    public GeneralSearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }
    public GeneralSearchResultAdapter(int layoutResId, @Nullable List<SearchedItem> data) {
        super(layoutResId, data);
    }

    public void setSearchedText(String searchedText) {
        this.searchedText = searchedText;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setMaxShownCount(int max) {
        mMaxShownCount = max;
    }

    @Override
    protected int getDefItemCount() {
        // Caps the reported count unless the limit is NO_LIMIT: with 10 items and a max of 3 the
        // list shows 3, and with a max of 20 it shows 10.
        if (mMaxShownCount != NO_LIMIT) {
            return Math.min(super.getDefItemCount(), mMaxShownCount);
        }
        return super.getDefItemCount();
    }

    @Override
    protected int getDefItemViewType(int position) {
        SearchedItem item = getItem(position);
        return item.getType();
    }

    @Override
    protected  SearchedItemView onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets this same layout, because viewType is not consulted.
        View v = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.searched_file_message_view, parent, false);
        return new SearchedItemView(v);
    }

    @Override
    protected void convert(@NonNull SearchedItemView holder, SearchedItem item) {
        // An exception from filling one row is printed and swallowed, so binding carries on with
        // the rest of the list.
        try {
            holder.fillData(item, searchedText);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
