/*
 * Envelope whose data is a string, null when data is absent.
 */
package com.talnelin.api.open.model;

public class BaseStringResponse extends BaseResp {
    private String data;

    public String getData() {
        return data;
    }
}
