/*
 * Reads and writes the fields of an auth reply held in the inherited data: an error message, a
 * byte buffer, the auth type, a numeric uin, an account name and an except-mode flag. AuthCallback
 * builds one from the reply bundle and switches on getAuthType to pick its callback, while the
 * result code it also reads comes from the parent class.
 */
package com.tencent.wemeet.sdk.ipc.auth;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class AuthResult extends RemoteData {
    private static final String T_ERRORMESSAGE = "errorMessage";
    private static final String T_BIZBUFFER = "bizBuffer";
    private static final String T_AUTH_TYPE = "authType";
    /**
     * Stored as a long, so setUin and getUin keep the full 64-bit value.
     */
    private static final String T_UIN = "uin";
    private static final String T_NAMEACCOUNT = "nameAccount";
    private static final String T_EXCEPTMODE = "exceptMode";

    public AuthResult() {
        super();
    }

    public AuthResult(Bundle data) {
        super(data);
    }

    public String getErrorMessage() {
        return data.getString(T_ERRORMESSAGE);
    }

    public void setErrorMessage(String message) {
        data.putString(T_ERRORMESSAGE, message);
    }

    public byte[] getBizBuffer() {
        return data.getByteArray(T_BIZBUFFER);
    }

    public void setBizBuffer(byte[] bizBuffer) {
        data.putByteArray(T_BIZBUFFER, bizBuffer);
    }

    public int getAuthType() {
        return data.getInt(T_AUTH_TYPE);
    }

    public void setAuthType(int authType) {
        data.putInt(T_AUTH_TYPE, authType);
    }

    public long getUin() {
        return data.getLong(T_UIN);
    }

    public void setUin(long value) {
        data.putLong(T_UIN, value);
    }

    public String getNameAccount() {
        return data.getString(T_NAMEACCOUNT);
    }

    public void setNameAccount(String value) {
        data.putString(T_NAMEACCOUNT, value);
    }

    public boolean isExceptMode() {
        return data.getBoolean(T_EXCEPTMODE);
    }

    public void setExceptMode(boolean mode) {
        data.putBoolean(T_EXCEPTMODE, mode);
    }
}
