/*
 * Declares the int codes that an account layer exchanges for contact queries, server
 * configuration, overseas requests, authorization, account profile and account operations. Each
 * feature has a set of event codes and a set of call-function codes, plus state or type sets where
 * needed. Each set is paired with a source-retained IntDef annotation, so lint can reject a value
 * taken from a different set. The sets are numbered independently: some begin at 0 and others at
 * 1, one leaves gaps, and several are listed in their annotation in a different order from their
 * numbers. Every value should therefore be used through its constant name and never derived from a
 * neighbour.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static constants and nested annotation types. Callers read the constants as static
 * fields and put the annotation types on parameters, fields or return values that carry these
 * codes.
 */
public class ModelDefine {

    // QueryContact

    @IntDef({
            // This service-type set has a single member, so the annotation accepts only the value
            // 1.
            QueryContact_kTypeSms
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQueryContactServiceType {
    }


    public static final int QueryContact_kTypeSms = 1;

    @IntDef({
            QueryContact_kEventQueryCountryCodeComplete,
            QueryContact_kEventQueryContactComplete,
            QueryContact_kEventGetDefaultCountryComplete,
            QueryContact_kEventCheckCountryCodeComplete
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQueryContactQueryContactEvent {
    }


    /**
     * Each completion event carries the same number as the call function with the matching name.
     * For example, querying contacts is call 2 and its completion is event 2, and the same holds
     * for 1, 3 and 4.
     */
    public static final int QueryContact_kEventQueryCountryCodeComplete = 1;
    public static final int QueryContact_kEventQueryContactComplete = 2;
    public static final int QueryContact_kEventGetDefaultCountryComplete = 3;
    public static final int QueryContact_kEventCheckCountryCodeComplete = 4;

    /**
     * A value annotated with this type may be any of the five names below, or their literal values
     * 1 to 5. The event annotation above accepts only 1 to 4.
     */
    @IntDef({
            QueryContact_kCallFuncQueryCountryCode,
            QueryContact_kCallFuncQueryContact,
            QueryContact_kCallFuncGetDefaultCountry,
            QueryContact_kCallFuncCheckCountryCode,
            QueryContact_kCallFuncCancelQueryContact
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQueryContactQueryContactCallFunc {
    }


    public static final int QueryContact_kCallFuncQueryCountryCode = 1;
    public static final int QueryContact_kCallFuncQueryContact = 2;
    public static final int QueryContact_kCallFuncGetDefaultCountry = 3;
    public static final int QueryContact_kCallFuncCheckCountryCode = 4;
    /**
     * Cancelling is call 5, and there is no event 5 to report its completion.
     */
    public static final int QueryContact_kCallFuncCancelQueryContact = 5;
    // ServerConfig

    @IntDef({
            ServerConfig_kEventServerConfigResult,
            ServerConfig_kEventServerConfigReady,
            ServerConfig_kEventQueryAuthCodeResult
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetServerConfigEvent {
    }


    /**
     * The server-config sets start at 0, unlike the contact-query sets, so 0 is a member here but
     * not there.
     */
    public static final int ServerConfig_kEventServerConfigResult = 0;
    public static final int ServerConfig_kEventServerConfigReady = 1;
    public static final int ServerConfig_kEventQueryAuthCodeResult = 2;

    @IntDef({
            ServerConfig_kCallFuncGetServerConfig,
            ServerConfig_kCallFuncSetServerDomain,
            ServerConfig_kCallFuncSetServerAddress,
            ServerConfig_kCallFuncWaitForReady,
            ServerConfig_kCallFuncQueryAuthCode,
            ServerConfig_kCallFuncUpdateServerConfig,
            ServerConfig_kCallFuncSetAuthFailedAlertWnd,
            ServerConfig_kCallFuncGetAuthFailedAlertWnd
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetServerConfigCallFunc {
    }


    /**
     * The eight call functions cover 0 to 7 with no gap, so the next free value is 8.
     */
    public static final int ServerConfig_kCallFuncGetServerConfig = 0;
    public static final int ServerConfig_kCallFuncSetServerDomain = 1;
    public static final int ServerConfig_kCallFuncSetServerAddress = 2;
    /**
     * Waiting for readiness is call 3 while the ready event is 1, and the auth-code query is call
     * 4 while its result event is 2. Event numbers here cannot be worked out from call numbers.
     */
    public static final int ServerConfig_kCallFuncWaitForReady = 3;
    public static final int ServerConfig_kCallFuncQueryAuthCode = 4;
    public static final int ServerConfig_kCallFuncUpdateServerConfig = 5;
    public static final int ServerConfig_kCallFuncSetAuthFailedAlertWnd = 6;
    /**
     * Setting and getting the auth-failure alert window sit next to each other at 6 and 7, closing
     * the set.
     */
    public static final int ServerConfig_kCallFuncGetAuthFailedAlertWnd = 7;
    // OverseasCGI

    @IntDef({
            OverseasCGI_kEventGetDefaultCountryCodeComplete,
            OverseasCGI_kEventGetCreatorPstnInfoComplete,
            OverseasCGI_kEventSendVoiceCodeComplete
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetOverseasCGIOverseasCGIEvent {
    }


    /**
     * Events 1 and 2 match the same-named calls 1 and 2. The voice-code event is 3 while the
     * voice-code call is 4, and call 3, the time-zone query, has no matching event.
     */
    public static final int OverseasCGI_kEventGetDefaultCountryCodeComplete = 1;
    public static final int OverseasCGI_kEventGetCreatorPstnInfoComplete = 2;
    public static final int OverseasCGI_kEventSendVoiceCodeComplete = 3;

    @IntDef({
            OverseasCGI_kCallFuncGetDefaultCountryCode,
            OverseasCGI_kCallFuncGetCreatorPstnInfo,
            OverseasCGI_kCallFuncQueryTimeZoneInfo,
            OverseasCGI_kCallFuncGetPhoneVoiceCode
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetOverseasCGIOverseasCGICallFunc {
    }


    /**
     * Getting the default country code is 1 here and also 3 in the contact-query call set. The two
     * constants share a purpose by name but not a number, so use the one whose annotation the
     * receiver declares.
     */
    public static final int OverseasCGI_kCallFuncGetDefaultCountryCode = 1;
    public static final int OverseasCGI_kCallFuncGetCreatorPstnInfo = 2;
    public static final int OverseasCGI_kCallFuncQueryTimeZoneInfo = 3;
    public static final int OverseasCGI_kCallFuncGetPhoneVoiceCode = 4;
    // Authorize

    @IntDef({
            Authorize_kStateActiveStateNone,
            Authorize_kStateActiveStatePause,
            Authorize_kStateActiveStateResume
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeAppActiveState {
    }


    /**
     * Even the none state is 1, not 0, so a freshly zeroed int holds no member of this set. It
     * must be assigned before it satisfies the annotation.
     */
    public static final int Authorize_kStateActiveStateNone = 1;
    public static final int Authorize_kStateActiveStatePause = 2;
    public static final int Authorize_kStateActiveStateResume = 3;

    @IntDef({
            Authorize_kStateStateNone,
            Authorize_kStateStateAuthorized,
            Authorize_kStateStateAuthing,
            Authorize_kStateStateUnauthorized,
            Authorize_kStateStateOffline,
            Authorize_kStateStateAuthFailed,
            Authorize_kStateStateReAuthing
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeState {
    }


    /**
     * Authorization states run from 1 to 7. The values 1 to 3 are also the active-state values
     * above, so an int alone does not say which set it came from.
     */
    public static final int Authorize_kStateStateNone = 1;
    public static final int Authorize_kStateStateAuthorized = 2;
    public static final int Authorize_kStateStateAuthing = 3;
    public static final int Authorize_kStateStateUnauthorized = 4;
    public static final int Authorize_kStateStateOffline = 5;
    public static final int Authorize_kStateStateAuthFailed = 6;
    public static final int Authorize_kStateStateReAuthing = 7;

    @IntDef({
            Authorize_kEventStateUpdate,
            Authorize_kEventNotifyLogout,
            Authorize_kEventQueryQuickAuthResult,
            Authorize_kEventNetworkBreakup,
            Authorize_kEventAuthFailed,
            Authorize_kEventReconnectSuccess,
            Authorize_kEventReconnectFailed,
            Authorize_kEventReconnecting,
            Authorize_kEventReconnectStop,
            Authorize_kEventLocalDataLoaded,
            Authorize_kEventBackupAndLogoutSuccess,
            Authorize_kEventViolationAccount,
            Authorize_kEventAuthDataDeleted
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeAuthorizeEvent {
    }


    /**
     * Events fill 1 to 13 without gaps, so a new event takes 14. The auth-failed event is 5 while
     * the auth-failed state is 6, so an event code must not be compared with a state code.
     */
    public static final int Authorize_kEventStateUpdate = 1;
    public static final int Authorize_kEventNotifyLogout = 2;
    public static final int Authorize_kEventQueryQuickAuthResult = 3;
    public static final int Authorize_kEventNetworkBreakup = 4;
    public static final int Authorize_kEventAuthFailed = 5;
    public static final int Authorize_kEventReconnectSuccess = 6;
    public static final int Authorize_kEventReconnectFailed = 7;
    public static final int Authorize_kEventReconnecting = 8;
    public static final int Authorize_kEventReconnectStop = 9;
    public static final int Authorize_kEventLocalDataLoaded = 10;
    public static final int Authorize_kEventBackupAndLogoutSuccess = 11;
    public static final int Authorize_kEventViolationAccount = 12;
    public static final int Authorize_kEventAuthDataDeleted = 13;

    /**
     * The annotation lists 33 members, one for each constant from 1 to 33. A constant added below
     * also has to be added here, or lint will reject it wherever this type is required.
     */
    @IntDef({
            Authorize_kCallFuncAuthorize,
            Authorize_kCallFuncUnauthorize,
            Authorize_kCallFuncQueryAuthData,
            Authorize_kCallFuncQueryAuthResult,
            Authorize_kCallFuncAuthorizeAsVisitor,
            Authorize_kCallFuncReconnect,
            Authorize_kCallFuncDisconnect,
            Authorize_kCallFuncQueryCanQuickAuth,
            Authorize_kCallFuncIsAuthed,
            Authorize_kCallFuncQueryAuthState,
            Authorize_kCallFuncResume,
            Authorize_kCallFuncPause,
            Authorize_kCallFuncAccountAuthorize,
            Authorize_kCallFuncSSOAuthorize,
            Authorize_kCallFuncReconnectIfAppSnap,
            Authorize_kCallFuncGetRegisterUrl,
            Authorize_kCallFuncGetResetPassworkUrl,
            Authorize_kkCallFuncCheckIsGuest,
            Authorize_kCallFuncNotifyIfNeeded,
            Authorize_kCallFuncGetQRCode,
            Authorize_kCallFuncSaveKickoutDialogParams,
            Authorize_kCallFuncSaveDeviceConflictParams,
            Authorize_kCallFuncSaveSecurityTipsParams,
            Authorize_kCallFuncContinueWithAuthorizeConflict,
            Authorize_kCallGetKickoutDialogParams,
            Authorize_kCallGetDeviceConflictParams,
            Authorize_kCallGetSecurityTipsParams,
            Authorize_kCallGetBackupInfo,
            Authorize_kCallBackupAndLogout,
            Authorize_kCallGetScanUrlParams,
            Authorize_kCallGetIsAppResumed,
            Authorize_kCallSetIsAccountViolation,
            Authorize_kCallGetIsAccountViolation
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeAuthorizeCallFunc {
    }


    /**
     * Call functions fill 1 to 33, with each value used exactly once.
     */
    public static final int Authorize_kCallFuncAuthorize = 1;
    public static final int Authorize_kCallFuncUnauthorize = 2;
    public static final int Authorize_kCallFuncQueryAuthData = 3;
    public static final int Authorize_kCallFuncQueryAuthResult = 4;
    public static final int Authorize_kCallFuncAuthorizeAsVisitor = 5;
    public static final int Authorize_kCallFuncReconnect = 6;
    public static final int Authorize_kCallFuncDisconnect = 7;
    public static final int Authorize_kCallFuncQueryCanQuickAuth = 8;
    public static final int Authorize_kCallFuncIsAuthed = 9;
    public static final int Authorize_kCallFuncQueryAuthState = 10;
    /**
     * Resume is call 11 and pause is call 12, the reverse of the active-state set, where pause is
     * 2 and resume is 3. Converting between the two needs an explicit mapping, not an offset.
     */
    public static final int Authorize_kCallFuncResume = 11;
    public static final int Authorize_kCallFuncPause = 12;
    public static final int Authorize_kCallFuncAccountAuthorize = 13;
    public static final int Authorize_kCallFuncSSOAuthorize = 14;
    public static final int Authorize_kCallFuncReconnectIfAppSnap = 15;
    public static final int Authorize_kCallFuncGetRegisterUrl = 16;
    public static final int Authorize_kCallFuncGetResetPassworkUrl = 17;

    /**
     * Its prefix differs from the others, but the annotation refers to it under exactly this name
     * and it takes 18 in the sequence. Any rename must change both places together.
     */
    public static final int Authorize_kkCallFuncCheckIsGuest = 18;
    public static final int Authorize_kCallFuncNotifyIfNeeded = 19;
    public static final int Authorize_kCallFuncGetQRCode = 20;
    /**
     * The three save calls at 21 to 23 and their get calls at 25 to 27 sit four apart, with the
     * conflict-continuation call at 24 between them. For example, saving kickout dialog params is
     * 21 and reading them back is 25.
     */
    public static final int Authorize_kCallFuncSaveKickoutDialogParams = 21;
    public static final int Authorize_kCallFuncSaveDeviceConflictParams = 22;
    public static final int Authorize_kCallFuncSaveSecurityTipsParams = 23;
    public static final int Authorize_kCallFuncContinueWithAuthorizeConflict = 24;
    public static final int Authorize_kCallGetKickoutDialogParams = 25;
    public static final int Authorize_kCallGetDeviceConflictParams = 26;
    public static final int Authorize_kCallGetSecurityTipsParams = 27;
    /**
     * The values 28 to 31 ascend here, but the annotation lists the same four constants in reverse
     * order. IntDef checks only membership, so the order inside the braces has no effect.
     */
    public static final int Authorize_kCallGetIsAppResumed = 28;
    public static final int Authorize_kCallGetScanUrlParams = 29;
    public static final int Authorize_kCallBackupAndLogout = 30;
    public static final int Authorize_kCallGetBackupInfo = 31;
    public static final int Authorize_kCallSetIsAccountViolation = 32;
    /**
     * Setting and getting the violation flag close the set at 32 and 33, so a new call takes 34.
     */
    public static final int Authorize_kCallGetIsAccountViolation = 33;
    // AccountProfile

    @IntDef({
            AccountProfile_kAccountDistricInternal,
            AccountProfile_kAccountDistricOverseas
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountProfileAccountDistrictType {
    }


    /**
     * District types start at 0, so the default int value already means the first district.
     */
    public static final int AccountProfile_kAccountDistricInternal = 0;
    public static final int AccountProfile_kAccountDistricOverseas = 1;

    @IntDef({
            AccountProfile_kAccountFree,
            AccountProfile_kAccountProfession,
            AccountProfile_kAccountEnterprise,
            AccountProfile_kAccountTeam,
            AccountProfile_kAccountEnterpriseFree
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountProfileAccountType {
    }


    /**
     * Account types are 0, 1, 2, 11 and 15, leaving gaps between them. They cannot index a
     * five-element array, and lint rejects a literal such as 3 or 12 where this annotation is
     * required.
     */
    public static final int AccountProfile_kAccountFree = 0;
    public static final int AccountProfile_kAccountProfession = 1;
    public static final int AccountProfile_kAccountEnterprise = 2;
    public static final int AccountProfile_kAccountTeam = 11;
    public static final int AccountProfile_kAccountEnterpriseFree = 15;

    @IntDef({
            AccountProfile_kOperateSetNickName,
            AccountProfile_kOperateSetEmail,
            AccountProfile_kOperateBindWechat,
            AccountProfile_kOperateUnBindWechat,
            AccountProfile_kOperateSwitchAvatar,
            AccountProfile_kOperateResetPassword,
            AccountProfile_kOperateDelayShowToast,
            AccountProfile_kOperateSetPhone
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountProfileOperateType {
    }


    /**
     * Operate types run from 1 to 8 but do not line up with the call numbers below. For example,
     * setting a nickname is operate type 1 but call function 2, so the two sets need a mapping.
     */
    public static final int AccountProfile_kOperateSetNickName = 1;
    public static final int AccountProfile_kOperateSetEmail = 2;
    public static final int AccountProfile_kOperateBindWechat = 3;
    public static final int AccountProfile_kOperateUnBindWechat = 4;
    public static final int AccountProfile_kOperateSwitchAvatar = 5;
    public static final int AccountProfile_kOperateResetPassword = 6;
    public static final int AccountProfile_kOperateDelayShowToast = 7;
    public static final int AccountProfile_kOperateSetPhone = 8;

    /**
     * The annotation lists downgrade directly after renewal, but that order does not set any
     * values. Only the constants below decide the numbers.
     */
    @IntDef({
            AccountProfile_kAccountEventUpdateProfileErr,
            AccountProfile_kAccountEventSetNickName,
            AccountProfile_kAccountEventSetEmail,
            AccountProfile_kAccountEventSendEmailCode,
            AccountProfile_kAccountEventUnBindWechat,
            AccountProfile_kAccountEventSwitchAvatar,
            AccountProfile_kAccountEventOperateSuccess,
            AccountProfile_kAccountEventBindWechat,
            AccountProfile_kAccountEventUpdateProfile,
            AccountProfile_kAccountEventAvatarUrlUpdate,
            AccountProfile_kAccountEventPayPlanUpgrade,
            AccountProfile_kAccountEventPayPlanRenewal,
            AccountProfile_kAccountEventPayPlanDowngrade,
            AccountProfile_kAccountEventPayPlanExpand,
            AccountProfile_kAccountEventCheckUpdate,
            AccountProfile_kAccountEventResetAvatar,
            AccountProfile_kAccountEventSetPhone
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountProfileAccountProfileEvent {
    }


    public static final int AccountProfile_kAccountEventUpdateProfileErr = 1;
    public static final int AccountProfile_kAccountEventSetNickName = 2;
    public static final int AccountProfile_kAccountEventSetEmail = 3;
    public static final int AccountProfile_kAccountEventSendEmailCode = 4;
    public static final int AccountProfile_kAccountEventUnBindWechat = 5;
    public static final int AccountProfile_kAccountEventSwitchAvatar = 6;
    public static final int AccountProfile_kAccountEventOperateSuccess = 7;
    public static final int AccountProfile_kAccountEventBindWechat = 8;
    public static final int AccountProfile_kAccountEventUpdateProfile = 9;
    public static final int AccountProfile_kAccountEventAvatarUrlUpdate = 10;
    public static final int AccountProfile_kAccountEventPayPlanUpgrade = 11;
    public static final int AccountProfile_kAccountEventPayPlanRenewal = 12;
    public static final int AccountProfile_kAccountEventPayPlanExpand = 13;
    public static final int AccountProfile_kAccountEventCheckUpdate = 14;
    /**
     * Downgrade is 15, after expand at 13 and check-update at 14, even though it sits between
     * renewal and expand in the annotation list.
     */
    public static final int AccountProfile_kAccountEventPayPlanDowngrade = 15;
    public static final int AccountProfile_kAccountEventResetAvatar = 16;
    /**
     * Resetting the avatar is event 16 and has no call function of the same name. The avatar is
     * changed through the switch-avatar call at 6 instead, which matches switch-avatar event 6.
     */
    public static final int AccountProfile_kAccountEventSetPhone = 17;

    @IntDef({
            AccountProfile_kCallFuncUpdateProfile,
            AccountProfile_kCallFuncSetNickName,
            AccountProfile_kCallFuncSetEmail,
            AccountProfile_kCallFuncSendEmailCode,
            AccountProfile_kCallFuncUnBindWechat,
            AccountProfile_kCallFuncSwitchAvatar,
            AccountProfile_kCallFuncOperateSuccess,
            AccountProfile_kCallFuncBindWechat,
            AccountProfile_kCallFuncQueryProfile,
            AccountProfile_kCallFuncGetWechatQRCodeUrl,
            AccountProfile_kCallFuncQueryAccountType,
            AccountProfile_kCallFuncClearProfile,
            AccountProfile_kCallFuncGetActivePayPlan,
            AccountProfile_kCallFuncGetFeedbackUrl,
            AccountProfile_kCallFuncGetComplaintUrl,
            AccountProfile_kCallFuncCheckUpdate,
            AccountProfile_kCallFuncSetPhone
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountProfileAccountProfileCallFunc {
    }


    /**
     * Calls and events share the numbers 2 to 8 and 17 for same-named actions. However, the
     * update-profile call is 1 while its event is 9, and check-update is call 16 but event 14, so
     * events cannot be derived from calls.
     */
    public static final int AccountProfile_kCallFuncUpdateProfile = 1;
    public static final int AccountProfile_kCallFuncSetNickName = 2;
    public static final int AccountProfile_kCallFuncSetEmail = 3;
    public static final int AccountProfile_kCallFuncSendEmailCode = 4;
    public static final int AccountProfile_kCallFuncUnBindWechat = 5;
    public static final int AccountProfile_kCallFuncSwitchAvatar = 6;
    public static final int AccountProfile_kCallFuncOperateSuccess = 7;
    public static final int AccountProfile_kCallFuncBindWechat = 8;
    public static final int AccountProfile_kCallFuncQueryProfile = 9;
    public static final int AccountProfile_kCallFuncGetWechatQRCodeUrl = 10;
    public static final int AccountProfile_kCallFuncQueryAccountType = 11;
    public static final int AccountProfile_kCallFuncClearProfile = 12;
    public static final int AccountProfile_kCallFuncGetActivePayPlan = 13;
    public static final int AccountProfile_kCallFuncGetFeedbackUrl = 14;
    public static final int AccountProfile_kCallFuncGetComplaintUrl = 15;
    public static final int AccountProfile_kCallFuncCheckUpdate = 16;
    /**
     * Both profile sets end at 17 with setting the phone as their last member, so new members take
     * 18 in each.
     */
    public static final int AccountProfile_kCallFuncSetPhone = 17;
    // Account

    @IntDef({
            Account_kAccountEventSendSms,
            Account_kAccountEventCheckPhone,
            Account_kAccountEventRegister,
            Account_kAccountEventLoginBySmsCode,
            Account_kAccountEventResetPassword,
            Account_kAccountEventPasswordLogin,
            Account_kAccountEventAppleBind,
            Account_kAccountEventGoogleBind,
            Account_kAccountEventWechatBind,
            Account_kAccountEventWechatCheckBind,
            Account_kAccountEventGoogleCheckBind,
            Account_kAccountEventAppleCheckBind,
            Account_kAccountEventGoogleAurhorize,
            Account_kAccountEventIsPhoneBoundWithApple,
            Account_kAccountEventIsPhoneBoundWithGoogle,
            Account_kAccountEventIsPhoneBoundWithWechat,
            Account_kAccountEventCheckSmsCode,
            Account_kAccountEventCheckSSOCode,
            Account_kAccountEventLoginHistory,
            Account_kAccountEventSendResult,
            Account_kAccountEventSendCancel,
            Account_kAccountEventGetSSOURL,
            Account_kAccountEventRegisterAndLoginBySms,
            Account_kAccountEventGetMiniProgramCodeUrl,
            Account_kAccountEventRequestIdentityListFinished,
            Account_kAccountEventGetIdentityList,
            Account_kAccountEventGetToken
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountAccountEvent {
    }


    /**
     * Account events run from 1 to 27 in declaration order with no gaps. Sending an SMS is event 1
     * but call 3, so the event numbers of this feature do not match its call numbers.
     */
    public static final int Account_kAccountEventSendSms = 1;
    public static final int Account_kAccountEventCheckPhone = 2;
    public static final int Account_kAccountEventRegister = 3;
    public static final int Account_kAccountEventLoginBySmsCode = 4;
    public static final int Account_kAccountEventResetPassword = 5;
    public static final int Account_kAccountEventPasswordLogin = 6;
    public static final int Account_kAccountEventAppleBind = 7;
    public static final int Account_kAccountEventGoogleBind = 8;
    public static final int Account_kAccountEventWechatBind = 9;
    public static final int Account_kAccountEventWechatCheckBind = 10;
    public static final int Account_kAccountEventGoogleCheckBind = 11;
    public static final int Account_kAccountEventAppleCheckBind = 12;
    public static final int Account_kAccountEventGoogleAurhorize = 13;
    public static final int Account_kAccountEventIsPhoneBoundWithApple = 14;
    public static final int Account_kAccountEventIsPhoneBoundWithGoogle = 15;
    public static final int Account_kAccountEventIsPhoneBoundWithWechat = 16;
    public static final int Account_kAccountEventCheckSmsCode = 17;
    public static final int Account_kAccountEventCheckSSOCode = 18;
    public static final int Account_kAccountEventLoginHistory = 19;
    public static final int Account_kAccountEventSendResult = 20;
    public static final int Account_kAccountEventSendCancel = 21;
    public static final int Account_kAccountEventGetSSOURL = 22;
    public static final int Account_kAccountEventRegisterAndLoginBySms = 23;
    public static final int Account_kAccountEventGetMiniProgramCodeUrl = 24;
    public static final int Account_kAccountEventRequestIdentityListFinished = 25;
    /**
     * The identity-list events are 25 when the request finishes and 26 for getting the list. The
     * matching calls are 29 and 34, so the two pairs do not share numbers.
     */
    public static final int Account_kAccountEventGetIdentityList = 26;

    /**
     * The token event is 27 while the token call is 30.
     */
    public static final int Account_kAccountEventGetToken = 27;

    /**
     * The annotation names 34 members, and their listing order differs from their numbers in
     * several places. Lint only tests whether a value is one of them, so that order has no effect.
     */
    @IntDef({
            Account_kCallFuncRegister,
            Account_kCallFuncCheckPhoneExist,
            Account_kCallFuncSendSmsCode,
            Account_kCallFuncSmsCodeLogin,
            Account_kCallGetSSOURL,
            Account_kCallCheckSSOCode,
            Account_kCallResetPassword,
            Account_kCallPasswordLogin,
            Account_kCallAppleBind,
            Account_kCallGoogleBind,
            Account_kCallWechatBind,
            Account_kCallWechatCheckBind,
            Account_kCallGoogleCheckBind,
            Account_kCallAppleCheckBind,
            Account_kCallCheckIsPhoneBoundWithApple,
            Account_kCallCheckIsPhoneBoundWithGoogle,
            Account_kCallCheckIsPhoneBoundWithWechat,
            Account_kCallCheckPhoneSmsCode,
            Account_kCallLoginHistory,
            Account_kCallSaveLoginHistory,
            Account_kCallUpdateLoginHistory,
            Account_kCallSendResult,
            Account_kCallDataReport,
            Account_kCallSendCancel,
            Account_kCallGetSSOHelpURL,
            Account_kCallHandleGoogleAuthorize,
            Account_kCallFuncSmsCodeRegisterAndLogin,
            Account_kCallGetMiniProgramCodeUrl,
            Account_kCallFuncGetIdentityList,
            Account_kCallRequestIdentityList,
            Account_kCallGetToken,
            Account_kCallSetSmsTimestamp,
            Account_kCallGetSmsTimestamp,
            Account_kCallSaveCorpIds

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountAccountCallFunc {
    }


    /**
     * The 34 call values cover 1 to 34 with each used once, but they are declared out of numeric
     * order. Check the whole list before choosing a value; the next free one is 35.
     */
    public static final int Account_kCallFuncRegister = 1;
    public static final int Account_kCallFuncCheckPhoneExist = 2;
    public static final int Account_kCallFuncSendSmsCode = 3;
    public static final int Account_kCallFuncSmsCodeLogin = 4;
    public static final int Account_kCallGetSSOURL = 5;
    public static final int Account_kCallCheckSSOCode = 6;
    public static final int Account_kCallResetPassword = 7;
    public static final int Account_kCallPasswordLogin = 8;
    /**
     * The binding calls are interleaved: the first bind declared is 15, the check-bind calls that
     * follow are 9 to 11, and the other two plain bind calls are 12 and 14.
     */
    public static final int Account_kCallWechatBind = 15;
    public static final int Account_kCallWechatCheckBind = 9;
    public static final int Account_kCallGoogleCheckBind = 10;
    public static final int Account_kCallAppleCheckBind = 11;
    /**
     * The phone-bound checks for the three providers are 13, 16 and 17. They do not form a
     * consecutive run and are not declared in numeric order.
     */
    public static final int Account_kCallCheckIsPhoneBoundWithApple = 13;
    public static final int Account_kCallGoogleBind = 14;
    public static final int Account_kCallAppleBind = 12;
    public static final int Account_kCallCheckIsPhoneBoundWithGoogle = 17;
    public static final int Account_kCallCheckIsPhoneBoundWithWechat = 16;
    public static final int Account_kCallCheckPhoneSmsCode = 18;
    public static final int Account_kCallLoginHistory = 19;
    public static final int Account_kCallSaveLoginHistory = 20;
    public static final int Account_kCallUpdateLoginHistory = 21;
    /**
     * Data report is 22 and send result is 23, even though send result is declared first. Send
     * cancel continues at 24.
     */
    public static final int Account_kCallSendResult = 23;
    public static final int Account_kCallDataReport = 22;
    public static final int Account_kCallSendCancel = 24;
    public static final int Account_kCallGetSSOHelpURL = 25;
    public static final int Account_kCallHandleGoogleAuthorize = 26;
    public static final int Account_kCallFuncSmsCodeRegisterAndLogin = 27;
    public static final int Account_kCallGetMiniProgramCodeUrl = 28;
    public static final int Account_kCallRequestIdentityList = 29;
    public static final int Account_kCallGetToken = 30;
    public static final int Account_kCallSetSmsTimestamp = 31;
    public static final int Account_kCallGetSmsTimestamp = 32;
    public static final int Account_kCallSaveCorpIds = 33;
    /**
     * The get-identity-list call is 34, the highest value, although the annotation lists it before
     * the request call at 29.
     */
    public static final int Account_kCallFuncGetIdentityList = 34;
}
