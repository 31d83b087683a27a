/*
 * Wraps an activity-state reply, storing one integer state under the key "state" in the inherited
 * data and reading it back from there.
 */
package com.tencent.wemeet.sdk.ipc.activitystate;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public class ActivityStateResult extends RemoteData {

    private static final String T_STATE = "state";

    public ActivityStateResult() {
        super();
    }

    public ActivityStateResult(Bundle data) {
        super(data);
    }

    public int getState() {
        return data.getInt(T_STATE);
    }

    public void setState(int state) {
        data.putInt(T_STATE, state);
    }
}
