/*
 * Response wrapper whose payload is a single string rather than an object, returned through
 * getData.
 */
package com.talnelin.api.open.model;

public class GetToolTokenResp extends BaseResp {
    private String data;
    public String getData() {
        return data;
    }
}
