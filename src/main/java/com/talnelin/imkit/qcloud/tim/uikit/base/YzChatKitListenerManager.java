/*
 * Process-wide singleton that holds two settings the chat screens read: the message sender and the
 * custom message listener. The listener getter never returns null. When nothing is set, it returns
 * a fixed fallback that maps every payload to VIEW_TYPE_UNKNOWN, creates no view holder and
 * reports that it did not bind.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talnelin.imkit.model.IMMessage;

/**
 * Holds the sender of the open chat and the host app's custom message listener (by default one
 * that knows no custom types).
 */
public class YzChatKitListenerManager {
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final YzChatKitListenerManager instance = new YzChatKitListenerManager();
    private static final YzCustomMessageListener NONE = new YzCustomMessageListener() {
        @Override
        public int getMessageType(String data) {
            return VIEW_TYPE_UNKNOWN;
        }

        @Override
        public YzBaseMessageViewHolder createCustomViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public boolean bindCommonViewHolder(YzBaseMessageViewHolder holder, IMMessage data, int position) {
            return false;
        }
    };
    /**
     * Null until set, and getMessageSender returns it without substituting a default.
     */
    private IBaseMessageSender messageSender;
    private YzCustomMessageListener customChatListener;

    public static YzChatKitListenerManager getInstance() {
        return instance;
    }

    public IBaseMessageSender getMessageSender() {
        return messageSender;
    }

    public void setMessageSender(IBaseMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    public YzCustomMessageListener getCustomChatListener() {
        // Setting null brings back the fallback, so callers can call the result without a null
        // check.
        return customChatListener != null ? customChatListener : NONE;
    }

    public void setCustomChatListener(YzCustomMessageListener customChatListener) {
        this.customChatListener = customChatListener;
    }
}
