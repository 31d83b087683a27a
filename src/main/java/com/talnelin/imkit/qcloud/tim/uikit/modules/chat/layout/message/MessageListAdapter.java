/*
 * Feeds a RecyclerView of chat messages. Position 0 is always a header row whose visibility
 * follows showLoading, and each later position p shows mDataSource[p-1]. setDataSource copies a
 * provider's list into the adapter's own list and redraws everything, while updateMessage swaps
 * one entry by id and redraws only its row. Holders come from MessageBaseHolder.Factory for the
 * type given by getItemViewType and get this adapter back, which lets MessageEmptyHolder read the
 * message above its own. On each bind a holder also receives the layout's current click listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message list: a loading header (-1), then one row per message, its view type given
 * by IMMessageHelper.getMessageType.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for position 0 only; every other position takes its type from
     * IMMessageHelper.
     */
    public static final int HEADER_TYPE = -1;

    /** Told when the extra part of a message (e.g. its group-task mark) is clicked. */
    public interface OnExtraInfoClickListener {
        void onItemClick(int position, IMMessage msg);
    }

    /**
     * The adapter's own copy of the messages. It is never null, so the header row still exists
     * when no message is loaded.
     */
    private final List<IMMessage> mDataSource = new ArrayList<>();
    /**
     * Set through setLayout. Until then getActivity returns null and bound holders get no item
     * click listener.
     */
    private MessageLayout mRecycleView;
    private OnExtraInfoClickListener mOnExtraInfoClickListener;
    private boolean mLoading;

    public void setLayout(MessageLayout layout) {
        mRecycleView = layout;
    }

    public void setOnExtraInfoClickListener(OnExtraInfoClickListener listener) {
        mOnExtraInfoClickListener = listener;
    }

    public OnExtraInfoClickListener getOnExtraInfoClickListener() {
        return mOnExtraInfoClickListener;
    }

    /** Shows the provider's messages. */
    public void setDataSource(ChatProvider provider) {
        // Clearing first makes each call replace the rows rather than append to them. A null
        // provider leaves only the header row.
        mDataSource.clear();
        if (provider != null) {
            mDataSource.addAll(provider.getDataSource());
        }
        notifyDataSetChanged();
    }

    public void showLoading(boolean loading) {
        mLoading = loading;
        notifyDataSetChanged();
    }

    /** The activity the list is shown in. */
    public Activity getActivity() {
        Context context = mRecycleView == null ? null : mRecycleView.getContext();
        // Unwraps the context chain until an Activity turns up. It returns null once the chain
        // reaches a context that is not a ContextWrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public IMMessage getItem(int position) {
        // Adapter positions are shifted by one for the header: position 1 is message 0. Position 0
        // or any position past the end gives null, so MessageEmptyHolder shows the time above the
        // first message when it asks for position - 1.
        int index = position - 1;
        return index >= 0 && index < mDataSource.size() ? mDataSource.get(index) : null;
    }

    public List<IMMessage> getDataSource() {
        return mDataSource;
    }

    /** Redraws the row of this message. */
    public void updateMessage(IMMessage message) {
        for (int i = 0; i < mDataSource.size(); i++) {
            // Matches by id, so the message passed in need not be the stored instance. Only the
            // first match is replaced, and a message that is not in the list changes nothing.
            if (mDataSource.get(i).checkEquals(message.getId())) {
                mDataSource.set(i, message);
                // Adds 1 to turn the list index back into the adapter position below the header.
                notifyItemChanged(i + 1);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, counted even when there are no messages.
        return mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        return IMMessageHelper.getMessageType(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The factory chooses the holder class from viewType, the header type included.
        RecyclerView.ViewHolder holder = MessageBaseHolder.Factory.getInstance(parent, this, viewType);
        if (holder instanceof MessageBaseHolder) {
            ((MessageBaseHolder) holder).setAdapter(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The header stays in the list and only collapses with GONE, so toggling loading never
            // changes the item count.
            holder.itemView.setVisibility(mLoading ? android.view.View.VISIBLE : android.view.View.GONE);
            return;
        }
        if (holder instanceof MessageBaseHolder) {
            MessageBaseHolder base = (MessageBaseHolder) holder;
            if (mRecycleView != null) {
                // Read again on every bind, so a listener set on the layout after holders were
                // created still reaches them.
                base.setOnItemClickListener(mRecycleView.getOnItemClickListener());
            }
            base.layoutViews(getItem(position), position);
        }
    }
}
