/*
 * Carries the argument of a lifecycle request as a RemoteData with no fields of its own.
 */
package com.tencent.wemeet.sdk.ipc.lifecycle;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class LifecycleArg extends RemoteData {
    public LifecycleArg() {
        super();
    }

    public LifecycleArg(Bundle data) {
        super(data);
    }
}
