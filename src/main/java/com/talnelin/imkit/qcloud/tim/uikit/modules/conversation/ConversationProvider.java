package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation;

import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations a list shows; changes redraw the attached adapter.
 */
public class ConversationProvider implements IConversationProvider {
    private final List<IMConversation> mDataSource = new ArrayList<>();
    private IConversationAdapter mAdapter;

    public void setDataSource(List<IMConversation> dataSource) {
        mDataSource.clear();
        if (dataSource != null) {
            mDataSource.addAll(dataSource);
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void attachAdapter(IConversationAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean addConversations(List<IMConversation> listConversations) {
        boolean added = mDataSource.addAll(listConversations);
        notifyChanged();
        return added;
    }

    @Override
    public boolean updateConversations(List<IMConversation> listConversations) {
        boolean changed = false;
        for (IMConversation c : listConversations) {
            for (int i = 0; i < mDataSource.size(); i++) {
                if (mDataSource.get(i).getConversationId().equals(c.getConversationId())) {
                    mDataSource.set(i, c);
                    changed = true;
                }
            }
        }
        notifyChanged();
        return changed;
    }

    @Override
    public boolean deleteConversations(List<IMConversation> listConversations) {
        boolean changed = false;
        for (IMConversation c : listConversations) {
            for (int i = mDataSource.size() - 1; i >= 0; i--) {
                if (mDataSource.get(i).getConversationId().equals(c.getConversationId())) {
                    mDataSource.remove(i);
                    changed = true;
                }
            }
        }
        notifyChanged();
        return changed;
    }

    @Override
    public List<IMConversation> getDataSource() {
        return mDataSource;
    }
}
