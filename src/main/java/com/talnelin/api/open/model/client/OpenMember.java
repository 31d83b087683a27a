/*
 * Client model for one member: a user id and an icon, both readable and writable. It is the
 * element type of TalkQueryMember's user list.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class OpenMember extends ClientModel {
    private String userId;
    private String icon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
