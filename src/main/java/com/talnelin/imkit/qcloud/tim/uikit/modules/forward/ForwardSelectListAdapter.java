package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.holder.ForwardBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.holder.ForwardLableHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.holder.SimpleForwardHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Forward targets: the recently forwarded-to conversations under a label, then the recent chats
 * under another label; picked by a tap, or ticked several at once.
 */
public class ForwardSelectListAdapter extends IConversationAdapter {
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_ITEM = 1;

    /** Told when a target is tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position, IMConversation conversation);
    }

    private final List<Object> mRows = new ArrayList<>();
    private IConversationProvider mProvider;
    private List<IMConversation> mRecent = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int mItemTopTextSize;
    private boolean mShowMultiSelectCheckBox;
    /** The ticked chats by id (a chat can be listed twice), in the order they were ticked. */
    private final Map<String, IMConversation> mSelected = new LinkedHashMap<>();

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setDataProvider(IConversationProvider provider) {
        setDataProvider(provider, null);
    }

    public void setDataProvider(IConversationProvider provider, List<IMConversation> recent) {
        mProvider = provider;
        mRecent = recent == null ? new ArrayList<>() : new ArrayList<>(recent);
        if (provider != null) {
            provider.attachAdapter(this);
        }
        rebuild();
    }

    private void rebuild() {
        buildRows();
        super.notifyDataSetChanged();
    }

    private void buildRows() {
        mRows.clear();
        if (!mRecent.isEmpty()) {
            mRows.add(R.string.im_forward_recent);
            mRows.addAll(mRecent);
        }
        List<IMConversation> all = mProvider == null ? new ArrayList<>() : mProvider.getDataSource();
        if (!all.isEmpty()) {
            mRows.add(R.string.im_forward_chats);
            mRows.addAll(all);
        }
    }

    /** With the checkboxes shown a tap ticks its row instead of picking it. */
    public void setShowMultiSelectCheckBox(boolean show) {
        mShowMultiSelectCheckBox = show;
        mSelected.clear();
        super.notifyDataSetChanged();
    }

    public boolean isShowMultiSelectCheckBox() {
        return mShowMultiSelectCheckBox;
    }

    public ArrayList<IMConversation> getSelectedItem() {
        return new ArrayList<>(mSelected.values());
    }

    public int getItemTopTextSize() {
        return mItemTopTextSize;
    }

    public void setItemTopTextSize(int size) {
        mItemTopTextSize = size;
    }

    @Override
    public IMConversation getItem(int position) {
        Object row = position >= 0 && position < mRows.size() ? mRows.get(position) : null;
        return row instanceof IMConversation ? (IMConversation) row : null;
    }

    /** Adds a chat at this place of the recent chats. */
    public void addItem(int position, IMConversation info) {
        if (mProvider != null) {
            java.util.List<IMConversation> all = mProvider.getDataSource();
            all.add(Math.max(0, Math.min(position, all.size())), info);
        }
        rebuild();
    }

    /** Removes the row at this position. */
    public void removeItem(int position) {
        IMConversation c = getItem(position);
        if (c != null) {
            mRecent.remove(c);
            if (mProvider != null) {
                mProvider.getDataSource().remove(c);
            }
        }
        rebuild();
    }

    @Override
    public void clearData() {
        mRows.clear();
        mRecent.clear();
        if (mProvider != null) {
            mProvider.getDataSource().clear();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mRows.get(position) instanceof IMConversation ? TYPE_ITEM : TYPE_LABEL;
    }

    /** The rows follow the provider, which only calls notifyDataSetChanged. */
    @Override
    public int getItemCount() {
        int expected = (mRecent.isEmpty() ? 0 : mRecent.size() + 1);
        int all = mProvider == null ? 0 : mProvider.getDataSource().size();
        expected += all == 0 ? 0 : all + 1;
        if (expected != mRows.size() || !rowsCurrent()) {
            buildRows();
        }
        return mRows.size();
    }

    private boolean rowsCurrent() {
        List<IMConversation> all = mProvider == null ? new ArrayList<>() : mProvider.getDataSource();
        int offset = mRows.size() - all.size();
        for (int i = 0; i < all.size(); i++) {
            if (mRows.get(offset + i) != all.get(i)) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ForwardBaseHolder holder = viewType == TYPE_ITEM
                ? new SimpleForwardHolder(inflater.inflate(R.layout.forward_conversation_item, parent, false))
                : new ForwardLableHolder(inflater.inflate(R.layout.forward_label_item, parent, false));
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = mRows.get(position);
        if (holder instanceof ForwardLableHolder) {
            ((ForwardLableHolder) holder).setText(holder.itemView.getContext().getString((Integer) row));
            return;
        }
        final IMConversation conversation = (IMConversation) row;
        SimpleForwardHolder item = (SimpleForwardHolder) holder;
        item.layoutViews(conversation, position);
        item.getMultiSelectCheckBox().setVisibility(mShowMultiSelectCheckBox ? android.view.View.VISIBLE : android.view.View.GONE);
        item.getMultiSelectCheckBox().setChecked(mSelected.containsKey(conversation.getId()));
        item.itemView.setOnClickListener(v -> {
            if (mShowMultiSelectCheckBox) {
                if (mSelected.remove(conversation.getId()) == null) {
                    mSelected.put(conversation.getId(), conversation);
                }
                super.notifyDataSetChanged();
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), conversation);
            }
        });
    }
}
