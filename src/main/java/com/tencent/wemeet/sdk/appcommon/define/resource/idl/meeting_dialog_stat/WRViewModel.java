/*
 * Identifiers for dialog statistics: one action, 600015, whose map carries integer dialog and
 * reason fields under long keys.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.meeting_dialog_stat;

public class WRViewModel {
    static public final int Action_MeetingDialogStat_kMapLogEventDismiss = 600015;
    static public final long Action_MeetingDialogStat_LogEventDismissFields_kIntegerDialog = 600018L;
    static public final long Action_MeetingDialogStat_LogEventDismissFields_kIntegerReason = 600019L;
}
