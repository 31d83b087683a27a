package com.tencent.wemeet.sdk.app

import android.app.Activity

/**
 * @desc APP切换到前台.
 */
data class ApplicationResumedEvent(val activity: Activity)
