package com.tencent.wemeet.sdk.appcommon.define.resource.common.invite;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Action, state and type codes for the invite view models. Each group is its own number space, so
 * equal values in two groups mean unrelated things. The empty SOURCE-retention annotations
 * disappear at compile time and enforce nothing.
 */
public class ViewModelDefine {
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDialInviteAction {}
    /**
     * Phone Dial Up Service Invite
     */
    public static final int DialInvite_kActionInviteUser = 1;
    /**
     * Get default country list and default country code
     */
    public static final int DialInvite_kActionGetDefaultCountry = 2;
    /**
     * Check the validity of the invitation information
     */
    public static final int DialInvite_kActionCheckPhoneNumber = 3;
    /**
     * Transfer to the destination View
     */
    public static final int DialInvite_kActionRouterByViewSelf = 4;


    /**
     * These states share numbers with the DialInviteStatus states: error 1, success 2, update 3
     * and loading 4. Only 5 and 6 are unique to this group.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDialInviteState {}
    /**
     * Invitation failed
     */
    public static final int DialInvite_kStateInviteErr = 1;
    /**
     * Invitation successful
     */
    public static final int DialInvite_kStateInviteSuccess = 2;
    /**
     * country code list
     */
    public static final int DialInvite_kStateUpdate = 3;
    /**
     * Request in progress
     */
    public static final int DialInvite_kStateLoading = 4;
    /**
     * Invitation information error
     */
    public static final int DialInvite_kStateCheckPhoneNumberError = 5;
    /**
     * Meeting locked
     */
    public static final int DialInvite_kStateMeetingLock = 6;


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDialInviteErrorType {}
    /**
     * Nickname error
     */
    public static final int DialInvite_kErrorTypeNickname = 1;
    /**
     * Phone Number Error
     */
    public static final int DialInvite_kErrorTypePhoneNumber = 2;


    /**
     * Status actions run from 1 to 6 with no gaps.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDialInviteStatusAction {}
    /**
     * Phone Dial Up Service Invite
     */
    public static final int DialInviteStatus_kActionInviteUser = 1;
    /**
     * Cancel Users Inviting Phones
     */
    public static final int DialInviteStatus_kActionCancelInviteUser = 2;
    /**
     * More operations
     */
    public static final int DialInviteStatus_kActionOperatorMore = 3;
    /**
     * Query mobile invitation
     */
    public static final int DialInviteStatus_kActionLookup = 4;
    /**
     * Close the page
     */
    public static final int DialInviteStatus_kActionCloseWindow = 5;
    /**
     * Initialize mobile invitation status
     */
    public static final int DialInviteStatus_kActionInitStatus = 6;


    /**
     * Loading is 4 and update is 3 even though they are declared in the other order. The values
     * match the DialInvite states.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDialInviteStatusState {}
    /**
     * Invitation failed
     */
    public static final int DialInviteStatus_kStateInviteErr = 1;
    /**
     * Invitation successful
     */
    public static final int DialInviteStatus_kStateInviteSuccess = 2;
    /**
     * Request in progress
     */
    public static final int DialInviteStatus_kStateLoading = 4;
    /**
     * invitation status
     */
    public static final int DialInviteStatus_kStateUpdate = 3;


    /**
     * 0 is the colorless default, so an int field that is never assigned selects this style.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetDialInviteStatusBtnType {}
    /**
     * Bottom Button Colorless Style
     */
    public static final int DialInviteStatus_kBtnTypeDefault = 0;
    /**
     * Bottom Button Blue Style
     */
    public static final int DialInviteStatus_kBtnTypeBlue = 1;
    /**
     * Bottom Button Red Style
     */
    public static final int DialInviteStatus_kBtnTypeRed = 2;


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInviteListAction {}
    /**
     * Cancel invitation
     */
    public static final int InviteList_kActionCancelInvite = 1;
    /**
     * Re-invite
     */
    public static final int InviteList_kActionReInvite = 2;


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInviteListState {}
    /**
     * Query Success
     */
    public static final int InviteList_kStateQuerySuccessful = 1;
    /**
     * Query execution error
     */
    public static final int InviteList_kStateQueryErr = 2;


