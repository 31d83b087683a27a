/*
 * Carries the argument of an activity-state request as a RemoteData with no fields of its own.
 */
package com.tencent.wemeet.sdk.ipc.activitystate;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class ActivityStateArg extends RemoteData {
    public ActivityStateArg() {
        super();
    }

    public ActivityStateArg(Bundle data) {
        super(data);
    }
}
