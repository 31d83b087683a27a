/*
 * Response whose status comes from its own capitalised Success, Message and Result fields rather
 * than from the base class.
 */
package com.talnelin.api.open.model;

import com.talnelin.api.open.model.client.OpenData;

public class GetCarWebViewUrlResp extends BaseResp {
    public boolean Success;
    public String Message;
    public OpenData Result;

    /**
     * Returns this class's Success field, which is false until something assigns it.
     */
    @Override
    public boolean isSuccess() {
        return Success;
    }

    @Override
    public String getMessage() {
        return Message;
    }
}
