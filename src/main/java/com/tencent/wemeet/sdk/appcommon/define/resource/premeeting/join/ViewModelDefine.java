/*
 * Declares int codes for five join-related groups: guest join check priorities, multi-room alert
 * actions, join states, actions for joining from a notification, and join actions. Each group is
 * paired with a source-retained IntDef annotation so lint can check ints that carry it. Groups
 * reuse the same small numbers, for example 1 is both GuestJoinCheck_kInMeetingPriority and
 * JoinMultiRoomAlert_kInit, so an int alone does not say which group it belongs to; only the
 * annotation type keeps them apart.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {
    /**
     * Priorities start at 1, not 0, so an int field left at its default of 0 matches neither
     * constant.
     */
    public static final int GuestJoinCheck_kInMeetingPriority = 1;
    public static final int GuestJoinCheck_kJoinPriority = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            GuestJoinCheck_kInMeetingPriority,
            GuestJoinCheck_kJoinPriority,
    })
    public @interface wemeetGuestJoinCheckEventPriority {
    }

    /**
     * Alert actions are 1 to 3; as with the priorities above, 0 is outside the allowed set.
     */
    public static final int JoinMultiRoomAlert_kInit = 1;
    public static final int JoinMultiRoomAlert_kCancel = 2;
    public static final int JoinMultiRoomAlert_kConfirm = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            JoinMultiRoomAlert_kInit,
            JoinMultiRoomAlert_kCancel,
            JoinMultiRoomAlert_kConfirm,
    })
    public @interface wemeetJoinMultiRoomAlertAction {
    }

    /**
     * Join states run from 1 to 11 but skip 7, so a plain range check of 1 to 11 would also accept
     * 7, which is not one of these constants.
     */
    public static final int Join_kStateQueryMeetingItemByCodeOk = 1;
    public static final int Join_kStateQueryMeetingItemByCodeErr = 2;
    public static final int Join_kStateJoinMeetingOk = 3;
    public static final int Join_kStateJoinMeetingErr = 4;
    public static final int Join_kStateJoinMeetingLoading = 5;
    public static final int Join_kStateJoinMeetingReset = 6;
    public static final int Join_kStateJoinMeetingCancel = 8;
    public static final int Join_kStateJoinWaitingRoomJoined = 9;
    public static final int Join_kStateJoinMeetingUIUpdate = 10;
    public static final int Join_kStateJoinMeetingMemberLimit = 11;

    /**
     * The list holds ten values with 7 absent, so lint flags a literal 7 passed where
     * wemeetJoinState is expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Join_kStateQueryMeetingItemByCodeOk,
            Join_kStateQueryMeetingItemByCodeErr,
            Join_kStateJoinMeetingOk,
            Join_kStateJoinMeetingErr,
            Join_kStateJoinMeetingLoading,
            Join_kStateJoinMeetingReset,
            Join_kStateJoinMeetingCancel,
            Join_kStateJoinWaitingRoomJoined,
            Join_kStateJoinMeetingUIUpdate,
            Join_kStateJoinMeetingMemberLimit,
    })
    public @interface wemeetJoinState {
    }

    /**
     * Unlike the groups above, notification actions start at 0 and run without gaps to 5.
     */
    public static final int JoinFromNotification_kActionJoinMeeting = 0;
    public static final int JoinFromNotification_kActionNotJoinMeeting = 1;
    public static final int JoinFromNotification_kActionCheckCamera = 2;
    public static final int JoinFromNotification_kActionCheckMic = 3;
    public static final int JoinFromNotification_kActionCheckSpeark = 4;
    public static final int JoinFromNotification_kActionSetMeetingInfo = 5;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            JoinFromNotification_kActionJoinMeeting,
            JoinFromNotification_kActionNotJoinMeeting,
            JoinFromNotification_kActionCheckCamera,
            JoinFromNotification_kActionCheckMic,
            JoinFromNotification_kActionCheckSpeark,
            JoinFromNotification_kActionSetMeetingInfo,
    })
    public @interface wemeetJoinFromNotificationAction {
    }

    /**
     * Join actions are 0 to 14 with no gaps, fifteen in all, and overlap numerically with the join
     * state codes, so a state value and an action value can be equal.
     */
    public static final int Join_kActionCancelQueryMeetingItemByCode = 0;
    public static final int Join_kActionQueryUserInfo = 1;
    public static final int Join_kActionJoinMeeting = 2;
    public static final int Join_kActionGetCustomNickname = 3;
    public static final int Join_kActionUpdateCustomNickname = 4;
    public static final int Join_kActionGetNetworkState = 5;
    public static final int Join_kActionCancelJoinMeeting = 6;
    public static final int Join_kActionToggleHistoryRecordMeeting = 7;
    public static final int Join_kActionClearHistoryRecordMeeting = 8;
    public static final int Join_kActionSelectHistoryRecordMeeting = 9;
    public static final int Join_kActionDismissHistoryRecordMeeting = 10;
    public static final int Join_kActionClearCurrentMeetingCode = 11;
    public static final int Join_kActionOnPasswordTextChanged = 12;
    public static final int Join_kActionPwdDialogNegative = 13;
    public static final int Join_kActionJoinWithLogin = 14;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            Join_kActionCancelQueryMeetingItemByCode,
            Join_kActionQueryUserInfo,
            Join_kActionJoinMeeting,
            Join_kActionGetCustomNickname,
            Join_kActionUpdateCustomNickname,
            Join_kActionGetNetworkState,
            Join_kActionCancelJoinMeeting,
            Join_kActionToggleHistoryRecordMeeting,
            Join_kActionClearHistoryRecordMeeting,
            Join_kActionSelectHistoryRecordMeeting,
            Join_kActionDismissHistoryRecordMeeting,
            Join_kActionClearCurrentMeetingCode,
            Join_kActionOnPasswordTextChanged,
            Join_kActionPwdDialogNegative,
            Join_kActionJoinWithLogin,
    })
    public @interface wemeetJoinAction {
    }
}
