/*
 * Envelope whose data is a boolean, read as false when data is absent.
 */
package com.talnelin.api.open.model;

public class BaseBooleanResponse extends BaseResp {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
