/*
 * Defines int codes for the call functions and events of three models, announcement, app about and
 * scan QR code, each set with its own source-retained IntDef annotation. Every set starts at 0, so
 * codes with equal numbers, such as Announcement_kCallFuncHandleClose and Announcement_kEventShow,
 * differ only by which annotation they belong to.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {
    public static final int Announcement_kCallFuncHandleClose = 0;
    public static final int Announcement_kCallFuncGetAnnouncement = 1;
    public static final int Announcement_kCallFuncOnShow = 2;
    public static final int Announcement_kCallFuncOnDismiss = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Announcement_kCallFuncHandleClose,
            Announcement_kCallFuncGetAnnouncement,
            Announcement_kCallFuncOnShow,
            Announcement_kCallFuncOnDismiss,
    })
    public @interface wemeetAnnouncementAnnouncementCallFunc {
    }

    /**
     * Events are numbered separately from the call functions above, so 0 here is the show event,
     * not the handle-close call.
     */
    public static final int Announcement_kEventShow = 0;
    public static final int Announcement_kEventDismiss = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Announcement_kEventShow,
            Announcement_kEventDismiss,
    })
    public @interface wemeetAnnouncementAnnouncementEvent {
    }

    /**
     * A single-member set: the IntDef below admits only 0.
     */
    public static final int AppAbout_kCallFuncShareAllLog = 0;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            AppAbout_kCallFuncShareAllLog,
    })
    public @interface wemeetAppAboutAppAboutCallFunc {
    }

    public static final int AppAbout_kEventShareAllLog = 0;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            AppAbout_kEventShareAllLog,
    })
    public @interface wemeetAppAboutAppAboutEvent {
    }

    /**
     * Two scan call functions, 0 and 1, in declaration order.
     */
    public static final int ScanQrcode_kCallFuncGetShowQrcodeEntrance = 0;
    public static final int ScanQrcode_kCallFuncVerifyQrcode = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ScanQrcode_kCallFuncGetShowQrcodeEntrance,
            ScanQrcode_kCallFuncVerifyQrcode,
    })
    public @interface wemeetScanQrcodeScanQrcodeCallFunc {
    }

    /**
     * Three scan events, 0 to 2, numbered independently of the two scan call functions.
     */
    public static final int ScanQrcode_kEventShowQrcodeEntranceUpdate = 0;
    public static final int ScanQrcode_kEventVerifyQrcodeSuccess = 1;
    public static final int ScanQrcode_kEventVerifyQrcodeFailed = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            ScanQrcode_kEventShowQrcodeEntranceUpdate,
            ScanQrcode_kEventVerifyQrcodeSuccess,
            ScanQrcode_kEventVerifyQrcodeFailed,
    })
    public @interface wemeetScanQrcodeScanQrcodeEvent {
    }
}
