/*
 * Empty class carrying the app module annotation; it declares no members.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InMeetingCooperationViewKt {

}
