/*
 * Shows up to five cells for chosen forward targets, each built from a list whose first element,
 * when it is a String, is the avatar URL. Cells before the last allowed position show a round
 * avatar and report clicks, with their position, through OnItemClickListener. The cell at position
 * four, if reached, shows a "more" icon instead.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;

import java.util.List;

public class ForwardConversationSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RecyclerView mRecycleView;
    private List<List<Object>> list;
    private static final int VIEW_TYPE_CONVERSATION = 0;
    private static final int VIEW_TYPE_MORE = 1;
    /**
     * Most cells shown; getItemCount caps the list at it.
     */
    private static final int MAX_COUNT = 5;

    /**
     * Receives the clicked avatar view and the adapter position it had when bound.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public ForwardConversationSelectorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycleView = recyclerView;
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(context).inflate(R.layout.forward_conversation_selector_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        // Positions from MAX_COUNT - 1 on show the more icon, and this method attaches no click
        // listener to it. Example: with seven entries getItemCount is five, positions 0 to 3 show
        // avatars and position 4 shows the more icon. With exactly five entries, the fifth entry
        // is also replaced by the more icon.
        if (position >= MAX_COUNT - 1) {
            viewHolder.moreView.setVisibility(View.VISIBLE);
            viewHolder.conversationUserIconView.setVisibility(View.GONE);
        } else {
            viewHolder.moreView.setVisibility(View.GONE);
            viewHolder.conversationUserIconView.setVisibility(View.VISIBLE);
            List<Object> strings = list.get(position);
            // A null or empty inner list, or a first element that is not a String, leaves url
            // null, and null is passed on as is.
            String url = null;
            if (null != strings && strings.size() > 0) {
                Object o = strings.get(0);
                if (o instanceof String) {
                    url = (String) o;
                }
            }
            viewHolder.conversationUserIconView.setRoundedIcon(url);
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks. The position reported is the one captured at this bind.
            viewHolder.conversationUserIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
        }
    }

    /**
     * Null empties the held list in place. Because the reference is stored as given, that also
     * clears the caller's earlier list. In every case the whole view is redrawn.
     */
    public void setDataSource(List<List<Object>> provider) {
        if (provider == null) {
            if (list != null) {
                list.clear();
            }
        } else {
            this.list = provider;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        } else if (list.size() > MAX_COUNT) {
            return MAX_COUNT;
        } else {
            return list.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
