/*
 * Serializable holder for one message search: a keyword, a conversation id, the message types to
 * match, and paging by page size and page index. It carries no logic of its own, so any checking
 * of these values is left to whoever reads them.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.modal;

import java.io.Serializable;
import java.util.List;

public class SearchParam implements Serializable {
    private String keyword;
    private String conversationId;
    /**
     * Starts as an empty list rather than null, so callers can add types directly.
     * setMessageTypeList can still replace it with null.
     */
    private List<Integer> messageTypeList = new java.util.ArrayList<>();
    /**
     * Both paging ints stay 0 until they are set.
     */
    private int pageSize;
    private int pageIndex;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public List<Integer> getMessageTypeList() {
        return messageTypeList;
    }

    public void setMessageTypeList(List<Integer> messageTypeList) {
        this.messageTypeList = messageTypeList;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
