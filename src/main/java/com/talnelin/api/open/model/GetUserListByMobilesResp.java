/*
 * Response wrapper whose getData returns its list of OpenData entries as stored, or null if unset.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenData;

import java.util.List;

public class GetUserListByMobilesResp extends BaseResp {

    private List<OpenData> data;

    public List<OpenData> getData() {
        return data;
    }
}
