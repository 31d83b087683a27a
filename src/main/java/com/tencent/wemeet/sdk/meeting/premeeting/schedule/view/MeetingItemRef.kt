/*
 * Exposes a view's meetingItem as a standalone mutable property reference, delegating get and set
 * to it.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.reflect.KMutableProperty0

@WemeetModule(name = "app")
internal class MeetingItemRef(view: MeetingInfoView) : KMutableProperty0<Variant.Map> by view::meetingItem
