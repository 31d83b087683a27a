// Stand-in for the OPPO (HeyTap) push SDK: told about registration.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String regId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String pushTime);
}
