/*
 * Keeps the open chat's messages in one list, oldest first, and calls its single OnChangeListener
 * after every add, delete, update, revoke that finds its id, or clear, even when nothing changed.
 * Messages are matched by id: adds skip ids already listed, while deletes, updates and revokes use
 * checkEquals. ChatManagerKit creates one per opened chat and feeds it. getDataSource hands out
 * the live list itself, so edits made through it bypass the listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base;

import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the open chat's messages, oldest first, and tells its listener about every change.
 */
public class ChatProvider implements IChatProvider {

    /** Told after each change of the list. */
    public interface OnChangeListener {
        void onChanged(ChatProvider provider);
    }

    private final List<IMMessage> mDataSource = new ArrayList<>();
    private OnChangeListener mListener;

    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    @Override
    public List<IMMessage> getDataSource() {
        return mDataSource;
    }

    /**
     * Linear scan. A message counts as present only when a listed message has a non-null id equal
     * to its id, so a message with a null id is always added.
     */
    private boolean contains(IMMessage message) {
        for (IMMessage m : mDataSource) {
            if (m.getId() != null && m.getId().equals(message.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean addMessageList(List<IMMessage> messages, boolean front) {
        List<IMMessage> fresh = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m != null && !contains(m)) {
                fresh.add(m);
            }
        }
        // front=true prepends the batch in its given order, as used for older history pages; false
        // appends it, as used for new and sent messages. Returns true only if at least one message
        // was new.
        if (front) {
            mDataSource.addAll(0, fresh);
        } else {
            mDataSource.addAll(fresh);
        }
        notifyChanged();
        return !fresh.isEmpty();
    }

    public boolean addMessageInfo(IMMessage message) {
        List<IMMessage> list = new ArrayList<>();
        list.add(message);
        return addMessageList(list, false);
    }

    @Override
    public boolean deleteMessageList(List<IMMessage> messages) {
        boolean changed = false;
        for (IMMessage m : messages) {
            // Walking backwards lets remove(i) run without skipping the next element. Every listed
            // entry matching the id is removed, not just the first.
            for (int i = mDataSource.size() - 1; i >= 0; i--) {
                if (mDataSource.get(i).checkEquals(m.getId())) {
                    mDataSource.remove(i);
                    changed = true;
                }
            }
        }
        notifyChanged();
        return changed;
    }

    @Override
    public boolean updateMessageList(List<IMMessage> messages) {
        boolean changed = false;
        for (IMMessage m : messages) {
            for (int i = 0; i < mDataSource.size(); i++) {
                if (mDataSource.get(i).checkEquals(m.getId())) {
                    // The listed object is replaced by the given one at the same index, so the
                    // order is kept.
                    mDataSource.set(i, m);
                    changed = true;
                }
            }
        }
        notifyChanged();
        return changed;
    }

    /** Marks the message with this id as revoked. */
    public boolean updateMessageRevoked(String msgId) {
        for (IMMessage m : mDataSource) {
            if (m.checkEquals(msgId)) {
                // Both type and status are set to 275, and only on the first match. An id that is
                // not listed returns false and sends no notification.
                m.setMsgType(275);
                m.setStatus(275);
                notifyChanged();
                return true;
            }
        }
        return false;
    }

    public void clear() {
        mDataSource.clear();
        notifyChanged();
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onChanged(this);
        }
    }
}
