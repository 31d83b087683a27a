/*
 * Declares a service that refuses binding, since onBind returns null, and adds no other behaviour.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(
    name = "app"
)
class PreloadWebProcessService: Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null;
    }
}