    /**
     * Actions run contiguously from 1 to 13. New ones go after 13 so the existing codes keep their
     * meaning.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInviteExternalWeWorkAction {}
    /**
     * Pull WeMeet user list
     */
    public static final int InviteExternalWeWork_kActionInitWeMeetUserList = 1;
    /**
     * Delete WeMeet user
     */
    public static final int InviteExternalWeWork_kActionDeleteWeMeetUser = 2;
    /**
     * Set WeWork user list
     */
    public static final int InviteExternalWeWork_kActionSetWeWorkUserList = 3;
    /**
     * Search WeMeet user list
     */
    public static final int InviteExternalWeWork_kActionSearchWeMeetUserList = 4;
    /**
     * Select a contact
     */
    public static final int InviteExternalWeWork_kActionSelectContact = 5;
    /**
     * Unselect a contact
     */
    public static final int InviteExternalWeWork_kActionUnSelectContact = 6;
    /**
     * Select all contacts
     */
    public static final int InviteExternalWeWork_kActionSelectAllContact = 7;
    /**
     * Unselect all contacts
     */
    public static final int InviteExternalWeWork_kActionUnSelectAllContact = 8;
    /**
     * Click bottom more invitations button
     */
    public static final int InviteExternalWeWork_kActionClickInviteMore = 9;
    /**
     * Invite Result Report
     */
    public static final int InviteExternalWeWork_kActionInviteResultReport = 10;
    /**
     * Add person to invite list
     */
    public static final int InviteExternalWeWork_kActionModifyWeMeetUserList = 11;
    /**
     * WeWork SDK initialization failed
     */
    public static final int InviteExternalWeWork_kActionWeworkInitSDKError = 12;
    /**
     * Selecting WeWork contacts failed
     */
    public static final int InviteExternalWeWork_kActionWeworkSelectContactError = 13;


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInviteExternalWeWorkState {}
    /**
     * Data Loading
     */
    public static final int InviteExternalWeWork_kStateLoading = 1;
    /**
     * Data Loading Completed
     */
    public static final int InviteExternalWeWork_kStateDone = 2;


    /**
     * Tab values start at 0 with WeChat. MeetingRoomSelectDial tab types use the same four values
     * for the same tabs.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInviteTabTab {}
    /**
     * WeChat invitation
     */
    public static final int InviteTab_kTabWechat = 0;
    /**
     * Copy invitation link
     */
    public static final int InviteTab_kTabCopyInviteContent = 1;
    /**
     * Telephone Dial-up Invitation
     */
    public static final int InviteTab_kTabDialInvite = 2;
    /**
     * SIP invitation
     */
    public static final int InviteTab_kTabSip = 3;


    /**
     * The only action here is 0, while the dial invite actions start at 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInviteTabAction {}
    /**
     * Update meeting information
     */
    public static final int InviteTab_kActionUpdateMeetingItem = 0;


    /**
     * SIP actions are zero-based, running from 0 to 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSipDialInviteAction {}
    /**
     * SIP Number Verification
     */
    public static final int SipDialInvite_kActionSipNumberCheck = 0;
    /**
     * Request meeting room data
     */
    public static final int SipDialInvite_kActionMeetingRoomSelect = 1;
    /**
     * SIP invitation
     */
    public static final int SipDialInvite_kActionSipInviteUser = 2;
    /**
     * Modify Meeting Room Name
     */
    public static final int SipDialInvite_kActionSipModifyMeetingRoomName = 3;
    /**
     * SIP TAB switch
     */
    public static final int SipDialInvite_kActionSipTabClick = 4;
    /**
     * Meeting room selection click
     */
    public static final int SipDialInvite_kActionSipSelectMeetingRoomClick = 5;
    /**
     * Display SIP Tips
     */
    public static final int SipDialInvite_kActionShowSipTips = 6;


