/*
 * Client model carrying one access key id string, read only through its getter.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class OpenImageConfig extends ClientModel {
    private String accessKeyId;

    public String getAccessKeyId() {
        return accessKeyId;
    }
}
