/*
 * Stores one authorisation flag under the key "authoirseState" in the inherited data;
 * AuthoriseStateCallback reads it through isAuthorized after wrapping the reply bundle.
 */
package com.tencent.wemeet.sdk.ipc.auth;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class AuthoriseStateResult extends RemoteData {
    private static final String T_AUTHOIRSE_STATE = "authoirseState";

    public AuthoriseStateResult() {
        super();
    }

    public AuthoriseStateResult(Bundle data) {
        super(data);
    }

    // Get params
    public boolean isAuthorized() {
        return data.getBoolean(T_AUTHOIRSE_STATE);
    }

    public void setIsAuthorized(boolean state) {
        data.putBoolean(T_AUTHOIRSE_STATE, state);
    }
}
