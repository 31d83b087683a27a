/*
 * Defines the integer codes used by the account screens: which screen opened a page, the states a
 * screen reports, the actions the UI sends, result codes and field types. Each group of codes is
 * paired with an Android @IntDef annotation that lists its legal values. All of these annotations
 * use SOURCE retention, so they exist only for lint and the compiler, and nothing is checked at
 * runtime. Numbers are reused freely across groups, and many groups restart at 0 or 1. A value
 * therefore has meaning only together with the annotation of the parameter or field it was passed
 * to.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static compile-time constants and nested annotation types, and nothing here is
 * instantiated. Java inlines such constants into the classes that read them, so changing a number
 * takes effect only after every module that uses it is rebuilt.
 */
public class ViewModelDefine {
    /**
     * 个人会议号调起来源
     */
    @IntDef({
            // Lists the values accepted where @wemeetPersonalMeetingInvoketype is applied. The two
            // constants are declared below this list, which is allowed because annotation values
            // only need to be constant expressions.
            kInvokeByQuickMeeting,
            kInvokeByProfile,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPersonalMeetingInvoketype {
    }

    /**
     * The two entry points are numbered 1 and 2. A literal 0, such as an int field left at its
     * Java default, is not in the list, so lint reports it wherever this annotation is expected.
     */
    public static final int kInvokeByQuickMeeting = 1;
    public static final int kInvokeByProfile = 2;
    /**
     * 账号领域模块
     */
    //账号状态定义
    public static final int Account_kStateAreaCode = 1;

    @IntDef({
            Account_kStateAreaCode
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountState {
    }

    //账号领域行为定义
    public static final int Account_kActionToRegister = 1;
    /**
     * The account actions run without gaps from 1 (register) to 6. Several other groups below
     * reuse the numbers 1 to 6 for unrelated actions, so an account action must never be passed
     * where another group's annotation applies.
     */
    public static final int Account_kActionLogin = 2;
    public static final int Account_kActionToSmsCodeLogin = 3;
    public static final int Account_kActionInputChange = 4;
    public static final int Account_kActionClearInput = 5;
    public static final int Account_kActionToForgetPassword = 6;


    @IntDef({
            Account_kActionToRegister,
            Account_kActionLogin,
            Account_kActionToSmsCodeLogin,
            Account_kActionInputChange,
            Account_kActionClearInput,
            Account_kActionToForgetPassword,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAccountAction {
    }

    /**
     * 绑定手机号领域
     */
    //行为定义
    public static final int BindPhone_kWechatBind = 0;
    /**
     * Unlike the account group, the bind-phone actions start at 0. An int that was never assigned
     * therefore already equals the first bind action, and the input-change and set-profile actions
     * sit at 4 and 5.
     */
    public static final int BindPhone_kGoogleBind = 1;
    public static final int BindPhone_kAppleBind = 2;
    public static final int BindPhone_kWeworkBind = 3;
    public static final int BindPhone_kInputChange = 4;
    public static final int BindPhone_kSetProfile = 5;

    @IntDef({
            BindPhone_kWechatBind,
            BindPhone_kGoogleBind,
            BindPhone_kAppleBind,
            BindPhone_kWeworkBind,
            BindPhone_kInputChange,
            BindPhone_kSetProfile,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetBindPhoneAction {
    }

    /**
     * 重置密码 领域
     */
    //状态定义
    public static final int ResetPassword_kStateResetSuc = 1;

    /**
     * The only listed reset-password state is 1. No value stands for "not yet reset", so lint
     * reports 0 or any other number.
     */
    @IntDef({
            ResetPassword_kStateResetSuc
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetResetPasswordState {
    }

    //行为定义
    public static final int ResetPassword_kConfirmAction = 0;
    /**
     * The reset-password actions run from 0 to 6, and 0 is a real action. A default-initialized
     * int field therefore reads as the confirm action rather than as "no action".
     */
    public static final int ResetPassword_kCheckPhoneNumber = 1;
    public static final int ResetPassword_kCheckSmsCode = 2;
    public static final int ResetPassword_kGetSmsCode = 3;
    public static final int ResetPassword_kInputChange = 4;
    public static final int ResetPassword_kActionCancelTCaptcha = 5;
    public static final int ResetPassword_kActionGetVoiceCode = 6;

    @IntDef({
            ResetPassword_kConfirmAction,
            ResetPassword_kCheckPhoneNumber,
            ResetPassword_kCheckSmsCode,
            ResetPassword_kGetSmsCode,
            ResetPassword_kInputChange,
            ResetPassword_kActionCancelTCaptcha,
            ResetPassword_kActionGetVoiceCode,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetResetPasswordAction {
    }

    /**
     * 绑定微信领域
     */
    //行为定义
    public static final int BindWechat_kBind = 1;
    /**
     * The bind-wechat actions are 1 to 3. The input-change action here is 2, whereas in the
     * bind-phone group the same action name is 4, so numbers cannot be shared between the two
     * screens.
     */
    public static final int BindWechat_kInputChange = 2;
    public static final int BindWechat_kSetProfile = 3;

    @IntDef({
            BindWechat_kBind,
            BindWechat_kInputChange,
            BindWechat_kSetProfile
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetBindWechatAction {
    }

    /**
     * 密码输入领域
     */
    //行为定义
    public static final int PasswordInput_kPasswordChange = 1;
    /**
     * These two password-field actions, 1 and 2, make up the smallest action group in this class.
     */
    public static final int PasswordInput_kShowPassword = 2;

    @IntDef({
            PasswordInput_kPasswordChange,
            PasswordInput_kShowPassword
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPasswordInputAction {
    }

    /**
     * 私有化域名输入领域
     */
    // 状态定义
    public static final int PrivateInputDomain_kStateNeedTicket = 1;
    /**
     * The three private-domain states are numbered 1 to 3 in the order they are declared. 0 is not
     * a listed state.
     */
    public static final int PrivateInputDomain_kStateAuthorizing = 2;
    public static final int PrivateInputDomain_kStateAuthed = 3;

    @IntDef({
            PrivateInputDomain_kStateNeedTicket,
            PrivateInputDomain_kStateAuthorizing,
            PrivateInputDomain_kStateAuthed,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateInputDomainState {
    }

    //行为定义
    public static final int PrivateInputDomain_kAttachParam = 0;
    /**
     * The private-domain actions cover every int from 0 to 10. Index 0 is the attach-parameter
     * action, and indices 8 to 10 add the scan and authorization actions after the three captcha
     * outcomes at 5, 6 and 7.
     */
    public static final int PrivateInputDomain_kInputChange = 1;
    public static final int PrivateInputDomain_kCommit = 2;
    public static final int PrivateInputDomain_kManualSetServer = 3;
    public static final int PrivateInputDomain_kBack = 4;
    public static final int PrivateInputDomain_kCaptchaSuccess = 5;
    public static final int PrivateInputDomain_kCaptchaError = 6;
    public static final int PrivateInputDomain_kCaptchaCancel = 7;
    public static final int PrivateInputDomain_kScanCodePriVate = 8;
    public static final int PrivateInputDomain_kWeworkAuthorize = 9;
    public static final int PrivateInputDomain_kWeworkAuthorizeError = 10;


    /**
     * All eleven constants from 0 to 10 appear here. A new action numbered 11 must be appended to
     * this list as well, or lint reports its uses.
     */
    @IntDef({
            PrivateInputDomain_kAttachParam,
            PrivateInputDomain_kInputChange,
            PrivateInputDomain_kCommit,
            PrivateInputDomain_kManualSetServer,
            PrivateInputDomain_kBack,
            PrivateInputDomain_kCaptchaSuccess,
            PrivateInputDomain_kCaptchaError,
            PrivateInputDomain_kCaptchaCancel,
            PrivateInputDomain_kScanCodePriVate,
            PrivateInputDomain_kWeworkAuthorize,
            PrivateInputDomain_kWeworkAuthorizeError

    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateInputDomainAction {
    }

    //鉴权结果
    public static final int PrivateInputDomain_kAuthSuccess = 0;
    /**
     * The authorization results run from 0 to 6, and 0 means success. A result field that is never
     * assigned keeps Java's default 0 and so carries the success code.
     */
    public static final int PrivateInputDomain_kAuthFailed = 1;
    public static final int PrivateInputDomain_kAuthCancel = 2;
    public static final int PrivateInputDomain_kAuthNotInstall = 3;
    public static final int PrivateInputDomain_kAuthAuthNotSupport = 4;
    public static final int PrivateInputDomain_kAuth3rdNotInstalled = 5;
    public static final int PrivateInputDomain_kAuthUserNotIn3rdAppRange = 6;

    /**
     * The list covers the full 0 to 6 range, so any result outside it, for example a negative
     * number, is reported by lint at annotated sites.
     */
    @IntDef({
            PrivateInputDomain_kAuthSuccess,
            PrivateInputDomain_kAuthFailed,
            PrivateInputDomain_kAuthCancel,
            PrivateInputDomain_kAuthNotInstall,
            PrivateInputDomain_kAuthAuthNotSupport,
            PrivateInputDomain_kAuth3rdNotInstalled,
            PrivateInputDomain_kAuthUserNotIn3rdAppRange,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateInputDomainAuthResult {
    }

    /**
     * 手机号输入领域
     */
    //行为定义
    public static final int PhoneInput_kActionCheckInput = 1;
    /**
     * The phone-input actions are 1 to 3. Clearing input is 2 here, but in the account group the
     * clear action is 5 and in the SMS-code group it is 3.
     */
    public static final int PhoneInput_kActionClearInput = 2;
    public static final int PhoneInput_kActionQueryDefaultCountryCode = 3;

    @IntDef({
            PhoneInput_kActionCheckInput,
            PhoneInput_kActionClearInput,
            PhoneInput_kActionQueryDefaultCountryCode,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPhoneInputAction {
    }

    /**
     * 注册
     */
    public static final int Register_kActionRegister = 1;
    /**
     * The register actions run from 1 to 5. The two protocol checkbox actions are 4 and 5, after
     * register, input change and area-code change.
     */
    public static final int Register_kInputChange = 2;
    public static final int Register_kAreaCodeChange = 3;
    public static final int Register_kCheckSoftProtocol = 4;
    public static final int Register_kCheckPrivateProtocol = 5;

    @IntDef({
            Register_kActionRegister,
            Register_kInputChange,
            Register_kAreaCodeChange,
            Register_kCheckSoftProtocol,
            Register_kCheckPrivateProtocol,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRegisterAction {
    }

    /**
     * 注册设置密码页
     */
    //页面来源
    public static final int RegisterSetPassword_kPageRegister = 0;
    /**
     * The page-source codes start at 0 with the register page. An uninitialized source value is
     * therefore read as having come from registration.
     */
    public static final int RegisterSetPassword_kPageSmsCodeLogin = 1;
    public static final int RegisterSetPassword_kPageSelectLogin = 2;

    @IntDef({
            RegisterSetPassword_kPageRegister,
            RegisterSetPassword_kPageSmsCodeLogin,
            RegisterSetPassword_kPageSelectLogin
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRegisterSetPasswordPageFrom {
    }

    //行为定义
    public static final int RegisterSetPassword_kActionSetPassword = 1;
    /**
     * The set-password actions are 1 to 3. The init action has the highest number, 3, even though
     * it is not the first action in the list order.
     */
    public static final int RegisterSetPassword_kInputChange = 2;
    public static final int RegisterSetPassword_kInit = 3;

    @IntDef({
            RegisterSetPassword_kActionSetPassword,
            RegisterSetPassword_kInputChange,
            RegisterSetPassword_kInit,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRegisterSetPasswordAction {
    }

    /**
     * 登录方式选择领域
     */
    //账号状态定义
    public static final int SelectLogin_kTypeStateNone = 0;
    /**
     * These selection states are 0 to 2. SelectLogin_kTypeNone below is also 0, and only the
     * different annotation types keep the two meanings apart, and only at lint time.
     */
    public static final int SelectLogin_kTypePersonal = 1;
    public static final int SelectLogin_kTypeCompany = 2;

    @IntDef({
            SelectLogin_kTypeStateNone,
            SelectLogin_kTypePersonal,
            SelectLogin_kTypeCompany,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSelectLoginState {
    }

    // 行为
    public static final int SelectLogin_kActionConfirmLogin = 1;

    @IntDef({
            SelectLogin_kActionConfirmLogin,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSelectLoginAction {
    }

    //账号类型定义
    public static final int SelectLogin_kTypeNone = 0;
    /**
     * The account-status codes are 0 to 3, and 0 is the empty case before any status is known.
     */
    public static final int SelectLogin_kTypeNormal = 1;      //账号正常
    public static final int SelectLogin_kTypeOverdue = 2;     //套餐过期
    public static final int SelectLogin_kTypeForbidden = 3;   //账号被禁止使用

    @IntDef({
            SelectLogin_kTypeNone,
            SelectLogin_kTypeNormal,
            SelectLogin_kTypeOverdue,
            SelectLogin_kTypeForbidden,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSelectLoginAccountType {
    }

    //套餐类型定义
    public static final int SelectLogin_kTypePersonalFree = 0;        //私人免费版
    /**
     * The package codes are not contiguous: 0, 1, 2, 15 and 11. A range test such as value <= 2
     * would leave out 11 and 15, so compare against each constant instead. The numbers 11 and 15
     * also equal Profile_kAccountTeam and Profile_kAccountEnterpriseFree.
     */
    public static final int SelectLogin_kTypePersonalPay = 1;         //私人付费版
    public static final int SelectLogin_kTypeFirm = 2;               //企业版
    public static final int SelectLogin_kTypeFirmFree = 15;            // 企业免费版
    public static final int SelectLogin_kTypeGroup = 11;              //集团版

    @IntDef({
            SelectLogin_kTypePersonalFree,
            SelectLogin_kTypePersonalPay,
            SelectLogin_kTypeFirm,
            SelectLogin_kTypeFirmFree,
            SelectLogin_kTypeGroup,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSelectLoginPayType {
    }

    /**
     * 服务器配置域
     */

    public static final int ServerConfig_kInputChange = 0;
    /**
     * The server-config actions run from 0 to 3. Input change is 0, so an unassigned action field
     * matches it.
     */
    public static final int ServerConfig_kInputDomain = 1;
    public static final int ServerConfig_kBack = 2;
    public static final int ServerConfig_kCommit = 3;

    @IntDef({
            ServerConfig_kInputChange,
            ServerConfig_kInputDomain,
            ServerConfig_kBack,
            ServerConfig_kCommit
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetServerConfigAction {
    }

    /**
     * 验证码登录
     */
    //行为定义
    public static final int SmsCodeLogin_kActionLoginSmsCode = 1;
    /**
     * The SMS-login actions are 1 to 4. The number 2 switches to register here, while in the
     * account group register is 1.
     */
    public static final int SmsCodeLogin_kActionToRegister = 2;
    public static final int SmsCodeLogin_kActionToPasswordLogin = 3;
    public static final int SmsCodeLogin_kInputChange = 4;

    @IntDef({
            SmsCodeLogin_kActionLoginSmsCode,
            SmsCodeLogin_kActionToRegister,
            SmsCodeLogin_kActionToPasswordLogin,
            SmsCodeLogin_kInputChange
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSmsCodeLoginAction {
    }

    /**
     * 验证码输入领域
     */
    //一些页面定义
    public static final int SmsCode_kPageForgetPassword = 1;
    /**
     * Only two page codes exist, 1 and 2. A value of 0 is outside the list and is reported by
     * lint.
     */
    public static final int SmsCode_kPageProfileModifyPW = 2;

    @IntDef({
            SmsCode_kPageForgetPassword,
            SmsCode_kPageProfileModifyPW,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSmsCodeFromPage {
    }

    //一些业务类型定义,业务需要注意拓展，不要有冲突
    public static final int SmsCode_kTypeRegister = 1;                //注册短信验证码
    /**
     * The business types are 1 to 8, then 16 and 17, then 18, which leaves 9 to 15 unused in this
     * group. A new type must take a number that no constant here already holds, for example 19 or
     * one from the gap.
     */
    public static final int SmsCode_kTypeLogin = 2;                  //登录短信验证码
    public static final int SmsCode_kTypeResetPassword = 3;           //重设密码
    public static final int SmsCode_kTypeWechatBind = 4;
    public static final int SmsCode_kTypeWechatChangeBind = 5;
    public static final int SmsCode_kTypeMailBind = 6;
    public static final int SmsCode_kTypeMailChangBind = 7;
    public static final int SmsCode_kTypeGuestJoin = 8;

    public static final int SmsCode_kTypeGoogleLogin = 16;
    public static final int SmsCode_kTypeAppleLogin = 17;

    public static final int SmsCode_kTypeWeworkBind = 18;

    /**
     * The list holds exactly the eleven business types declared above. A type added above must be
     * appended here too, or lint reports it at annotated sites.
     */
    @IntDef({
            SmsCode_kTypeRegister,
            SmsCode_kTypeLogin,
            SmsCode_kTypeResetPassword,
            SmsCode_kTypeWechatBind,
            SmsCode_kTypeWechatChangeBind,
            SmsCode_kTypeMailBind,
            SmsCode_kTypeMailChangBind,
            SmsCode_kTypeGuestJoin,
            SmsCode_kTypeGoogleLogin,
            SmsCode_kTypeAppleLogin,
            SmsCode_kTypeWeworkBind
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSmsCodeBusinessType {
    }

    //状态定义
    public static final int SmsCode_kStateSmsNeedTicket = 1;
    /**
     * The two SMS-code states are 1 and 2, in declaration order. 0 has no meaning in this group.
     */
    public static final int SmsCode_kStateCheckFinish = 2;

    @IntDef({
            SmsCode_kStateSmsNeedTicket,
            SmsCode_kStateCheckFinish
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSmsCodeState {
    }

    //行为定义
    public static final int SmsCode_kActionGetSmsCode = 1;
    /**
     * The SMS-code actions are 1 to 5. The captcha-cancel and voice-code actions are 4 and 5 here
     * but 5 and 6 in the reset-password group, so same-named actions cannot be passed between the
     * two.
     */
    public static final int SmsCode_kActionCheckInput = 2;
    public static final int SmsCode_kActionClearInput = 3;
    public static final int SmsCode_kActionCancelTCaptcha = 4;
    public static final int SmsCode_kActionGetVoiceCode = 5;

    @IntDef({
            SmsCode_kActionGetSmsCode,
            SmsCode_kActionCheckInput,
            SmsCode_kActionClearInput,
            SmsCode_kActionCancelTCaptcha,
            SmsCode_kActionGetVoiceCode,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSmsCodeAction {
    }

    /**
     * SSO输入Email领域
     */
    //行为定义
    public static final int SSOInputEmail_kAttachParam = 0;
    /**
     * The email-step actions are 0 to 5. The domain-step group below uses the same numbers,
     * pairing index 2 here with the opposite index-2 action there.
     */
    public static final int SSOInputEmail_kInputChange = 1;
    public static final int SSOInputEmail_kIKnowDomain = 2;
    public static final int SSOInputEmail_kBack = 3;
    public static final int SSOInputEmail_kCommit = 4;
    public static final int SSOInputEmail_kSSOHelp = 5;

    @IntDef({
            SSOInputEmail_kAttachParam,
            SSOInputEmail_kInputChange,
            SSOInputEmail_kIKnowDomain,
            SSOInputEmail_kBack,
            SSOInputEmail_kCommit,
            SSOInputEmail_kSSOHelp,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSSOInputEmailAction {
    }

    /**
     * SSO输入域名领域
     */
    //行为定义
    public static final int SSOInputDomain_kAttachParam = 0;
    /**
     * These values mirror the email step above: attach-parameter 0, input change 1, back 3, commit
     * 4 and help 5. Only the meaning of 2 differs between the two steps.
     */
    public static final int SSOInputDomain_kInputChange = 1;
    public static final int SSOInputDomain_kIDontKnowDomain = 2;
    public static final int SSOInputDomain_kBack = 3;
    public static final int SSOInputDomain_kCommit = 4;
    public static final int SSOInputDomain_kSSOHelp = 5;

    @IntDef({
            SSOInputDomain_kAttachParam,
            SSOInputDomain_kInputChange,
            SSOInputDomain_kIDontKnowDomain,
            SSOInputDomain_kBack,
            SSOInputDomain_kCommit,
            SSOInputDomain_kSSOHelp,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSSOInputDomainAction {
    }

    /**
     * Profile领域
     */
    //行为定义
    public static final int Profile_kAccountCenterClick = 9;
    /**
     * The profile actions are declared out of numeric order, and some names share a number:
     * AccountCenterClick and CheckUpdate are both 9, TuCaoClick and PracticeCenter are both 11,
     * and another pair is 13. Java rejects two case labels with the same constant, so a switch can
     * give each shared number only one branch.
     */
    public static final int Profile_kUpgradeToVipClick = 2;
    public static final int Profile_kShareToOtherClick = 6;
    public static final int Profile_kWechatClick = 5;
    public static final int Profile_kEmailClick = 4;
    public static final int Profile_kPhoneClick = 3;
    public static final int Profile_kHeaderClick = 1;
    public static final int Profile_kProfileInit = 0;
    public static final int Profile_kLogoutClick = 12;
    public static final int Profile_kTuCaoClick = 11;
    public static final int Profile_kAboutUsClick = 10;
    public static final int Profile_kSettingClick = 8;
    public static final int Profile_kPasswordClick = 7;
    public static final int Profile_kCheckUpdate = 9;
    public static final int Profile_kProfileCheckUpdate = 16;
    public static final int Profile_kProfileFeedbackClick = 17;
    public static final int Profile_kResetAvatar = 19;
    public static final int Profile_kPracticeCenter = 11;
    public static final int Profile_kQueryWechatBindUrl = 15;
    public static final int Profile_kWebAccountCenter = 13;
    public static final int Profile_kBindWechat = 13;
    public static final int Profile_kSwitchIdentity = 21;
    public static final int Profile_kNickNameClick = 14;
    public static final int Profile_kPersonalMeetingIdClick = 20;
    public static final int Profile_kPracticeCenterClick = 22;
    public static final int Profile_kMessageCenterClick = 23;
    public static final int Profile_kLanguage = 18;

    /**
     * Besides the actions above, this list also names three cell-type constants from below, with
     * values 16, 14 and 15. Those numbers already belong to actions, so the accepted set stays
     * exactly every int from 0 to 23.
     */
    @IntDef({
            Profile_kAccountCenterClick,
            Profile_kUpgradeToVipClick,
            Profile_kShareToOtherClick,
            Profile_kWechatClick,
            Profile_kEmailClick,
            Profile_kPhoneClick,
            Profile_kHeaderClick,
            Profile_kProfileInit,
            Profile_kLogoutClick,
            Profile_kTuCaoClick,
            Profile_kAboutUsClick,
            Profile_kSettingClick,
            Profile_kPasswordClick,
            Profile_kCheckUpdate,
            Profile_kProfileCheckUpdate,
            Profile_kSwitchidentity,
            Profile_kProfileFeedbackClick,
            Profile_kResetAvatar,
            Profile_kPersonalMeetingId,
            Profile_kPracticeCenter,
            Profile_kQueryWechatBindUrl,
            Profile_kWebAccountCenter,
            Profile_kBindWechat,
            Profile_kSwitchIdentity,
            Profile_kNickNameClick,
            Profile_kPersonalMeetingIdClick,
            Profile_kPracticeCenterClick,
            Profile_kMessageCenterClick,
            Profile_kMessageCenter,
            Profile_kLanguage,
    })


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileAction {
    }

    /**
     * The login-type codes run without gaps from 1 (password) to 7. 0 is not a listed login type.
     */
    public static final int Profile_kLoginTypePassword = 1;
    public static final int Profile_kLoginTypeSms = 2;
    public static final int Profile_kLoginTypeWechat = 3;
    public static final int Profile_kLoginTypeWework = 4;
    public static final int Profile_kLoginTypeGoogle = 5;
    public static final int Profile_kLoginTypeApple = 6;
    public static final int Profile_kLoginTypeSSO = 7;

    /**
     * The list holds all seven login types, so an unknown or zero login type is reported by lint
     * at annotated sites.
     */
    @IntDef({
            Profile_kLoginTypePassword,
            Profile_kLoginTypeSms,
            Profile_kLoginTypeWechat,
            Profile_kLoginTypeWework,
            Profile_kLoginTypeGoogle,
            Profile_kLoginTypeApple,
            Profile_kLoginTypeSSO,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileLoginType {
    }

    //基础资源类型定义
    public static final int Profile_kIconPassword = 3;
    public static final int Profile_kIconSetting = 4;
    public static final int Profile_kIconAccountCenter = 5;
    public static final int Profile_kIconAboutus = 6;
    public static final int Profile_kIconFeedback = 7;
    public static final int Profile_kIconCheckUpdate = 8;
    public static final int Profile_kIconTucao = 9;
    public static final int Profile_kIconNone = 0;
    public static final int Profile_kIconNew = 1;
    public static final int Profile_kIconFree = 2;
    public static final int Profile_kIconWechat = 2;
    public static final int Profile_kIconEmail = 1;

    /**
     * The list collects the values 0 to 9. The shared numbers 1 and 2 each count once in the set,
     * however many names point at them.
     */
    @IntDef({
            Profile_kIconPassword,
            Profile_kIconSetting,
            Profile_kIconAccountCenter,
            Profile_kIconAboutus,
            Profile_kIconFeedback,
            Profile_kIconCheckUpdate,
            Profile_kIconTucao,
            Profile_kIconNone,
            Profile_kIconNew,
            Profile_kIconFree,
            Profile_kIconWechat,
            Profile_kIconEmail,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileResourceIcon {
    }

    //提示图标定义
    @IntDef({
            // The tip-icon set reuses three resource-icon constants, 0, 1 and 2. A tip value is
            // therefore always also a valid @wemeetProfileResourceIcon value.
            Profile_kIconNone,
            Profile_kIconNew,
            Profile_kIconFree,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileTipIcon {
    }

    //单元格类型定义
    public static final int Profile_kPhone = 1;
    /**
     * The cell-type numbers from 0 to 16 are shared across three annotation sets: cell type,
     * account type and header-icon type. Many numbers carry several names. For example, 1 is
     * Phone, AccountProfession and TypeDefault, and 15 is both MessageCenter and
     * AccountEnterpriseFree.
     */
    public static final int Profile_kEmail = 2;
    public static final int Profile_kPassword = 5;
    public static final int Profile_kSetting = 6;
    public static final int Profile_kAboutus = 7;
    public static final int Profile_kPersonalMeetingId = 14;
    public static final int Profile_kLine = 0;
    public static final int Profile_kAccountProfession = 1;
    public static final int Profile_kAccountEnterprise = 2;
    public static final int Profile_kAccountFree = 0;
    public static final int Profile_kShareToOther = 4;
    public static final int Profile_kHelpCenter = 12;
    public static final int Profile_kWechat = 3;
    public static final int Profile_kTucao = 10;
    public static final int Profile_kFeedBack = 8;
    public static final int Profile_kMessageCenter = 15;
    public static final int Profile_kTypeWechat = 2;
    public static final int Profile_kAccountTeam = 11;
    public static final int Profile_kTypeDefault = 1;
    public static final int Profile_kSwitchidentity = 16;
    public static final int Profile_kAccountEnterpriseFree = 15;

    /**
     * Because names share values, the cell-type set is simply 0 to 8, 10 to 12, and 14 to 16. 9
     * and 13 are the only numbers in that range that are not accepted.
     */
    @IntDef({
            Profile_kPhone,
            Profile_kEmail,
            Profile_kPassword,
            Profile_kSetting,
            Profile_kAboutus,
            Profile_kPersonalMeetingId,
            Profile_kLine,
            Profile_kAccountProfession,
            Profile_kAccountEnterprise,
            Profile_kAccountFree,
            Profile_kShareToOther,
            Profile_kHelpCenter,
            Profile_kWechat,
            Profile_kTucao,
            Profile_kFeedBack,
            Profile_kMessageCenter,
            Profile_kTypeWechat,
            Profile_kAccountTeam,
            Profile_kTypeDefault,
            Profile_kSwitchidentity,
            Profile_kAccountEnterpriseFree

    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileCellType {
    }

    //账号类型定义
    @IntDef({
            // The account-type subset is {0, 1, 2, 11, 15}, taken from the cell constants. Team is
            // 11 and enterprise-free is 15, matching the gaps in the package codes above.
            Profile_kAccountFree,
            Profile_kAccountProfession,
            Profile_kAccountEnterprise,
            Profile_kAccountTeam,
            Profile_kAccountEnterpriseFree,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileAccountType {
    }

    //头像类型定义
    @IntDef({
            // The header-icon type accepts only 1 (default) and 2. Both numbers also stand for the
            // phone and email cells.
            Profile_kTypeDefault,
            Profile_kTypeWechat,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileHeaderIconType {
    }

    //状态定义
    public static final int Profile_kStateCompleted = 1;
    /**
     * The profile states are 0 to 2, and 0 is the none state. A fresh int field therefore already
     * reads as "none".
     */
    public static final int Profile_kStateNone = 0;
    public static final int Profile_kStateWalterWall = 2;

    @IntDef({
            Profile_kStateCompleted,
            Profile_kStateNone,
            Profile_kStateWalterWall,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileState {
    }

    /**
     * ShortProfile领域
     */
    //行为定义
    public static final int ShortProfile_kSetProfile = 0;
    /**
     * The short-profile actions have aliases: DelAccount and DeleteAccount are both 4,
     * UpgradeToVipClick and NickName are both 2, and SwitchHeadIcon and VipType are both 3. The
     * whole group spans only 0 to 5.
     */
    public static final int ShortProfile_kNickNameClick = 1;
    public static final int ShortProfile_kUpgradeToVipClick = 2;
    public static final int ShortProfile_kDelAccount = 4;
    public static final int ShortProfile_kAvatarClick = 5;
    public static final int ShortProfile_kSwitchHeadIcon = 3;
    public static final int ShortProfile_kDeleteAccount = 4;
    public static final int ShortProfile_kNickName = 2;
    public static final int ShortProfile_kVipType = 3;

    /**
     * Nine names appear here but they yield only the six values 0 to 5, because the aliased pairs
     * collapse into one value each.
     */
    @IntDef({
            ShortProfile_kSetProfile,
            ShortProfile_kNickNameClick,
            ShortProfile_kUpgradeToVipClick,
            ShortProfile_kDelAccount,
            ShortProfile_kAvatarClick,
            ShortProfile_kSwitchHeadIcon,
            ShortProfile_kDeleteAccount,
            ShortProfile_kNickName,
            ShortProfile_kVipType,

    })


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShortProfileAction {
    }

    //领域内类型定义
    public static final int ShortProfile_kPhone = 1;
    /**
     * This short-profile cell set is just 0 and 1, the same two numbers used by the full profile
     * cells Line and Phone.
     */
    public static final int ShortProfile_kLine = 0;

    @IntDef({
            ShortProfile_kPhone,
            ShortProfile_kLine,

    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetShortProfileCellType {
    }

    /**
     * ProfileNickName领域
     */
    //行为定义
    public static final int ProfileNickName_kSetProfile = 0;
    /**
     * The nickname screen accepts 0 (set profile) and 1 (set nickname), so any other number is
     * reported by lint.
     */
    public static final int ProfileNickName_kSetNickName = 1;

    @IntDef({
            ProfileNickName_kSetProfile,
            ProfileNickName_kSetNickName,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileNickNameAction {
    }

    /**
     * ProfileEmail领域
     */
    //行为定义
    public static final int ProfileEmail_kSetProfile = 0;
    /**
     * The email-edit actions run from 0 to 4. Sending the verify code (2) sits between the format
     * check (1) and setting the email (3).
     */
    public static final int ProfileEmail_kCheckEmailFormat = 1;
    public static final int ProfileEmail_kSendVerifyCode = 2;
    public static final int ProfileEmail_kSetEmail = 3;
    public static final int ProfileEmail_kCancelSetEmail = 4;

    @IntDef({
            ProfileEmail_kSetProfile,
            ProfileEmail_kCheckEmailFormat,
            ProfileEmail_kSendVerifyCode,
            ProfileEmail_kSetEmail,
            ProfileEmail_kCancelSetEmail,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileEmailAction {
    }

    //结果定义
    public static final int ProfileEmail_kSetEmailSuccess = 0;
    /**
     * The email result uses 0 for success, 1 for failure and 2 for cancel. A default-initialized
     * result field therefore reads as success.
     */
    public static final int ProfileEmail_kSetEmailFail = 1;
    public static final int ProfileEmail_kSetEmailCancel = 2;

    @IntDef({
            ProfileEmail_kSetEmailSuccess,
            ProfileEmail_kSetEmailFail,
            ProfileEmail_kSetEmailCancel,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileEmailResult {
    }

    /**
     * ProfileUnbindWechat领域
     */
    //行为定义
    public static final int ProfileUnbindWechat_kSetProfile = 0;
    /**
     * The unbind screen mirrors the nickname screen's numbering: 0 sets the profile and 1 performs
     * the unbind.
     */
    public static final int ProfileUnbindWechat_kUnbindWechat = 1;

    @IntDef({
            ProfileUnbindWechat_kSetProfile,
            ProfileUnbindWechat_kUnbindWechat,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileUnbindWechatAction {
    }

    /**
     * 实名验证领域
     */
    //行为定义
    public static final int ProfileAuthentication_kSetProfile = 0;
    /**
     * The verification screen uses the same pair of numbers: 0 sets the profile and 1 moves to the
     * next step.
     */
    public static final int ProfileAuthentication_kGoNext = 1;

    @IntDef({
            ProfileAuthentication_kSetProfile,
            ProfileAuthentication_kGoNext,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProfileAuthenticationAction {
    }

    /**
     * Authorize领域
     */

    //状态定义
    public static final int Authorize_kStateNone = 1;
    /**
     * The authorize states start at 1 for none, not at 0, and run to 8. The last constant breaks
     * the Authorize_kState naming prefix but is still listed in the set.
     */
    public static final int Authorize_kStateAuthorized = 2;
    public static final int Authorize_kStateAuthing = 3;
    public static final int Authorize_kStateUnauthorized = 4;
    public static final int Authorize_kStateOffline = 5;
    public static final int Authorize_kStateAuthFailed = 6;
    public static final int Authorize_kStateReAuthing = 7;
    public static final int Authorize_kAuthStateCancelAuth = 8;

    @IntDef({
            Authorize_kStateNone,
            Authorize_kStateAuthorized,
            Authorize_kStateAuthing,
            Authorize_kStateUnauthorized,
            Authorize_kStateOffline,
            Authorize_kStateAuthFailed,
            Authorize_kStateReAuthing,
            Authorize_kAuthStateCancelAuth,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeState {
    }

    // 鉴权授权类型
    @IntDef({
            // This set holds 0 plus the two aliases below, which equal 1 and 2. Forward references
            // are allowed here because all three are constant expressions.
            kAuthTypeNone,
            kAuthTypeWeWork,
            kAuthTypePasswordAccount,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthType {
    }

    /**
     * Only the zero value of this pair is defined on its own.
     */
    public static final int kAuthTypeNone = 0;
    public static final int Authorize_kAuthTypeUser = 1;
    public static final int Authorize_kAuthTypeVisitor = 2;
    /**
     * The two k-prefixed aliases are defined in terms of the Authorize_ user and visitor types, so
     * they are 1 and 2 and remain compile-time constants usable as case labels. Renumbering the
     * user or visitor type moves the matching alias with it.
     */
    public static final int kAuthTypeWeWork = Authorize_kAuthTypeUser;
    public static final int kAuthTypePasswordAccount = Authorize_kAuthTypeVisitor;

    @IntDef({
            Authorize_kAuthTypeUser,
            Authorize_kAuthTypeVisitor,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeAuthType {
    }

    //授权相关结果
    public static final int Authorize_kResultSuccess = 2;
    /**
     * The result codes are sparse: 2, 5008, 5009 and 10000. Success is 2, not 0. Test them with ==
     * against each constant, because any range or ordering test would match numbers that have no
     * meaning here.
     */
    public static final int Authorize_kResultNetworkError = 5008;
    public static final int Authorize_kResultInstanceConflict = 5009;
    public static final int Authorize_kResultFailed = 10000;

    @IntDef({
            Authorize_kResultSuccess,
            Authorize_kResultNetworkError,
            Authorize_kResultInstanceConflict,
            Authorize_kResultFailed,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeResult {
    }

    //事件优先级
    public static final int Authorize_kEventFirstPriority = 1;
    /**
     * The priorities increase by one from 1 to 13 in the order they are declared. Inserting a new
     * level in the middle means renumbering every constant after it and keeping this order in the
     * list below.
     */
    public static final int Authorize_kEventConfirmWechatBindPriority = 2;
    public static final int Authorize_kEventCheckSmsCodePriority = 3;
    public static final int Authorize_kEventResetPasswordLoginPriority = 4;
    public static final int Authorize_kEventSelectAccountLoginPriority = 5;
    public static final int Authorize_kEventWechatBindPriority = 6;
    public static final int Authorize_kEventAccountLoginPriority = 7;
    public static final int Authorize_kEventSmsCodeLoginPriority = 8;
    public static final int Authorize_kEventLoginPriority = 9;
    public static final int Authorize_kEventMainPriority = 10;
    public static final int Authorize_kEventCommonPriority = 11;
    public static final int Authorize_kEventDefaultPriority = 12;
    public static final int Authorize_kEventApplicationPriority = 13;

    @IntDef({
            Authorize_kEventFirstPriority,
            Authorize_kEventConfirmWechatBindPriority,
            Authorize_kEventCheckSmsCodePriority,
            Authorize_kEventResetPasswordLoginPriority,
            Authorize_kEventSelectAccountLoginPriority,
            Authorize_kEventWechatBindPriority,
            Authorize_kEventAccountLoginPriority,
            Authorize_kEventSmsCodeLoginPriority,
            Authorize_kEventLoginPriority,
            Authorize_kEventMainPriority,
            Authorize_kEventCommonPriority,
            Authorize_kEventDefaultPriority,
            Authorize_kEventApplicationPriority,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAuthorizeEventPriority {
    }

    /**
     * Switch identity 领域
     */
    //结果定义
    public static final int SwitchIdentity_kSwitchIdentitySuccess = 0;    //切换身份结果成功
    /**
     * The only listed switch-identity result is 0, for success. Any nonzero value is outside this
     * set and is reported by lint.
     */
    @IntDef({
            SwitchIdentity_kSwitchIdentitySuccess,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSwitchIdentityResult {
    }

    /**
     * 设置sever输入域
     */
    //输入域定义
    public static final int SeverInput_kTypeInternalIP = 1;
    /**
     * The four server-input field types are 1 to 4: internal address and port first, then external
     * address and port.
     */
    public static final int SeverInput_kTypeInternalPort = 2;
    public static final int SeverInput_kTypeExternalIP = 3;
    public static final int SeverInput_kTypeExternalPort = 4;

    @IntDef({
            SeverInput_kTypeInternalIP,
            SeverInput_kTypeInternalPort,
            SeverInput_kTypeExternalIP,
            SeverInput_kTypeExternalPort,
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSeverInputInputType {
    }

    /**
     * 通用输入域定义
     */
    public static final int Input_kTypePhone = 1;
    /**
     * The shared input-field types run from 1 to 5. 0 is not a listed type.
     */
    public static final int Input_kTypeSmsCode = 2;
    public static final int Input_kTypePassword = 3;
    public static final int Input_kTypeArea = 4;
    public static final int Input_kTypeName = 5;

    /**
     * This list closes the class. A new input type must be declared above and appended here, or
     * lint reports it at every annotated site.
     */
    @IntDef({
            Input_kTypePhone,
            Input_kTypeSmsCode,
            Input_kTypePassword,
            Input_kTypeArea,
            Input_kTypeName,

    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInputInputType {
    }

}
