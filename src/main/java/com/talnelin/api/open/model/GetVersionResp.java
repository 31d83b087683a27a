/*
 * Response wrapper whose getData returns one OpenVersion; the class has no setter for it.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenVersion;

public class GetVersionResp extends BaseResp {

    private OpenVersion data;

    public OpenVersion getData() {
        return data;
    }
}
