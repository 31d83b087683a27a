/*
 * Response wrapper whose payload is a plain string, returned through getData.
 */
package com.talnelin.api.open.model;

public class GroupMemberResp extends BaseResp {

    private String data;

    public String getData() {
        return data;
    }
}
