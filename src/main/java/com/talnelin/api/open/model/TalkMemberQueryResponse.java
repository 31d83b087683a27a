/*
 * Response wrapper holding one TalkQueryMember, with a getter and a setter that store and return
 * the same reference.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.TalkQueryMember;

public class TalkMemberQueryResponse extends BaseResp {
    private TalkQueryMember data;

    public TalkQueryMember getData() {
        return data;
    }

    public void setData(TalkQueryMember data) {
        this.data = data;
    }
}
