/*
 * Forwards each remote reply as one boolean, read by AuthoriseStateResult from the reply bundle,
 * to onAuthoriseStateChanged, and returns false every time.
 */
package com.tencent.wemeet.sdk.ipc.auth;

import android.os.Bundle;
import android.util.Log;

import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;

public abstract class AuthoriseStateCallback extends RemoteCallback.LocalCallback {

    @Override
    public final boolean onRemoteCallback(RemoteData data, Bundle error) {
        AuthoriseStateResult result = new AuthoriseStateResult(error);
        Log.i("WemeetLifeCycleCallback", "receive callback from wemeet");
        onAuthoriseStateChanged(result.isAuthorized());
        return false;
    }

    @Override
    public final void onTimeout(RemoteData data, int resultCode) {
    }

    public abstract void onAuthoriseStateChanged(boolean isAuthoriesd);
}
