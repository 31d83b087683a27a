/*
 * Wraps a Bundle that is never null and keeps the result code under one fixed key; toBundle hands
 * out that same Bundle, so changes made through either are seen by both.
 */
package com.tencent.wemeet.sdk.ipc;

import android.os.Bundle;

/**
 * Arguments and results of the SDK's IPC commands, kept in a Bundle.
 */
public class RemoteData {
    private static final String T_RESULT_CODE = "resultCode";

    protected Bundle data;

    public RemoteData() {
        this(null);
    }

    public RemoteData(Bundle data) {
        this.data = data != null ? data : new Bundle();
    }

    public Bundle toBundle() {
        return data;
    }

    public int getResultCode() {
        // getInt returns 0 when no result code was set.
        return data.getInt(T_RESULT_CODE);
    }

    public void setResultCode(int resultCode) {
        data.putInt(T_RESULT_CODE, resultCode);
    }

    public static RemoteData getEmpty() {
        return new RemoteData();
    }
}
