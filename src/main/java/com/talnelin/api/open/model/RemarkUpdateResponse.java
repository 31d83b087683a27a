/*
 * Envelope whose Boolean data is null when the answer omits it.
 */
package com.talnelin.api.open.model;

public class RemarkUpdateResponse extends BaseResp {
    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
