/*
 * Client model carrying a single group id, exposed only by its getter.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class OpenGroupLife extends ClientModel {
    private String GroupId;

    public String getGroupId() {
        return GroupId;
    }
}
