/*
 * Shows the push reminder layout, and on each new intent calls setRouterDate on the
 * JoinFromNotificationView with id appPushView so it can update from the new intent.
 */
package com.tencent.wemeet.sdk.push

import android.content.Intent

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class PushRemindActivity(layoutId: Int = R.layout.wm_activity_push_remind) : BaseActivity() {

    override val layoutId: Int = layoutId

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        findViewById<JoinFromNotificationView>(R.id.appPushView).setRouterDate()
    }
}
