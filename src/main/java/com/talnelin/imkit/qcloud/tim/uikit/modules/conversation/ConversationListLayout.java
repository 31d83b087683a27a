package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

/**
 * The list of the user's conversations.
 */
public class ConversationListLayout extends RecyclerView {
    private IConversationAdapter mAdapter;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setAdapter(IConversationAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public IConversationAdapter getAdapter() {
        return mAdapter;
    }
}
