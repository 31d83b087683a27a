package com.tencent.wemeet.sdk.app

import android.app.Activity

/**
 * @desc APP切换到后台.
 */
data class ApplicationPausedEvent(val activity: Activity)
