/*
 * Envelope whose data is parsed as one OpenData object.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenData;

public class LoginResp extends BaseResp {
    private OpenData data;

    public OpenData getData() {
        return data;
    }
}
