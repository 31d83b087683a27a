/*
 * Enum with two constants, FIRST and SECOND, declared in that order.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
enum class ScheduleStep {
    FIRST,
    SECOND
}
