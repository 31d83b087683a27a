/*
 * Wraps each remote reply in a LifecycleResult and passes its activity name and status to
 * onActivityStatusChanged, returning false every time; timeouts are dropped without any callback.
 */
package com.tencent.wemeet.sdk.ipc.lifecycle;

import android.os.Bundle;
import android.util.Log;

import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;

public abstract class WemeetLifeCycleCallback extends RemoteCallback.LocalCallback {

    @Override
    public final boolean onRemoteCallback(RemoteData data, Bundle error) {
        LifecycleResult result = new LifecycleResult(error);
        Log.i("WemeetLifeCycleCallback", "receive callback from wemeet");
        onActivityStatusChanged(result.getName(), result.getStatus());
        return false;
    }

    @Override
    public final void onTimeout(RemoteData data, int resultCode) {
    }

    public abstract void onActivityStatusChanged(String name, int status);
}
