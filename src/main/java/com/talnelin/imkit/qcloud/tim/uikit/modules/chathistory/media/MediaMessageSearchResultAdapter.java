/*
 * Shows media search results in a grid. Entries that carry a located message become thumbnail
 * cells, and entries without one become label rows that span the full width. Multi-select is kept
 * in a map keyed by message ID. setData feeds the list that getItemViewType, onBindViewHolder and
 * getSelectedItem all read. While setShowMultiSelectCheckBox is on, each bind shows the checkbox
 * and wires toggles through setItemChecked. setItemChecked updates the map and reports the message
 * ID to the listener, which must be set before any toggle happens.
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
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.GeneralSearchResultAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchedItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaMessageSearchResultAdapter extends GeneralSearchResultAdapter {

    /**
     * View-type codes chosen by getItemViewType; onCreateDefViewHolder tests only for LABEL, so
     * any other value gets a media cell.
     */
    public static final int LABEL = 0; // 消息时间的标签
    public static final int DATA = 1; // 消息数据

    /**
     * Read by binding, type lookup and getSelectedItem; setData also hands the same list to the
     * base adapter's setList.
     */
    private List<SearchedItem> searchedItemList = new ArrayList<>();

    // 多选功能是否开启
    private boolean isShowMutiSelectCheckBox = false;

    // 选中状态，以消息ID为键
    private HashMap<String,Boolean> mSelectedPositions = new HashMap<>();


    /**
     * Called on every selection change with the message ID as the first argument and an empty
     * string as the second.
     */
    private OnResultReturnListener sOnResultReturnListener;

    public interface OnResultReturnListener {
        void onReturn(Object title, String jumpDetailPage);
    }


    public MediaMessageSearchResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MediaMessageSearchResultAdapter(int layoutResId, List<SearchedItem> data) {
        super(layoutResId, data);
        this.searchedItemList = data;
    }

    /**
     * Stores the list for this adapter's own lookups, gives it to the base adapter, then rebinds
     * every row.
     */
    public void setData(List<SearchedItem> searchedItemList) {
        this.searchedItemList = searchedItemList;
        setList(searchedItemList);
        notifyDataSetChanged();
    }

    @Override
    protected SearchedItemView onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The base result is not used; the holder returned is the one built below.
        super.onCreateDefViewHolder(parent, viewType);
        LayoutInflater inflater = LayoutInflater.from(TUIKit.getAppContext());
        if (viewType == LABEL) {
            View view = inflater.inflate(R.layout.searched_media_label_view, parent, false);
            return new MediaMessageSearchedLabelHolder(view);
        }
        View view = inflater.inflate(R.layout.searched_media_message_view, parent, false);
        return new MediaMessageSearchedHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchedItemView holder, int position) {
        // When the list is empty or shorter than the position, binding is skipped and the holder
        // keeps whatever it last showed.
        if (searchedItemList == null || searchedItemList.isEmpty()) {
            return;
        }
        if (position >= searchedItemList.size()) {
            return;
        }
        if (holder instanceof MediaMessageSearchedLabelHolder) {
            MediaMessageSearchedLabelHolder labelHolder = (MediaMessageSearchedLabelHolder) holder;
            labelHolder.fillData(searchedItemList.get(position), "");
        } else if (holder instanceof MediaMessageSearchedHolder) {
            MediaMessageSearchedHolder itemHolder = (MediaMessageSearchedHolder) holder;
            itemHolder.fillData(searchedItemList.get(position), "");
            // Only media cells get a checkbox, keyed by message ID, so a selection follows its
            // message when rows shift position.
            setCheckBoxStatus(position,searchedItemList.get(position).getLocateMessage().getId(),holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // A DATA cell takes one span and anything else takes four; on a four-span grid a label
            // fills a whole row, followed by up to four thumbnails per row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int postion) {
                    if (getItemViewType(postion) == DATA) {
                        return 1;
                    } else {
                        return 4;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The base type is ignored; the type comes from the list entry alone.
        super.getItemViewType(position);
        // An entry with a message gives DATA and one without gives LABEL; a null list or an
        // out-of-range index throws and also falls back to LABEL.
        try {
            IMMessage message = searchedItemList.get(position).getLocateMessage();
            if (message != null) {
                return DATA;
            }
            return LABEL;
        } catch (Exception e) {
            return LABEL;
        }
    }

    private void setCheckBoxStatus(int position, String msgId, SearchedItemView baseHolder) {
        if (!isShowMutiSelectCheckBox) {
            // With multi-select off, the box is hidden and unchecked so a recycled holder does not
            // show an old tick.
            MediaMessageSearchedHolder holder = (MediaMessageSearchedHolder) baseHolder;
            holder.mMutiSelectCheckBox.setVisibility(View.GONE);
            holder.mMutiSelectCheckBox.setChecked(false);
        } else {
            MediaMessageSearchedHolder holder = (MediaMessageSearchedHolder) baseHolder;
            holder.mMutiSelectCheckBox.setVisibility(View.VISIBLE);
            holder.mMutiSelectCheckBox.setChecked(isItemChecked(msgId));
            holder.mMutiSelectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks not produced by a touch press, such as a programmatic
                    // performClick.
                    if (!v.isPressed()) {
                        return;
                    }
                    // The CheckBox redraws its own tick on click, so no rebind is requested here,
                    // unlike the row click below.
                    if (isItemChecked(msgId)) {
                        setItemChecked(msgId, false);
                    } else {
                        setItemChecked(msgId, true);
                    }
                }
            });

            baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the flag at click time, so a row listener left from an earlier bind
                    // does nothing once multi-select is turned off.
                    if (!isShowMutiSelectCheckBox) {
                        return;
                    }
                    if (isItemChecked(msgId)) {
                        setItemChecked(msgId, false);
                    } else {
                        setItemChecked(msgId, true);
                    }
                    // Uses the position captured at bind time to refresh this row so the checkbox
                    // matches the new map state.
                    notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Stores an explicit true or false per message ID, then notifies the listener unconditionally,
     * so the listener must already be set.
     */
    public void setItemChecked(String msgID, boolean isChecked) {
        if (mSelectedPositions == null) {
            return;
        }
        mSelectedPositions.put(msgID,isChecked);
        sOnResultReturnListener.onReturn(msgID, "");
    }

    /**
     * An empty map, a missing key and a stored false all read as unchecked.
     */
    private boolean isItemChecked(String id) {
        if (mSelectedPositions.size() <= 0) {
            return false;
        }
        if (!mSelectedPositions.containsKey(id)) {
            return false;
        }
        return mSelectedPositions.get(id);
    }

    public boolean isShowMutiSelectCheckBox() {
        return isShowMutiSelectCheckBox;
    }

    /**
     * Turning multi-select off drops every selection. There is no notify call, so visible rows
     * keep their checkbox state until they are rebound.
     */
    public void setShowMultiSelectCheckBox(boolean showMultiSelectCheckBox) {
        isShowMutiSelectCheckBox = showMultiSelectCheckBox;
        if (!isShowMutiSelectCheckBox) {
            if (mSelectedPositions != null) {
                mSelectedPositions.clear();
            }
        }
    }

    /**
     * Returns null when the map is empty, but an empty list when it holds only false entries. The
     * result keeps list order and skips label entries because they have no message ID.
     */
    public ArrayList<SearchedItem> getSelectedItem() {
        if (mSelectedPositions == null || mSelectedPositions.size() == 0) {
            return null;
        }

        ArrayList<SearchedItem> result = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            SearchedItem item = searchedItemList.get(i);
            if (item.getLocateMessage() == null) {
                continue;
            }
            boolean isCheck = isItemChecked(item.getLocateMessage().getId());
            if (isCheck) {
                result.add(searchedItemList.get(i));
            }
        }
        return result;
    }

    public void setsOnResultReturnListener(OnResultReturnListener onResultReturnListener) {
        this.sOnResultReturnListener = onResultReturnListener;
    }
}
