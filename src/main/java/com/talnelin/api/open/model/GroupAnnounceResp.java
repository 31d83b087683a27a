/*
 * Response wrapper holding one OpenGroupAnnounce. It also has a setter, so callers can replace the
 * payload after the object is built.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenGroupAnnounce;

public class GroupAnnounceResp extends BaseResp {
    private OpenGroupAnnounce data;

    public OpenGroupAnnounce getData() {
        return data;
    }

    public void setData(OpenGroupAnnounce data) {
        this.data = data;
    }
}
