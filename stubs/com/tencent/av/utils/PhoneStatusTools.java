// Stand-in for the A/V SDK's phone-state helper: listens to call state through the platform TelephonyManager.
package com.tencent.av.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public final class PhoneStatusTools {
    private PhoneStatusTools() {
    }

    public static void listen(Context context, PhoneStateListener listener, int events) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        try {
            tm.listen(listener, events);
        } catch (SecurityException e) {
            // Without the phone-state permission the call state is simply not followed.
        }
    }

    /** True while a call is ringing or off-hook; false when unknown. */
    public static boolean isCalling(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        try {
            return tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }
}
