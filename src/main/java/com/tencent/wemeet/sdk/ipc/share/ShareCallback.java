/*
 * Adapts remote share replies: each reply bundle is logged, wrapped in a ShareResult and handed to
 * onReceiveShare only if its result code equals WemeetError.SUCCESS.
 */
package com.tencent.wemeet.sdk.ipc.share;

import android.os.Bundle;
import android.util.Log;

import com.tencent.wemeet.sdk.data.WemeetError;
import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;

/**
 * 分享回调
 */
public abstract class ShareCallback extends RemoteCallback.LocalCallback {

    @Override
    public final boolean onRemoteCallback(RemoteData argument, Bundle data) {
        Log.i("onReceiveShare", data.toString());
        ShareResult result = new ShareResult(data);
        Log.i("ShareCallback", result.toString());
        if( result.getResultCode() == WemeetError.SUCCESS ) {
            onReceiveShare(result);
        }
        return false;
    }

    @Override
    public final void onTimeout(RemoteData argument, int resultCode) {
        // On timeout the subclass gets an empty ShareResult, so it is called on success and on
        // timeout but not for other result codes.
        onReceiveShare(new ShareResult());
    }

    /**
     * 分享回调
     * @param result 结果
     */
    public abstract void onReceiveShare(ShareResult result);
}
