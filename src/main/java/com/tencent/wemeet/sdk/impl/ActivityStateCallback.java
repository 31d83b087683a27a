/*
 * Receives activity states sent back over the SDK's remote callback channel, wraps the returned
 * Bundle in an ActivityStateResult and passes it to the shared ApplicationLifeCycleManager.
 */
package com.tencent.wemeet.sdk.impl;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;
import com.tencent.wemeet.sdk.ipc.activitystate.ActivityStateResult;

class ActivityStateCallback extends RemoteCallback.LocalCallback {
    @Override
    public boolean onRemoteCallback(RemoteData remoteData, Bundle resultData) {
        ActivityStateResult result = new ActivityStateResult(resultData);
        ApplicationLifeCycleManager.getInstance().handleChildProcessActivityLifeCycle(result);
        return false;
    }

    /**
     * A timeout is ignored, so a state that never arrives leaves the activity count unchanged.
     */
    @Override
    public void onTimeout(RemoteData remoteData, int errorCode) {

    }
}
