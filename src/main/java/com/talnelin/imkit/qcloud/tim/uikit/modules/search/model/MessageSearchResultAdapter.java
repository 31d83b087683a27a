/*
 * Works the same as GeneralSearchResultAdapter, but each row holder is a SearchedMessageView built
 * from the message layout, so rows also show a timestamp. The row limit, keyword and binding are
 * inherited.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchedItemView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchedMessageView;

import java.util.List;

public class MessageSearchResultAdapter extends GeneralSearchResultAdapter {
    public MessageSearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MessageSearchResultAdapter(int layoutResId, @Nullable List<SearchedItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected  SearchedItemView onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        super.onCreateDefViewHolder(parent, viewType);
        // With attachToRoot false, parent only supplies layout params and the RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.searched_message_view, parent, false);
        return new SearchedMessageView(v);
    }

}
