/*
 * Client model carrying a single version string, exposed read only.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class OpenVersion extends ClientModel {
    private String version;

    public String getVersion() {
        return version;
    }
}
