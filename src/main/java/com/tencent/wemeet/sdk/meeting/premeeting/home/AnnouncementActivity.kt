package com.tencent.wemeet.sdk.meeting.premeeting.home

import androidx.annotation.Keep
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

/**
 * 云会议公告页
 */
@Keep
@WemeetModule(name = "app")
class AnnouncementActivity(
    override val layoutId: Int = R.layout.wm_activity_announcement
) : BaseActivity() {

    /**
     * All constructor parameters have defaults, so the system's no-argument instantiation always
     * uses the announcement layout.
     */
}
