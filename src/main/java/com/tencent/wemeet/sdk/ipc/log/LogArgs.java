/*
 * Packs a log line, made of a tag and a message, into the inherited data so it can travel as
 * RemoteData; the Bundle constructor rewraps a received one for reading.
 */
package com.tencent.wemeet.sdk.ipc.log;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public class LogArgs extends RemoteData {
    private static final String KEY_TAG = "tag";
    private static final String KEY_MESSAGE = "message";

    public LogArgs(Bundle data) {
        super(data);
    }

    public LogArgs(String tag, String message) {
        this.data.putString(KEY_TAG, tag);
        this.data.putString(KEY_MESSAGE, message);
    }

    public String getTag() {
        return data.getString(KEY_TAG);
    }

    public String getMessage() {
        return data.getString(KEY_MESSAGE);
    }
}
