/*
 * Response wrapper whose getData returns the OpenGroupInfo for the newly created group; the class
 * has no setter for it.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenGroupInfo;

public class CreateGroupResp extends BaseResp {

    /**
     * 创建成功的群的信息
     */

    private OpenGroupInfo data;

    public OpenGroupInfo getData() {
        return data;
    }
}
