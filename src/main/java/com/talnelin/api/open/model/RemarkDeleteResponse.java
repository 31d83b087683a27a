/*
 * Envelope with a Boolean data that stays null when absent, which is distinct from false.
 */
package com.talnelin.api.open.model;

public class RemarkDeleteResponse extends BaseResp {
    private Boolean data;

    public Boolean getData() {
        return data;
    }
}
