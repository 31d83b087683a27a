/*
 * Wraps one boolean application status in the Bundle inherited from RemoteData, under the key
 * application_status, so it can be built from a flag or rebuilt from a received Bundle.
 */
package com.tencent.wemeet.sdk;

import android.os.Bundle;

import com.tencent.wemeet.sdk.ipc.RemoteData;

public class ApplicationStatusArgs extends RemoteData {

    public static final String T_APPLICATION_STATUS = "application_status";

    public ApplicationStatusArgs(Bundle data) {
        super(data);
    }

    public ApplicationStatusArgs(boolean applicationStatus) {
        setApplicationStatus(applicationStatus);
    }

    public void setApplicationStatus(boolean applicationStatus) {
        data.putBoolean(T_APPLICATION_STATUS, applicationStatus);
    }

    public boolean getApplicationStatus() {
        // Bundle.getBoolean returns false when no value is stored under the key.
        return data.getBoolean(T_APPLICATION_STATUS);
    }
}
