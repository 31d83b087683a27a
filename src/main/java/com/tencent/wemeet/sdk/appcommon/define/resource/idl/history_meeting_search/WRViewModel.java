/*
 * Ids in the 500000 range for a history-meeting search: one hint-text property at 500010 and three
 * action ids from 500016.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.history_meeting_search;

public class WRViewModel {
        public static final int Prop_HistoryMeetingSearch_kStringHintText = 500010;
        public static final int Action_HistoryMeetingSearch_kStringSearch = 500016;
        public static final int Action_HistoryMeetingSearch_kEndSearch = 500017;
        public static final int Action_HistoryMeetingSearch_kReportData = 500018;
}
