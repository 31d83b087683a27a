// Stand-in for the vivo push SDK: without the vivo service a token request fails.
package com.vivo.push.ups;

import android.content.Context;

public class VUpsManager {

    public static VUpsManager getInstance() {
        return new VUpsManager();
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        if (callback != null) {
            callback.onResult(new TokenResult(-1, null));
        }
    }
}
