/*
 * A conversation list view that also keeps its adapter as a ForwardSelectListAdapter, so that
 * getAdapter can hand back that specific type.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.content.Context;
import android.util.AttributeSet;

import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

/**
 * The list of forward targets.
 */
public class ForwardSelectListLayout extends ConversationListLayout {
    private ForwardSelectListAdapter mAdapter;

    public ForwardSelectListLayout(Context context) {
        this(context, null);
    }

    public ForwardSelectListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ForwardSelectListAdapter adapter) {
        // The adapter is stored here as well as passed to the parent because getAdapter reads only
        // this field; an adapter set any other way leaves it null.
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    public ForwardSelectListAdapter getAdapter() {
        return mAdapter;
    }
}
