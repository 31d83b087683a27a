/*
 * ChatProvider implements this interface; its change methods report whether the list changed.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.interfaces;

import com.talnelin.imkit.model.IMMessage;

import java.util.List;

/**
 * The messages of the open chat, oldest first.
 */
public interface IChatProvider {
    List<IMMessage> getDataSource();

    /**
     * front chooses between prepending and appending the batch.
     */
    boolean addMessageList(List<IMMessage> messages, boolean front);

    boolean deleteMessageList(List<IMMessage> messages);

    boolean updateMessageList(List<IMMessage> messages);
}
