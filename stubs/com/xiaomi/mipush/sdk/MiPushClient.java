// Stand-in for the Xiaomi MiPush SDK: without the Xiaomi service registration never succeeds.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
