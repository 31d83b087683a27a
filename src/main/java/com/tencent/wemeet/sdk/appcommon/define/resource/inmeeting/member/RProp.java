/*
 * Lists integer property IDs for member-related view models, each block named by a view model in
 * its header comment and followed by a marker annotation for that block. Unlike the other define
 * classes, the IDs are unique across the whole file and lie between 170009 and 170089, so any one
 * number names exactly one property here. Within a block they are listed by name, not by value.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every field is a compile-time constant, so its number is copied into readers at compile time and
 * a change needs them rebuilt.
 */
public class RProp {

    // ---------------- [MeetingControlMembershipVm ] -----------------
    public static final int MeetingControlMembershipVm_kMembershipList = 170052;

    /**
     * Each annotation type in this class has SOURCE retention and no elements, so it is removed at
     * compile time and does not restrict the ints it marks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingControlMembershipVmMeetingControlMembershipVm {
    }

    // ---------------- [MeetingMemberControlVm ] -----------------
    public static final int MeetingMemberControlVm_kHandsupButton = 170063;
    /**
     * This block fills 170058 to 170065 without gaps; the listing order, with kHandsupButton at
     * 170063 first, is alphabetical rather than numeric.
     */
    public static final int MeetingMemberControlVm_kHidden = 170061;
    public static final int MeetingMemberControlVm_kInviteCommand = 170058;
    public static final int MeetingMemberControlVm_kMoreButton = 170064;
    public static final int MeetingMemberControlVm_kShareToCallBack = 170065;
    public static final int MeetingMemberControlVm_kShowMenu = 170059;
    public static final int MeetingMemberControlVm_kShowMoreMenuCommand = 170060;
    public static final int MeetingMemberControlVm_kUiData = 170062;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingMemberControlVmMeetingMemberControlVm {
    }

    // ---------------- [MeetingMemberMenuVm ] -----------------
    public static final int MeetingMemberMenuVm_kClickable = 170074;
    /**
     * The menu block runs from 170070 to 170080, eleven IDs with none missing.
     */
    public static final int MeetingMemberMenuVm_kHideMenu = 170071;
    public static final int MeetingMemberMenuVm_kInputNickname = 170076;
    public static final int MeetingMemberMenuVm_kMenuActionList = 170075;
    public static final int MeetingMemberMenuVm_kMenuTextList = 170073;
    public static final int MeetingMemberMenuVm_kPrivateChat = 170080;
    public static final int MeetingMemberMenuVm_kReportViolation = 170077;
    public static final int MeetingMemberMenuVm_kRightBtnMenuActionList = 170079;
    public static final int MeetingMemberMenuVm_kRightBtnMenuTextList = 170078;
    public static final int MeetingMemberMenuVm_kUiContent = 170072;
    public static final int MeetingMemberMenuVm_kUserInfo = 170070;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingMemberMenuVmMeetingMemberMenuVm {
    }

    // ---------------- [MemberItemVm ] -----------------
    public static final int MemberItemVm_kUserInfo = 170046;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMemberItemVmMemberItemVm {
    }

    // ---------------- [MembersVm ] -----------------
    public static final int MembersVm_kChangeHostComplete = 170019;
    /**
     * MembersVm IDs cover 170009 through 170040, 32 values with no gaps; kHandsup is the lowest at
     * 170009 and kContactsOrgInfo the highest at 170040, and a new one would need 170041, which no
     * other block here uses.
     */
    public static final int MembersVm_kContactsOrgInfo = 170040;
    public static final int MembersVm_kDock = 170016;
    /**
     * 举手的人员列表
     */
    public static final int MembersVm_kHandsup = 170009;
    /**
     * 举手
     */
    public static final int MembersVm_kHandsupComplete = 170012;
    public static final int MembersVm_kHeader = 170027;
    public static final int MembersVm_kHidden = 170026;
    /**
     * 主持人信息
     */
    public static final int MembersVm_kHost = 170010;
    public static final int MembersVm_kInMeetingUserTitle = 170036;
    public static final int MembersVm_kInmeetingUserCount = 170021;
    public static final int MembersVm_kInmeetingUserList = 170022;
    public static final int MembersVm_kInviteList = 170024;
    public static final int MembersVm_kListScrollTop = 170017;
    public static final int MembersVm_kMediaRoomJoined = 170013;
    public static final int MembersVm_kMeetingLock = 170029;
    public static final int MembersVm_kMeetingSubject = 170018;
    public static final int MembersVm_kNoisy = 170030;
    public static final int MembersVm_kNotifyKickOut = 170014;
    public static final int MembersVm_kNotifyUserHandsup = 170015;
    /**
     * 人员重命名
     */
    public static final int MembersVm_kRenameUserComplete = 170011;
    public static final int MembersVm_kSIInfoUpdate = 170039;
    public static final int MembersVm_kSelfInfo = 170025;
    public static final int MembersVm_kShowWaitingMembers = 170034;
    public static final int MembersVm_kSpeakingMembers = 170028;
    public static final int MembersVm_kTitle = 170023;
    public static final int MembersVm_kUpdateSearchUI = 170035;
    public static final int MembersVm_kUserIndexList = 170020;
    public static final int MembersVm_kWaitingListScrollTop = 170033;
    public static final int MembersVm_kWaitingUserActionUiData = 170038;
    public static final int MembersVm_kWaitingUserList = 170031;
    public static final int MembersVm_kWaitingUserTitle = 170037;
    public static final int MembersVm_kWaitingUserUpdate = 170032;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMembersVmMembersVm {
    }

    // ---------------- [UserListVm ] -----------------
    public static final int UserListVm_kChatVisible = 170089;
    /**
     * UserListVm holds the four highest IDs in the file, 170086 to 170089.
     */
    public static final int UserListVm_kLastOpenedChatTab = 170087;
    public static final int UserListVm_kLockFlag = 170088;
    public static final int UserListVm_kMsgUnreadCount = 170086;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropUserListVmUserListVm {
    }

}
