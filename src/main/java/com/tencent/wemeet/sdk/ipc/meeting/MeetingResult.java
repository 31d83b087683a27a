/*
 * Reads and writes a meeting reply's host flag, action type and long value in the inherited data.
 * MeetingCallback switches on the action type and, for a dissolve, passes the value as text
 * together with the host flag.
 */
package com.tencent.wemeet.sdk.ipc.meeting;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class MeetingResult extends RemoteData {
    private static final String T_IS_HOST = "isHost";
    private static final String T_ACTION_TYPE = "actionType";
    private static final String T_VALUE = "value";

    public MeetingResult() {
        super();
    }

    public MeetingResult(Bundle data) {
        super(data);
    }

    public boolean getIsHost() {
        return data.getBoolean(T_IS_HOST);
    }

    // Set params
    public void setIsHost(boolean isHost) {
        data.putBoolean(T_IS_HOST, isHost);
    }

    /**
     * The SdkMain action the result answers (3 join, 4 leave, ...).
     */
    public int getActionType() {
        return data.getInt(T_ACTION_TYPE);
    }

    public void setActionType(int actionType) {
        data.putInt(T_ACTION_TYPE, actionType);
    }

    /**
     * The meeting id of the result.
     */
    public Long getValue() {
        // The primitive from getLong is boxed into the Long return, so this never returns null.
        return data.getLong(T_VALUE);
    }

    public void setValue(Long value) {
        data.putLong(T_VALUE, value);
    }
}
