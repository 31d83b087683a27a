/*
 * Holds the arguments of an auth request as keyed entries in the inherited data: a code, an auth
 * type, a URL, a byte payload, an expiry time and an extra Intent. The convenience constructors
 * only call the matching setters after the implicit parent constructor, so an instance built from
 * a code and a type carries just those two entries until more setters run.
 */
package com.tencent.wemeet.sdk.ipc.auth;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class AuthArgs extends RemoteData {
    private static final String T_CODE = "code";
    private static final String T_DATA = "data";
    private static final String T_URL = "url";
    /**
     * The Intent under this key is written by setAuthData and read by getAuthData, so the key text
     * does not match the accessor names.
     */
    private static final String T_EXTRA_DATA = "extraData";
    private static final String T_AUTH_TYPE = "authType";
    private static final String T_EXPIRE_TIME = "expireTtime";


    public AuthArgs() {
        super();
    }

    public AuthArgs(Bundle data) {
        super(data);
    }

    public AuthArgs(String code, int authType) {
        setCode(code);
        setAuthType(authType);
    }

    public AuthArgs(int authType) {
        setAuthType(authType);
    }

    public String getUrl() {
        return data.getString(T_URL);
    }

    public String getCode() {
        return data.getString(T_CODE);
    }

    public void setCode(String code) {
        data.putString(T_CODE, code);
    }

    public void setUrl(String url) {
        data.putString(T_URL, url);
    }

    public byte[] getData() {
        return data.getByteArray(T_DATA);
    }

    public void setData(byte[] value) {
        data.putByteArray(T_DATA, value);
    }

    public int getAuthType() {
        return data.getInt(T_AUTH_TYPE);
    }

    public void setAuthType(int authType) {
        data.putInt(T_AUTH_TYPE, authType);
    }

    public long getExpireTime() {
        return data.getLong(T_EXPIRE_TIME);
    }

    public void setExpireTime(long value) {
        data.putLong(T_EXPIRE_TIME, value);
    }

    public Intent getAuthData() {
        return data.getParcelable(T_EXTRA_DATA);
    }

    public void setAuthData(Intent intent) {
        data.putParcelable(T_EXTRA_DATA, intent);
    }
}
