/*
 * Client model holding one tag and its value as strings, stored in fields named Tag and Value.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class SnsProfileItemModel extends ClientModel {
    private String Tag;
    private String Value;

    public String getTag() {
        return Tag;
    }

    public String getValue() {
        return Value;
    }
}
