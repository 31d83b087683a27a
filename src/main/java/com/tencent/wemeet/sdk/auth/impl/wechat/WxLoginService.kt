/*
 * An Android Service that refuses binding, since onBind returns null.
 */
package com.tencent.wemeet.sdk.auth.impl.wechat

import android.app.Service
import android.content.Intent
import android.os.IBinder

class WxLoginService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
