/*
 * Abstract RecyclerView adapter for conversations. It takes its rows from an
 * IConversationProvider, returns an item by position and can clear its data.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.model.IMConversation;

public abstract class IConversationAdapter extends RecyclerView.Adapter {
    public abstract void setDataProvider(IConversationProvider provider);

    public abstract IMConversation getItem(int position);

    public abstract void clearData();
}
