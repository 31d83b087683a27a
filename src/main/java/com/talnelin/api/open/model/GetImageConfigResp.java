/*
 * Response wrapper whose getData returns one OpenImageConfig; the class has no setter for it.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenImageConfig;

public class GetImageConfigResp extends BaseResp {

    private OpenImageConfig data;

    public OpenImageConfig getData() {
        return data;
    }
}
