/*
 * Maps a meeting reply bundle to onJoinMeeting, onLeaveMeeting or onDissolveMeeting, chosen by the
 * action type it carries. A result code that asks for SSO skips that choice and goes to the SDK's
 * shared auth callback, whose refresh handler feeds the new code to authBySSO. It returns false on
 * every path, and a timeout is reported through onJoinMeeting with the timeout's code.
 */
package com.tencent.wemeet.sdk.ipc.meeting;

import android.os.Bundle;
import android.util.Log;

import com.tencent.wemeet.sdk.data.Const;
import com.tencent.wemeet.sdk.data.WemeetError;
import com.tencent.wemeet.sdk.impl.SDKInstanceHolder;
import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;

public abstract class MeetingCallback extends RemoteCallback.LocalCallback {

    @Override
    public final boolean onRemoteCallback(RemoteData data, Bundle error) {
        MeetingResult result = new MeetingResult(error);
        int resultCode;
        if (error == null) {
            // no result bundle arrived
            resultCode = WemeetError.CALLBACK_RESULT_NULL;
        } else {
            result = new MeetingResult(error);
            resultCode = result.getResultCode();
        }
        Log.i("MeetingCallback", "errorCode" + resultCode + "actionType:" + result.getActionType());
        // 301: the auth code has to be refreshed
        if (resultCode == WemeetError.NEED_AUTH_SSO) {
            // None of this class's abstract methods run for an SSO reply; the auth callback held
            // by the SDK instance handles it.
            SDKInstanceHolder.getSdkApi().getAuthCallback().
                    onAuthCodeRefresh(authCode -> SDKInstanceHolder.getSdkApi().authBySSO(authCode));
        } else {
            int actionType = result.getActionType();
            switch (actionType) {
                case Const.ActionType.JOIN: // join
                    onJoinMeeting(resultCode);
                    break;
                case Const.ActionType.LEAVE: // leave
                    onLeaveMeeting(resultCode);
                    break;
                case Const.ActionType.DISSOLVE: // dissolve
                    // The message passed here is the stored long value turned to text, and isHost
                    // comes from the same reply.
                    onDissolveMeeting(resultCode, result.getValue().toString(), result.getIsHost());
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public final void onTimeout(RemoteData data, int resultCode) {
        onJoinMeeting(resultCode);
    }

    public abstract void onJoinMeeting(int resultCode);

    public abstract void onLeaveMeeting(int resultCode);

    public abstract void onDissolveMeeting(int exitCode, String message, boolean isHost);
}
