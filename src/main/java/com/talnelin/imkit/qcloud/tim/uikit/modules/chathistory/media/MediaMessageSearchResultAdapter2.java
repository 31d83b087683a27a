/*
 * Shows the same grid of media thumbnails and full-width date labels without any selection
 * support. The list can be replaced with setDataSource or extended with addDataSource, and each
 * call triggers a full refresh. getItemViewType decides the holder type from whether an entry has
 * a located message, and the span lookup turns that type into row width. A null data source is
 * tolerated throughout: the count becomes zero and binding returns early.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;

import java.util.ArrayList;
import java.util.List;

public class MediaMessageSearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LABEL = 0; // 消息时间的标签
    public static final int DATA = 1; // 消息数据

    // 当前数据源
    private List<SearchedItem> mDataList = new ArrayList<>();


    /**
     * 设置数据源，原有的数据源会被清空
     */
    public void setDataSource(List<SearchedItem> provider) {
        // A null provider empties the current list and drops it. Because the list is held by
        // reference, clear() also empties the list the caller passed in earlier.
        if (provider == null) {
            if (mDataList != null) {
                mDataList.clear();
                mDataList = null;
            }
        } else {
            // Kept by reference, so later calls to addDataSource append into the caller's own
            // list.
            mDataList = provider;
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据源
     */
    public void addDataSource(List<SearchedItem> provider) {
        if (provider == null || provider.size() <= 0) {
            return;
        }
        // Recreates the list after a null setDataSource so appending still works.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(provider);
        // Refreshes everything rather than notifying an inserted range, so all visible rows
        // rebind.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
        // Any type other than LABEL gets a media cell holder.
        if (viewType == LABEL) {
            View view = inflater.inflate(R.layout.searched_media_label_view, parent, false);
            return new MediaMessageSearchedLabelHolder(view);
        }
        View view = inflater.inflate(R.layout.searched_media_message_view, parent, false);
        return new MediaMessageSearchedHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding for a missing list or an out-of-range position.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        if (position >= mDataList.size()) {
            return;
        }
        if (holder instanceof MediaMessageSearchedLabelHolder) {
            MediaMessageSearchedLabelHolder labelHolder = (MediaMessageSearchedLabelHolder) holder;
            labelHolder.fillData(mDataList.get(position), "");
        } else if (holder instanceof MediaMessageSearchedHolder) {
            MediaMessageSearchedHolder itemHolder = (MediaMessageSearchedHolder) holder;
            itemHolder.fillData(mDataList.get(position), "");
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int postion) {
                    System.out.println(" getSpanSize  postion    " + postion);
                    System.out.println(" getSpanSize  getItemViewType    " + getItemViewType(postion));
                    System.out.println(" getSpanSize  LABEL    " + LABEL);
                    System.out.println(" getSpanSize  getItemViewType(position) == LABEL    " + (getItemViewType(postion) == LABEL));

                    // LABEL rows take four spans and every other row takes one, so on a four-span
                    // grid dates fill a row and thumbnails sit four across.
                    if (getItemViewType(postion) == LABEL) {
                        return 4;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // An entry with a message is DATA and one without is LABEL; a null list or a bad index
        // logs the exception and falls back to LABEL.
        try {
            IMMessage message = mDataList.get(position).getLocateMessage();
            if (message != null) {
                return DATA;
            }
            return LABEL;
        } catch (Exception e) {
            e.printStackTrace();
            return LABEL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps RecyclerView from calling bind at all.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }
}
