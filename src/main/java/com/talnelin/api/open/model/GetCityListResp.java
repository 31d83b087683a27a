/*
 * Response wrapper holding a list of OpenCity entries; getData returns null if the field was never
 * assigned.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenCity;

import java.util.List;

public class GetCityListResp extends BaseResp {

    private List<OpenCity> data;

    public List<OpenCity> getData() {
        return data;
    }
}
