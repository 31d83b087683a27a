/*
 * Identifiers for the live record play view model, in the 570000 range: one map property with four
 * string fields, a copy-link action, and an update action that takes a map of title and URL.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.live_record_play;

public class WRViewModel {
    static public final int Prop_LiveRecordPlay_kMapUiData = 570010;
    static public final long Prop_LiveRecordPlay_UiDataFields_kStringTitle = 570013L;
    static public final long Prop_LiveRecordPlay_UiDataFields_kStringCopyLinkText = 570014L;
    static public final long Prop_LiveRecordPlay_UiDataFields_kStringUrl = 570015L;
    static public final long Prop_LiveRecordPlay_UiDataFields_kStringCancelText = 570016L;
    static public final int Action_LiveRecordPlay_kCopyLink = 570023;
    static public final int Action_LiveRecordPlay_kMapUpdateInfo = 570024;
    static public final long Action_LiveRecordPlay_UpdateInfoFields_kStringTitle = 570027L;
    static public final long Action_LiveRecordPlay_UpdateInfoFields_kStringUrl = 570028L;
}