    /**
     * Zero means an invite is still in progress. Error 1 and success 2 match the dial invite
     * states.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSipDialInviteState {}
    /**
     * Inviting
     */
    public static final int SipDialInvite_kStateInviteing = 0;
    /**
     * Invitation failed
     */
    public static final int SipDialInvite_kStateInviteErr = 1;
    /**
     * Invitation successful
     */
    public static final int SipDialInvite_kStateInviteSuccess = 2;


    /**
     * These error types are zero-based and separate from the invite failure reasons below, which
     * start at 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSipDialInviteErrorType {}
    /**
     * Meeting room name error
     */
    public static final int SipDialInvite_kErrorTypeMeetingRoomName = 0;
    /**
     * SIP number format problem
     */
    public static final int SipDialInvite_kErrorTypeSipNumber = 1;
    /**
     * Invitations are repeated
     */
    public static final int SipDialInvite_kErrorTypeDuplicationInvite = 2;
    /**
     * Network abnormalities
     */
    public static final int SipDialInvite_kErrorTypeXmppNetworkDisconnect = 3;
    /**
     * Server Exception
     */
    public static final int SipDialInvite_kErrorTypeServer = 4;


    /**
     * Reasons run from 6 to 10, with refuse 6 listed after busy 7. This group has no values below
     * 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSipDialInviteInviteErrorType {}
    /**
     * Busy line
     */
    public static final int SipDialInvite_kInviteErrorTypeBusy = 7;
    /**
     * Refused connection
     */
    public static final int SipDialInvite_kInviteErrorTypeRefuse = 6;
    /**
     * Unregistered
     */
    public static final int SipDialInvite_kInviteErrorTypeUnregistered = 8;
    /**
     * Route unreachable
     */
    public static final int SipDialInvite_kInviteErrorTypeRouteunreachable = 9;
    /**
     * Connection failure
     */
    public static final int SipDialInvite_kInviteErrorTypeConnectioFailure = 10;


    /**
     * The gaps are part of the values: 5 to 7, 9 and 10 are unused, WhatsApp is 8 and more is 11.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareType {}
    /**
     * QQ application
     */
    public static final int Share_kTypeQQ = 1;
    /**
     * WeChat application
     */
    public static final int Share_kTypeWeChat = 2;
    /**
     * Enterprise WeChat Application
     */
    public static final int Share_kTypeWeWork = 3;
    /**
     * QQ international version of the application
     */
    public static final int Share_kTypeTIM = 4;
    /**
     * WhatsApp application
     */
    public static final int Share_kTypeWhatsApp = 8;
    /**
     * other application
     */
    public static final int Share_kTypeMore = 11;


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareShareContentType {}
    /**
     * Web links
     */
    public static final int Share_kContentTypeWebPage = 1;
    /**
     * WeChat mini programs
     */
    public static final int Share_kContentMiniApp = 2;


    /**
     * Share targets run from 1 to 8 without gaps. They are separate from the app types above even
     * where names overlap: WhatsApp is 7 here and 8 there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareShareAppType {}
    /**
     * Share to an app
     */
    public static final int Share_kShareToApp = 1;
    /**
     * Copy the invitation link
     */
    public static final int Share_kCopyLink = 2;
    /**
     * Phone dial-in invitation
     */
    public static final int Share_kPstnInvite = 3;
    /**
     * Share to Short Message
     */
    public static final int Share_kShareToSMS = 4;
    /**
     * Share to Mail
     */
    public static final int Share_kShareToEmail = 5;
    /**
     * Share to Calendar
     */
    public static final int Share_kShareToCalendar = 6;
    /**
     * Share to WhatsApp
     */
    public static final int Share_kShareToWhatsApp = 7;
    /**
     * Share to Other Application
     */
    public static final int Share_kShareToOther = 8;


