/*
 * Response wrapper whose one payload, an OpenData, is read through getData; the class has no
 * setter for it.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenData;

public class CheckToolTokenResp extends BaseResp {

    private OpenData data;

    public OpenData getData() {
        return data;
    }
}
