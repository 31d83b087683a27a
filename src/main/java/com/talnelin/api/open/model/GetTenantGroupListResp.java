/*
 * Response wrapper whose getData returns its list of OpenGroupLife entries as stored, or null if
 * the field was never assigned.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenGroupLife;

import java.util.List;

public class GetTenantGroupListResp extends BaseResp {

    private List<OpenGroupLife> data;

    public List<OpenGroupLife> getData() {
        return data;
    }
}
