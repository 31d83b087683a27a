package com.tencent.wemeet.sdk.ipc.meeting;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class MeetingResult extends RemoteData {
    private static final String T_IS_HOST = "isHost";

    public MeetingResult() {
        super();
    }

    public MeetingResult(Bundle data) {
        super(data);
    }

    /**
     * Returns false when the reply carries no isHost entry, so non-host is the default.
     */
    public boolean getIsHost() {
        return data.getBoolean(T_IS_HOST);
    }

    // Set params
    public void setIsHost(boolean isHost) {
        data.putBoolean(T_IS_HOST, isHost);
    }
}
