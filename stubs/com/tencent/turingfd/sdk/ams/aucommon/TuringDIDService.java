// Stand-in for the device-id SDK: no device-id service is reachable, so every request answers error -1 with no tickets.
package com.tencent.turingfd.sdk.ams.aucommon;

import android.content.Context;

public class TuringDIDService {
    private static TuringDIDConfig config;

    public static void init(TuringDIDConfig c) {
        config = c;
    }

    public static ITuringDID getTuringDID(Context context) {
        return new ITuringDID() {
            @Override
            public int getErrorCode() {
                return -1;
            }

            @Override
            public String getAIDTicket() {
                return "";
            }

            @Override
            public String getTAIDTicket() {
                return "";
            }

            @Override
            public long getExpiredTimestamp() {
                return 0;
            }
        };
    }
}
