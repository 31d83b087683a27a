/*
 * Remote callback that acts on only one result code. When the remote side asks for SSO
 * authorization, it asks the SDK's auth callback for a refreshed code and passes that code to
 * authBySSO.
 */
package com.tencent.wemeet.sdk.ipc

import android.os.Bundle

import com.tencent.wemeet.sdk.WemeetSDK
import com.tencent.wemeet.sdk.data.WemeetError
import com.tencent.wemeet.sdk.impl.SDKInstanceHolder

class SimpleRemoteCallback : RemoteCallback.LocalCallback() {
    override fun onRemoteCallback(args: RemoteData?, result: Bundle?): Boolean {
        // A null result gives null here, so the when below falls back to the null-result error
        // code.
        val retData = result?.let { BaseRemoteData(it) }
        // 701 when there is no result; 301 asks for a fresh auth code
        when (retData?.resultCode?: WemeetError.CALLBACK_RESULT_NULL) {
            WemeetError.NEED_AUTH_SSO -> {
                WemeetSDK.getInstance().authCallback.onAuthCodeRefresh(RemoteCallback.AuthCodeCallback {
                    SDKInstanceHolder.getSdkApi().authBySSO(it)
                })
            }
            else -> {

            }
        }

        return false
    }

    override fun onTimeout(args: RemoteData?, errorCode: Int) {
    }
}
