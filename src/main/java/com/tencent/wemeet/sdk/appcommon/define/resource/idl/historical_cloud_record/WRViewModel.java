/*
 * Ids in the 490000 range for a historical cloud-record list: an int array property of records and
 * a title, long keys for each record's share id, title, content and two boolean flags, and two int
 * actions, one taking a string and one a map keyed by a meeting code.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.historical_cloud_record;

public class WRViewModel {
        public static final int Prop_HistoricalCloudRecord_kArrayRecordList = 490010;
        public static final int Prop_HistoricalCloudRecord_kStringTitle = 490011;
        public static final long Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordShareId = 490013;
        public static final long Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordTitle = 490014;
        public static final long Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordContent = 490015;
        public static final long Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsMoreTips = 490016;
        public static final long Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsTranscoding = 490017;
        public static final int Action_HistoricalCloudRecord_kStringOpenCloudRecord = 490025;
        public static final int Action_HistoricalCloudRecord_kMapUpdateList = 490026;
        public static final long Action_HistoricalCloudRecord_UpdateListFields_kStringMeetingCode = 490029;
}
