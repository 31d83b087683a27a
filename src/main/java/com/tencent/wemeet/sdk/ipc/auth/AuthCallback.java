/*
 * Turns a reply bundle from the remote side into at most one of the four abstract callbacks,
 * chosen by the auth type the reply carries. The result code comes from the bundle, or is the
 * null-result code when no bundle arrived. A login reply that asks for SSO goes to
 * onAuthCodeRefresh, and the callback handed there passes the new code to authBySSO on the shared
 * SDK instance. Timeouts are reported through onLogin with the timeout's code.
 */
package com.tencent.wemeet.sdk.ipc.auth;

import android.os.Bundle;
import android.util.Log;

import com.tencent.wemeet.sdk.data.Const;
import com.tencent.wemeet.sdk.data.WemeetError;
import com.tencent.wemeet.sdk.impl.SDKInstanceHolder;
import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;

public abstract class AuthCallback extends RemoteCallback.LocalCallback {

    @Override
    public final boolean onRemoteCallback(RemoteData data, Bundle error) {
        int resultCode;
        AuthResult result = new AuthResult(error);
        if (error == null) {
            // no result bundle arrived
            resultCode = WemeetError.CALLBACK_RESULT_NULL;
        } else {
            resultCode = result.getResultCode();
        }
        int authType = result.getAuthType();
        Log.i("AuthCallback", "errorCode" + resultCode + "authType:" + authType);
        switch (authType) {
            case Const.AuthType.AuthLogined: // login
                // 301: the auth code has to be refreshed
                if (resultCode == WemeetError.NEED_AUTH_SSO) {
                    onAuthCodeRefresh(authCode -> SDKInstanceHolder.getSdkApi().authBySSO(authCode));
                } else {
                    onLogin(resultCode);
                }
                // The login branch returns false, while logout, forced logout and unknown types
                // all reach the final return true, so callers get a different return value for
                // login replies.
                return false;
            case Const.AuthType.AuthLogout: // logout
                onLogout(resultCode);
                break;
            case Const.AuthType.AuthForcedLogout: // forced logout
                onForcedLogout(resultCode);
                break;
            default:
                // 不用处理
                break;
        }
        return true;
    }

    @Override
    public final void onTimeout(RemoteData data, int resultCode) {
        Log.wtf("onTimeout", "" + resultCode);
        onLogin(resultCode);
    }

    public abstract void onLogin(int resultCode);

    public abstract void onLogout(int resultCode);

    public abstract void onAuthCodeRefresh(RemoteCallback.AuthCodeCallback tryCallback);

    public abstract void onForcedLogout(int resultCode);
}
