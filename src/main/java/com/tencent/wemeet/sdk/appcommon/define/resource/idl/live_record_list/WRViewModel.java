/*
 * Lists the identifiers for the live record list view model, all in the 560000 range. Int
 * constants name top-level properties and actions. The long constants under each one name the
 * fields of its array entries or map, and share its prefix in their names, such as
 * MobileRecordListFields under kArrayMobileRecordList.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_list;

public class WRViewModel {
    /**
     * Field keys for each entry of this array run from 560015 to 560021 in declaration order.
     */
    static public final int Prop_LiveRecordList_kArrayMobileRecordList = 560010;
    static public final long Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordSubject = 560015L;
    static public final long Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordDate = 560016L;
    static public final long Prop_LiveRecordList_MobileRecordListFields_kBooleanLiveRecordIsExpired = 560017L;
    static public final long Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordExpiredText = 560018L;
    static public final long Prop_LiveRecordList_MobileRecordListFields_kBooleanLiveRecordIsArrowHidden = 560019L;
    static public final long Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordFileId = 560020L;
    static public final long Prop_LiveRecordList_MobileRecordListFields_kStringLiveRecordDeleteButtonText = 560021L;
    static public final int Prop_LiveRecordList_kMapMobileUiData = 560011;
    static public final long Prop_LiveRecordList_MobileUiDataFields_kStringTitle = 560025L;
    static public final int Prop_LiveRecordList_kMapMobileEmptyData = 560012;
    static public final long Prop_LiveRecordList_MobileEmptyDataFields_kBooleanIsVisible = 560029L;
    static public final long Prop_LiveRecordList_MobileEmptyDataFields_kStringText = 560030L;
    /**
     * Actions start at 560037, leaving a gap after the property field keys, which end at 560030.
     */
    static public final int Action_LiveRecordList_kStringDeleteLiveRecord = 560037;
    static public final int Action_LiveRecordList_kStringPlayLiveRecord = 560038;
    static public final int Action_LiveRecordList_kMapUpdateInfo = 560039;
    static public final long Action_LiveRecordList_UpdateInfoFields_kStringMeetingId = 560042L;
    static public final long Action_LiveRecordList_UpdateInfoFields_kPtrLiveRecordList = 560043L;
}
