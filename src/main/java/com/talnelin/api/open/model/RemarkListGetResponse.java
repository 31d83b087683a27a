/*
 * Envelope whose data is parsed as a list of OpenData, null when absent.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenData;
import java.util.List;

public class RemarkListGetResponse extends BaseResp {
    private List<OpenData> data;

    public List<OpenData> getData() {
        return data;
    }
}
