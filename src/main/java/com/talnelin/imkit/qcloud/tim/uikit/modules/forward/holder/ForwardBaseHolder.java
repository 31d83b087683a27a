/*
 * Base row holder for the list of forward targets. It keeps the item view and a typed reference to
 * ForwardSelectListAdapter for subclasses to read while binding. Its layoutViews does nothing;
 * subclasses supply the binding.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectListAdapter;

/**
 * 转发的基础holder
 */
public class ForwardBaseHolder extends ConversationBaseHolder {
    protected View rootView;
    protected ForwardSelectListAdapter mAdapter;

    public ForwardBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * The cast throws ClassCastException for any other adapter type. Call this before
     * SimpleForwardHolder.layoutViews, because that method dereferences mAdapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter){
        mAdapter = (ForwardSelectListAdapter) adapter;
    }

    public void layoutViews(IMConversation conversationInfo, int position) {

    }

}
