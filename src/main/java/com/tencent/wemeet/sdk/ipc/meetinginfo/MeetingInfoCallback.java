/*
 * Turns remote replies into calls of onReceiveMeetingInfo: each reply bundle is logged, wrapped in
 * a MeetingInfoResult and passed on only when its result code equals WemeetError.SUCCESS.
 */
package com.tencent.wemeet.sdk.ipc.meetinginfo;

import android.os.Bundle;
import android.util.Log;

import com.tencent.wemeet.sdk.data.WemeetError;
import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;

/**
 * 会议信息回调
 */
public abstract class MeetingInfoCallback extends RemoteCallback.LocalCallback {

    @Override
    public final boolean onRemoteCallback(RemoteData argument, Bundle data) {
        Log.i("onReceiveMeetingInfo", data.toString());
        MeetingInfoResult result = new MeetingInfoResult(data);
        Log.i("MeetingInfoCallback", result.toString());
        // Any other result code is logged and then dropped, and the subclass is not called.
        if( result.getResultCode() == WemeetError.SUCCESS ) {
            onReceiveMeetingInfo(result);
        }
        return false;
    }

    @Override
    public final void onTimeout(RemoteData argument, int resultCode) {
        // A timeout still reaches the subclass, but with an empty MeetingInfoResult, so
        // implementations must cope with unset fields.
        onReceiveMeetingInfo(new MeetingInfoResult());
    }

    /**
     * 会议信息回调
     * @param result 结果
     */
    public abstract void onReceiveMeetingInfo(MeetingInfoResult result);
}
