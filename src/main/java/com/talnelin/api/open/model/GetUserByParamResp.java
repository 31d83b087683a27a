/*
 * Response wrapper holding a list of OpenData entries; getData returns null if the field was never
 * assigned.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenData;

import java.util.List;

public class GetUserByParamResp extends BaseResp {

    private List<OpenData> data;

    public List<OpenData> getData() {
        return data;
    }
}
