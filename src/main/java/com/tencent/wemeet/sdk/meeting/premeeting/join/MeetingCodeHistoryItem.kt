/*
 * Holds one history entry as a read-only position, meeting code and meeting subject.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.join

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class MeetingCodeHistoryItem(val index: Int, val meetingCode: String, val meetingSubject: String)
