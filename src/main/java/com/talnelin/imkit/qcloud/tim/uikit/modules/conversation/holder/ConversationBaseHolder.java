package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the rows of conversation lists.
 */
public class ConversationBaseHolder extends RecyclerView.ViewHolder {

    public ConversationBaseHolder(View itemView) {
        super(itemView);
    }
}
