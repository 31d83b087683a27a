/*
 * Request body with groupId, content, msgSeq and announceId, all write-only strings; with the
 * default Gson used for posting, any left null is omitted.
 */
package com.talnelin.api.open.model;

public class GroupAnnounceReq extends BaseReq {
    private String groupId;
    private String content;
    private String msgSeq;
    private String announceId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    public void setAnnounceId(String announceId) {
        this.announceId = announceId;
    }
}
