/*
 * Data source for conversation lists that an adapter attaches to. Batches of conversations are
 * added, updated or deleted, each call returning a boolean, and the backing list is exposed.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces;

import com.talnelin.imkit.model.IMConversation;

import java.util.List;

public interface IConversationProvider {
    void attachAdapter(IConversationAdapter adapter);
    boolean addConversations(List<IMConversation> listConversations);
    boolean updateConversations(List<IMConversation> listConversations);
    boolean deleteConversations(List<IMConversation> listConversations);
    List<IMConversation> getDataSource();
}
