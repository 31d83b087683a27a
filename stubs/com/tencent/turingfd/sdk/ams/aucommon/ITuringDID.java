// Stand-in for the device-id SDK's result.
package com.tencent.turingfd.sdk.ams.aucommon;

public interface ITuringDID {
    int getErrorCode();

    String getAIDTicket();

    String getTAIDTicket();

    long getExpiredTimestamp();
}
