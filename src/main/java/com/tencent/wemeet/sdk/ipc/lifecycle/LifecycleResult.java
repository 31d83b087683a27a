/*
 * Describes one lifecycle event as an activity name and an integer status held in the inherited
 * data. WemeetLifeCycleCallback reads both and hands them to onActivityStatusChanged.
 */
package com.tencent.wemeet.sdk.ipc.lifecycle;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class LifecycleResult extends RemoteData {

    private static final String T_STATUS = "status";

    // ActivityState的名字
    private static final String T_ACTIVITY_NAME = "name";

    public LifecycleResult() {
        super();
    }

    public LifecycleResult(Bundle data) {
        super(data);
    }

    public String getName() {
        return data.getString(T_ACTIVITY_NAME);
    }

    public void setName(String name) {
        data.putString(T_ACTIVITY_NAME, name);
    }

    public int getStatus() {
        return data.getInt(T_STATUS);
    }

    public void setStatus(int status) {
        data.putInt(T_STATUS, status);
    }
}
