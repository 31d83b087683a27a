/*
 * Binds conversation rows straight from an IConversationProvider. setDataProvider attaches this
 * adapter to the provider so the provider can notify it. Counts and items are read from the
 * provider's data source on each call, so the adapter keeps no list of its own. Each bind picks
 * the preview text, formats the time and unread badge, tints pinned rows and sends taps and long
 * presses to the one listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;

/**
 * Conversation rows: avatar, title, last message or draft, time, unread count and the pin mark.
 */
public class ConversationListAdapter extends IConversationAdapter {

    /** Told when a row is tapped or held. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, IMConversation conversation);

        void onItemLongClick(View view, int position, IMConversation conversation);
    }

    private IConversationProvider mProvider;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setDataProvider(IConversationProvider provider) {
        mProvider = provider;
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    @Override
    public IMConversation getItem(int position) {
        // Returns null when there is no provider or the position is out of range. onBindViewHolder
        // uses the result without a check, so it must only bind positions below getItemCount.
        return mProvider == null || position < 0 || position >= mProvider.getDataSource().size()
                ? null : mProvider.getDataSource().get(position);
    }

    @Override
    public void clearData() {
        if (mProvider != null) {
            // Empties whatever list the provider's getDataSource returns, so the change is seen by
            // every other reader of that list.
            mProvider.getDataSource().clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mProvider == null ? 0 : mProvider.getDataSource().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final IMConversation c = getItem(position);
        Holder h = (Holder) viewHolder;
        h.title.setText(c.getTitle());
        h.avatar.setRoundedIcon(c.getAvatar());
        String text;
        // A draft wins: a non-null draft with non-empty text shows the draft label followed by the
        // text. Otherwise the last message's extra is passed through Html.fromHtml to plain text,
        // and a missing message or extra gives "".
        if (c.getDraft() != null && !TextUtils.isEmpty(c.getDraft().getDraftText())) {
            text = h.itemView.getContext().getString(R.string.im_draft) + c.getDraft().getDraftText();
        } else {
            IMMessage last = c.getLastMessage();
            text = last == null || last.getExtra() == null ? "" : android.text.Html.fromHtml(last.getExtra().toString()).toString();
        }
        // The @ note goes in front of whichever text was chosen. For example, note "A" with draft
        // "B" gives "A", then the draft label, then "B".
        if (!TextUtils.isEmpty(c.getAtInfoText())) {
            text = c.getAtInfoText() + text;
        }
        h.lastMessage.setText(text);
        // The stored time is multiplied by 1000 to give milliseconds for Date, so 1,700,000,000
        // becomes 1,700,000,000,000. A time of 0 or less shows no time.
        h.time.setText(c.getLastMessageTime() > 0 ? DateTimeUtil.getTimeFormatText(new Date(c.getLastMessageTime() * 1000)) : "");
        h.unread.setVisibility(c.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        // The badge is hidden at 0 or below and capped in text: 99 shows "99", and 150 shows
        // "99+".
        h.unread.setText(c.getUnRead() > 99 ? "99+" : String.valueOf(c.getUnRead()));
        // Set on every bind because holders are recycled, and a reused row would otherwise keep
        // the previous row's tint.
        h.itemView.setBackgroundColor(c.isTop() ? 0xFFF2F2F2 : 0xFFFFFFFF);
        h.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read when the row is clicked, since rows can move after binding.
                // The conversation is the one captured when the row was bound.
                mListener.onItemClick(v, viewHolder.getAdapterPosition(), c);
            }
        });
        h.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onItemLongClick(v, viewHolder.getAdapterPosition(), c);
            }
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets their values.
     */
    static class Holder extends ConversationBaseHolder {
        final UserIconView avatar;
        final TextView title;
        final TextView lastMessage;
        final TextView time;
        final TextView unread;

        Holder(View v) {
            super(v);
            avatar = v.findViewById(R.id.conversation_item_avatar);
            title = v.findViewById(R.id.conversation_item_title);
            lastMessage = v.findViewById(R.id.conversation_item_last_message);
            time = v.findViewById(R.id.conversation_item_time);
            unread = v.findViewById(R.id.conversation_item_unread);
        }
    }
}