    /**
     * Sub types reuse the Share type numbers for the same apps: QQ 1, WeChat 2, WeWork 3, TIM 4,
     * WhatsApp 8 and more 11. The gaps in that group hold the extra targets defined here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareSubType {}
    /**
     * QQ friend
     */
    public static final int Share_kShareSubTypeQQ = 1;
    /**
     * wechat friend
     */
    public static final int Share_kShareSubTypeWeChat = 2;
    /**
     * WeWork Friend
     */
    public static final int Share_kShareSubTypeWeWork = 3;
    /**
     * TIM Friend
     */
    public static final int Share_kShareSubTypeTIM = 4;
    /**
     * Copy link
     */
    public static final int Share_kShareSubTypeCopyLink = 5;
    /**
     * invite link
     */
    public static final int Share_kShareSubTypeInviteLink = 6;
    /**
     * WeChat mini program
     */
    public static final int Share_kShareSubTypeWeChatMiniProgram = 7;
    /**
     * WhatsApp application
     */
    public static final int Share_kShareSubTypeWhatsApp = 8;
    /**
     * QQ space
     */
    public static final int Share_kShareSubTypeQQZone = 9;
    /**
     * WeChat Moments
     */
    public static final int Share_kShareSubTypeWechatTimeLine = 10;
    /**
     * More sharing methods
     */
    public static final int Share_kShareSubTypeMore = 11;


    /**
     * Zero is copy, not WeChat. Each tab here is one lower than the matching InviteTab value, so
     * the two sets cannot be swapped.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareTab {}
    /**
     * Copy invitation
     */
    public static final int Share_kTabCopyInviteContent = 0;
    /**
     * Telephone Dial-up Invitation
     */
    public static final int Share_kTabDialInvite = 1;
    /**
     * SIP invitation
     */
    public static final int Share_kTabSip = 2;


    /**
     * Share states start at 1, and 0 is not a defined state.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareState {}
    /**
     * Share information
     */
    public static final int Share_kStateShareInfo = 1;
    /**
     * Query executing
     */
    public static final int Share_kStateQueryLoading = 2;
    /**
     * Query execution error
     */
    public static final int Share_kStateQueryError = 3;


    /**
     * Only success 1 and failure 2 are defined, so 0 is neither.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareResult {}
    /**
     * Share successful
     */
    public static final int Share_kShareSuccess = 1;
    /**
     * Sharing failed
     */
    public static final int Share_kShareFailed = 2;


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShareAction {}
    /**
     * Share invitation to an application
     */
    public static final int Share_kActionShare = 1;
    /**
     * Get invite content
     */
    public static final int Share_kActionGetInviteContent = 2;
    /**
     * copy invitation
     */
    public static final int Share_kActionCopyInvite = 3;
    /**
     * Current sharing is complete.
     */
    public static final int Share_kActionDidFinishSharing = 4;


    /**
     * Actions are zero-based. Values 1 to 3 report the city, building and room name picks, 4
     * confirms the selection and 5 cancels it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingRoomSelectDialAction {}
    /**
     * Default meeting room request
     */
    public static final int MeetingRoomSelectDial_kActionMeetingRoomSelectDefult = 0;
    /**
     * Meeting room city callback
     */
    public static final int MeetingRoomSelectDial_kActionMeetingRoomSelectCity = 1;
    /**
     * Meeting room building callback
     */
    public static final int MeetingRoomSelectDial_kActionMeetingRoomSelectBuilding = 2;
    /**
     * Meeting room name callback
     */
    public static final int MeetingRoomSelectDial_kActionMeetingRoomSelectRoomName = 3;
    /**
     * Meeting room selection confirmed
     */
    public static final int MeetingRoomSelectDial_kActionSipSelectMeetingRoomConfirm = 4;
    /**
     * Meeting Room Cancel
     */
    public static final int MeetingRoomSelectDial_kActionSipSelectMeetingRoomCancel = 5;


    /**
     * Same numbers as the InviteTab tabs, 0 to 3, in the same order.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingRoomSelectDialTabType {}
    /**
     * WeChat invitation
     */
    public static final int MeetingRoomSelectDial_kWeichat = 0;
    /**
     * Copy invitation link
     */
    public static final int MeetingRoomSelectDial_kCopyLink = 1;
    /**
     * Telephone Dial-up Invitation
     */
    public static final int MeetingRoomSelectDial_kDialInvite = 2;
    /**
     * SIP invitation
     */
    public static final int MeetingRoomSelectDial_kSipRoom = 3;

}
