/*
 * Response wrapper whose getData returns its list of OpenByMobile entries as stored, or null if
 * the field was never assigned.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenByMobile;

import java.util.List;

public class GetFriendByMobileResp extends BaseResp {

    private List<OpenByMobile> data;

    public List<OpenByMobile> getData() {
        return data;
    }
}
