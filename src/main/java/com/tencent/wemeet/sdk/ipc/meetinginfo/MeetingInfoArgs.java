/*
 * Argument object for a meeting-info remote request, carrying one boolean flag, needUseCallback,
 * stored under a fixed key in the inherited data field.
 */
package com.tencent.wemeet.sdk.ipc.meetinginfo;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public final class MeetingInfoArgs extends RemoteData {

    private static final String T_NEED_USE_CALLBACK = "needUseCallback";

    public MeetingInfoArgs(){
    }

    /**
     * Wraps a received bundle so the flag can be read back through the getter.
     */
    public MeetingInfoArgs(Bundle data) {
        super(data);
    }

    public boolean getNeedUseCallback() {  return this.data.getBoolean(T_NEED_USE_CALLBACK);   }

    public void setNeedUseCallback(boolean needUseCallback) {  this.data.putBoolean(T_NEED_USE_CALLBACK, needUseCallback);  }

}
