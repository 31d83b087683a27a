/*
 * Holds int property ids for three join-related view models, each group followed by a
 * source-retained IntDef annotation listing exactly its own constants. The groups occupy separate
 * ranges, 300008 to 300029, 300035 to 300038 and 300044 to 300048, so no id is shared between
 * groups in this file. As static final ints the values are inlined into using classes at compile
 * time, so a changed value only reaches classes recompiled against it.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {
    /**
     * The four multi-room alert ids are consecutive, 300035 through 300038, in declaration order.
     */
    public static final int JoinMultiRoomAlertVm_kUiData = 300035;
    public static final int JoinMultiRoomAlertVm_kDispose = 300036;
    public static final int JoinMultiRoomAlertVm_kLoading = 300037;
    public static final int JoinMultiRoomAlertVm_kRejoin = 300038;

    /**
     * SOURCE retention drops the annotation after compilation; it only lets lint flag an int
     * outside the four listed ids, with no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            JoinMultiRoomAlertVm_kUiData,
            JoinMultiRoomAlertVm_kDispose,
            JoinMultiRoomAlertVm_kLoading,
            JoinMultiRoomAlertVm_kRejoin,
    })
    public @interface WRPropJoinMultiRoomAlertVmJoinMultiRoomAlertVm {
    }

    /**
     * Declaration order is not numeric order: kAuthData is 300014 yet comes first, while the next
     * fields run from 300008 upward, so the group fills 300008 to 300029 without gaps.
     */
    public static final int JoinVm_kAuthData = 300014;
    public static final int JoinVm_kDefaultNetworkDisconnectString = 300008;
    public static final int JoinVm_kHistoryListUiHidden = 300009;
    public static final int JoinVm_kCameraOnDefault = 300010;
    public static final int JoinVm_kMicOnDefault = 300011;
    public static final int JoinVm_kNotAutoConnectLocalDevice = 300012;
    public static final int JoinVm_kNotAutoConnectLocalDeviceText = 300013;
    public static final int JoinVm_kHistoryMeetingClearText = 300015;
    public static final int JoinVm_kHistoryMeetingButtonHidden = 300016;
    public static final int JoinVm_kHistoryMeetingList = 300017;
    public static final int JoinVm_kSelectMeetingCode = 300018;
    public static final int JoinVm_kShouldMeetingCodeSelected = 300019;
    public static final int JoinVm_kAuthState = 300020;
    public static final int JoinVm_kMeetingCodeLength = 300021;
    public static final int JoinVm_kJoinPwdDialogUI = 300022;
    public static final int JoinVm_kJoinMicSwitchTitle = 300023;
    public static final int JoinVm_kJoinSpeakerSwitchTitle = 300024;
    public static final int JoinVm_kJoinSpeakerChecked = 300025;
    public static final int JoinVm_kWndTitle = 300026;
    public static final int JoinVm_kJoinUserIsGuest = 300027;
    public static final int JoinVm_kMeetingPasswordLetterEnbale = 300028;
    public static final int JoinVm_kBooleanNeedBindWechat = 300029;

    /**
     * All 22 JoinVm ids are listed here; a new JoinVm constant also needs an entry in this list,
     * or lint flags its use where this annotation applies.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            JoinVm_kAuthData,
            JoinVm_kDefaultNetworkDisconnectString,
            JoinVm_kHistoryListUiHidden,
            JoinVm_kCameraOnDefault,
            JoinVm_kMicOnDefault,
            JoinVm_kNotAutoConnectLocalDevice,
            JoinVm_kNotAutoConnectLocalDeviceText,
            JoinVm_kHistoryMeetingClearText,
            JoinVm_kHistoryMeetingButtonHidden,
            JoinVm_kHistoryMeetingList,
            JoinVm_kSelectMeetingCode,
            JoinVm_kShouldMeetingCodeSelected,
            JoinVm_kAuthState,
            JoinVm_kMeetingCodeLength,
            JoinVm_kJoinPwdDialogUI,
            JoinVm_kJoinMicSwitchTitle,
            JoinVm_kJoinSpeakerSwitchTitle,
            JoinVm_kJoinSpeakerChecked,
            JoinVm_kWndTitle,
            JoinVm_kJoinUserIsGuest,
            JoinVm_kMeetingPasswordLetterEnbale,
            JoinVm_kBooleanNeedBindWechat,
    })
    public @interface WRPropJoinVmJoinVm {
    }

    /**
     * Five notification-join ids, 300044 to 300048, apart from the JoinVm range, so these camera
     * and mic defaults never equal JoinVm_kCameraOnDefault or JoinVm_kMicOnDefault.
     */
    public static final int JoinFromNotificationVm_kCameraOnDefault = 300044;
    public static final int JoinFromNotificationVm_kMicOnDefault = 300045;
    public static final int JoinFromNotificationVm_kSpeakerOnDefault = 300046;
    public static final int JoinFromNotificationVm_kMeetingInfoList = 300047;
    public static final int JoinFromNotificationVm_kPushTitle = 300048;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            JoinFromNotificationVm_kCameraOnDefault,
            JoinFromNotificationVm_kMicOnDefault,
            JoinFromNotificationVm_kSpeakerOnDefault,
            JoinFromNotificationVm_kMeetingInfoList,
            JoinFromNotificationVm_kPushTitle,
    })
    public @interface WRPropJoinFromNotificationVmJoinFromNotificationVm {
    }
}
