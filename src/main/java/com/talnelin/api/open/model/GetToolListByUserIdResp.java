/*
 * Response wrapper holding a list of OpenWork entries; getData returns null if the field was never
 * assigned.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenWork;

import java.util.List;

public class GetToolListByUserIdResp extends BaseResp {

    private List<OpenWork> data;

    public List<OpenWork> getData() {
        return data;
    }
}
