/*
 * Response wrapper carrying one OpenData payload; the class has no setter for it.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenData;

public class GetGroupMsgResp extends BaseResp {

    private OpenData data;

    public OpenData getData() {
        return data;
    }
}
