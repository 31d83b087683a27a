/*
 * Defines integer codes used on the view model side for members: user statuses 0 to 2, member
 * actions 1 to 24, waiting room operation states 0 and 1, and single action codes for member items
 * and the user list, each group paired with a source-only marker annotation.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {

    // User status
    public static final int Members_kUserStatusInMeeting = 0;
    public static final int Members_kUserStatusInvited = 1;
    public static final int Members_kUserStatusWaiting = 2;
    // Actions
    public static final int Members_kActionHandsup = 1;
    /**
     * Member actions run from 1 to 24 without gaps; value 1 is also the only MemberItem action and
     * the only UserList action, so an action code must be read together with the group it belongs
     * to.
     */
    public static final int Members_kActionRenameUser = 2;
    public static final int Members_kActionMuteAudio = 3;
    public static final int Members_kActionMuteVideo = 4;
    public static final int Members_kActionChangeHost = 5;
    public static final int Members_kActionClickBottomButton = 6;
    public static final int Members_kActionUpdateCustomNickname = 7;
    public static final int Members_kActionHandleHandsup = 8;
    public static final int Members_kActionHandleSearchUsers = 9;
    public static final int Members_kActionMockHandleSearchInviteUser = 10;
    public static final int Members_kActionCancelInvite = 11;
    public static final int Members_kActionReInvite = 12;
    public static final int Members_kActionClose = 13;
    public static final int Members_kActionPopDock = 14;
    public static final int Members_kActionUpdateLastOpenedTab = 15;
    public static final int Members_kActionSettingClick = 16;
    public static final int Members_kActionSetWaitingUserInfo = 17;
    public static final int Members_kActionRemoveOutFromWaitingRoom = 18;
    public static final int Members_kActionAllowIntoMeetingRoom = 19;
    public static final int Members_kActionClickMeetingMemberButtion = 20;
    public static final int Members_kActionClickWaitingRoomButtion = 21;
    public static final int Members_kActionShowWaitingRoom = 22;
    public static final int Members_kActionQueryWaitingUserStates = 23;
    public static final int Members_kActionQueryWaitContactsOrgInfo = 24;


    // Waiting room user operation state
    public static final int Members_kWaitingRoomUserOperationStateNone = 0;
    /**
     * The operation states share their numbers, 0 and 1, with the waiting room user statuses in
     * ModelDefine; nothing here converts between them.
     */
    public static final int Members_kWaitingRoomUserOperationStateJoining = 1;




    /**
     * As with the other marker types here, SOURCE retention keeps it out of class files, and it
     * declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersWaitingRoomUserOperationState {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersUserStatus {
    }

    // --- MemberItem-Start ---
    public static final int MemberItem_kActionSetUserInfo = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMemberItemAction {
    }

    // --- MemberItem-End ---

    // --- UserList-Start ---
    public static final int UserList_kActionChangePayPlan = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetUserListAction {
    }

    // --- UserList-End ---

}
