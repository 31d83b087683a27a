/*
 * Defines int constants in blocks headed by a view-model name, followed by one empty
 * source-retention annotation type per block. Each constant name joins its block prefix and a key
 * with an underscore. Each value is a distinct number from 280009 to 280309, and values inside a
 * block run without gaps, while unused numbers separate blocks. Being static final ints with
 * constant initializers, the values are inlined into classes that read them at compile time, so
 * changing one needs those classes rebuilt. The file holds no state or methods and needs no call
 * order.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Blocks appear in case-sensitive alphabetical order of prefix, so SSOInputDomainVm precedes
 * SelectLoginVm. They are not in numeric order: BindPhoneVm holds the highest values, starting at
 * 280299, and CheckPhoneNumberVm after it starts at 280031. A new value must be checked against
 * every block, not just its neighbours, to stay unique.
 */
public class RProp {
    // AccountLoginVm
    public static final int AccountLoginVm_kTextTitle = 280009;
    /**
     * This block runs from 280009 to 280025 with no gap. 280026 to 280030 stay unused before
     * CheckPhoneNumberVm starts at 280031, so up to five keys could extend it without a collision.
     */
    public static final int AccountLoginVm_kTextGuideLogin = 280010;
    public static final int AccountLoginVm_kBtnLogin = 280011;
    public static final int AccountLoginVm_kTextGuideRegister = 280012;
    public static final int AccountLoginVm_kTextPassword = 280013;
    public static final int AccountLoginVm_kTextKeyPassword = 280014;
    public static final int AccountLoginVm_kTextPasswordHint = 280015;
    public static final int AccountLoginVm_kTextForgetPassword = 280016;
    public static final int AccountLoginVm_kBtnLoginEnable = 280017;
    /**
     * The same key suffix gets its own value in each block: kBtnClearVisible is 280018 here but
     * 280081 under PasswordInputVm. A reader must use the prefixed name of the block it means,
     * since the bare key does not identify a value.
     */
    public static final int AccountLoginVm_kBtnClearVisible = 280018;
    public static final int AccountLoginVm_kTextSavePassword = 280019;
    public static final int AccountLoginVm_kDefaultSavePassword = 280020;
    /**
     * kOpenUrl is 280021 here and 280189 under SmsCodeLoginVm. In the same way, kPasswordTextError
     * is 280022 here and 280082 under PasswordInputVm.
     */
    public static final int AccountLoginVm_kOpenUrl = 280021;
    public static final int AccountLoginVm_kPasswordTextError = 280022;
    public static final int AccountLoginVm_kBtnLoginInProgress = 280023;
    public static final int AccountLoginVm_kBtnRegisterVisible = 280024;
    public static final int AccountLoginVm_kBtnForgetPasswordVisible = 280025;

    // AuthorizeVm
    public static final int AuthorizeVm_kSchemeUrl = 280242;
    /**
     * These two values sit between SSOInputEmailVm, which ends at 280236, and
     * ProfileAuthenticationVm at 280249. That leaves 280237 to 280241 and 280244 to 280248 unused.
     */
    public static final int AuthorizeVm_kLogoImagePath = 280243;

    // BindPhoneVm
    public static final int BindPhoneVm_kTextTitle = 280299;
    /**
     * BindPhoneVm holds the top of the whole range, 280299 to 280309. Its keys that share names
     * with RegisterSetPasswordVm still get different values; kTextSoftProtocol, for example, is
     * 280304 here and 280114 there.
     */
    public static final int BindPhoneVm_kTextSubTitle = 280300;
    public static final int BindPhoneVm_kBtnConfirmText = 280301;
    public static final int BindPhoneVm_kBtnConfirmEnable = 280302;
    public static final int BindPhoneVm_kTextBottomTips = 280303;
    public static final int BindPhoneVm_kTextSoftProtocol = 280304;
    public static final int BindPhoneVm_kTextPrivateProtocol = 280305;
    public static final int BindPhoneVm_kTextAnd = 280306;
    public static final int BindPhoneVm_kTextSoftProtocolLink = 280307;
    public static final int BindPhoneVm_kTextPrivateProtocolLink = 280308;
    public static final int BindPhoneVm_kBtnConfirmInProgress = 280309;

    // CheckPhoneNumberVm
    public static final int CheckPhoneNumberVm_kTextTitle = 280031;
    public static final int CheckPhoneNumberVm_kBtnNextText = 280032;
    public static final int CheckPhoneNumberVm_kBtnNextEnable = 280033;
    /**
     * kEdPhoneErrorText is 280034 here and 280066 under PhoneInputVm, two separate constants
     * despite the matching key.
     */
    public static final int CheckPhoneNumberVm_kEdPhoneErrorText = 280034;

    // CheckSmsCodeVm
    public static final int CheckSmsCodeVm_kTextTitle = 280040;
    public static final int CheckSmsCodeVm_kTextPhone = 280041;
    public static final int CheckSmsCodeVm_kTextRetryEnable = 280042;
    public static final int CheckSmsCodeVm_kTextRetry = 280043;
    /**
     * kVoiceEntranceVisible is 280044 here and 280204 under SmsCodeVm.
     */
    public static final int CheckSmsCodeVm_kVoiceEntranceVisible = 280044;

    // ConfirmWechatBindingVm
    public static final int ConfirmWechatBindingVm_kTextTitle = 280051;
    public static final int ConfirmWechatBindingVm_kBtnConfirmText = 280052;
    public static final int ConfirmWechatBindingVm_kBtnConfirmInProgress = 280053;
    public static final int ConfirmWechatBindingVm_kBtnConfirmEnable = 280054;
    public static final int ConfirmWechatBindingVm_kTextInfo = 280055;
    public static final int ConfirmWechatBindingVm_kTextTips = 280056;

    // LoginVm
    public static final int LoginVm_kSchemeUrl = 280074;
    /**
     * Only two values, 280074 and 280075. kSchemeUrl also exists under AuthorizeVm as 280242, a
     * different number.
     */
    public static final int LoginVm_kAuthInfo = 280075;

    // PasswordInputVm
    public static final int PasswordInputVm_kBtnClearVisible = 280081;
    public static final int PasswordInputVm_kPasswordTextError = 280082;
    public static final int PasswordInputVm_kEdPasswordText = 280083;
    public static final int PasswordInputVm_kIsPasswordVisible = 280084;
    public static final int PasswordInputVm_kTitleOfPassword = 280085;
    public static final int PasswordInputVm_kTipsOfPassword = 280086;
    /**
     * PasswordInputVm spans 280081 to 280087. PhoneInputVm, listed after it, holds lower values,
     * 280062 to 280068, so file order says nothing about numeric order.
     */
    public static final int PasswordInputVm_kPlaceholderOfPassword = 280087;

    // PhoneInputVm
    public static final int PhoneInputVm_kKeyPhone = 280062;
    public static final int PhoneInputVm_kEdPhoneHint = 280063;
    public static final int PhoneInputVm_kTextArea = 280064;
    public static final int PhoneInputVm_kPhoneBtnClearVisible = 280065;
    public static final int PhoneInputVm_kEdPhoneErrorText = 280066;
    public static final int PhoneInputVm_kEdPhone = 280067;
    public static final int PhoneInputVm_kEdArea = 280068;

    // PrivateMainVm
    public static final int PrivateMainVm_kUiData = 280093;
    public static final int PrivateMainVm_kUiLoading = 280094;
    public static final int PrivateMainVm_kCommitButtonText = 280095;
    public static final int PrivateMainVm_kCommitButtonEnable = 280096;
    public static final int PrivateMainVm_kBackEnable = 280097;
    public static final int PrivateMainVm_kServerDomainData = 280098;
    public static final int PrivateMainVm_kPrivateMainSSOLogin = 280099;
    public static final int PrivateMainVm_kLoginLogo = 280100;
    public static final int PrivateMainVm_kOpenScanWebView = 280101;
    public static final int PrivateMainVm_kShowWeChatLoginBtn = 280102;
    public static final int PrivateMainVm_kResetSSOAuthCode = 280103;
    /**
     * PrivateMainVm has twelve values, 280093 to 280104, the last ending five below
     * RegisterSetPasswordVm's first value, 280110.
     */
    public static final int PrivateMainVm_kShowSettingServerManually = 280104;

    // ProfileAuthenticationVm
    public static final int ProfileAuthenticationVm_kUIData = 280249;

    // ProfileBaseVm
    public static final int ProfileBaseVm_kProfile = 280255;

    // ProfileEmailVm
    public static final int ProfileEmailVm_kVerifySecondsLeft = 280261;
    public static final int ProfileEmailVm_kUIData = 280262;
    public static final int ProfileEmailVm_kCodeSecondsLeft = 280263;
    public static final int ProfileEmailVm_kButtonResendString = 280264;
    public static final int ProfileEmailVm_kVerifyEmailOk = 280265;
    /**
     * Most Profile blocks spell the key kUIData, while PrivateMainVm, ResetPasswordVm and
     * ServerConfigVm spell it kUiData. These are separate constants, so a reference with the other
     * block's spelling does not compile.
     */
    public static final int ProfileEmailVm_kWndTitle = 280266;

    // ProfileNickNameVm
    public static final int ProfileNickNameVm_kUIData = 280272;

    // ProfileUnbindWechatVm
    public static final int ProfileUnbindWechatVm_kUIData = 280278;
    /**
     * Two values, 280278 and 280279. ProfileNickNameVm ends at 280272 just below and ProfileVm
     * starts at 280285 just above.
     */
    public static final int ProfileUnbindWechatVm_kWndTitle = 280279;

    // ProfileVm
    public static final int ProfileVm_kUIData = 280285;
    /**
     * ProfileVm takes 280285 and 280286. ShortProfileVm resumes at 280292.
     */
    public static final int ProfileVm_kWechatBindUrl = 280286;

    // RegisterSetPasswordVm
    public static final int RegisterSetPasswordVm_kTextTitle = 280110;
    public static final int RegisterSetPasswordVm_kBtnConfirmText = 280111;
    public static final int RegisterSetPasswordVm_kBtnConfirmEnable = 280112;
    public static final int RegisterSetPasswordVm_kTextBottomTips = 280113;
    public static final int RegisterSetPasswordVm_kTextSoftProtocol = 280114;
    public static final int RegisterSetPasswordVm_kTextPrivateProtocol = 280115;
    public static final int RegisterSetPasswordVm_kTextAnd = 280116;
    public static final int RegisterSetPasswordVm_kTextSoftProtocolLink = 280117;
    public static final int RegisterSetPasswordVm_kTextPrivateProtocolLink = 280118;
    public static final int RegisterSetPasswordVm_kBtnConfirmInProgress = 280119;
    public static final int RegisterSetPasswordVm_kTextName = 280120;
    public static final int RegisterSetPasswordVm_kPlaceHolderOfName = 280121;
    public static final int RegisterSetPasswordVm_kNameTextError = 280122;
    public static final int RegisterSetPasswordVm_kTipsOfName = 280123;
    public static final int RegisterSetPasswordVm_kNameClearVisible = 280124;
    /**
     * RegisterSetPasswordVm has sixteen values, 280110 to 280125. The name-related keys from
     * kTextName onward continue the same run after kBtnConfirmInProgress at 280119.
     */
    public static final int RegisterSetPasswordVm_kTitleOfName = 280125;

    // RegisterVm
    public static final int RegisterVm_kTextBack = 280131;
    public static final int RegisterVm_kTextTitle = 280132;
    public static final int RegisterVm_kBtnRegister = 280133;
    public static final int RegisterVm_kTextBottomTips = 280134;
    public static final int RegisterVm_kTextSoftProtocol = 280135;
    public static final int RegisterVm_kTextPrivateProtocol = 280136;
    public static final int RegisterVm_kTextJapaneseSoftProtocol = 280137;
    public static final int RegisterVm_kTextJapanesePrivateProtocol = 280138;
    public static final int RegisterVm_kIsOverseaVersion = 280139;
    public static final int RegisterVm_kOverseaProtocolTip = 280140;
    public static final int RegisterVm_kTextAnd = 280141;
    public static final int RegisterVm_kTextSoftProtocolLink = 280142;
    public static final int RegisterVm_kTextPrivateProtocolLink = 280143;
    public static final int RegisterVm_kTextJapaneseSoftProtocolLink = 280144;
    public static final int RegisterVm_kTextJapanesePrivateProtocolLink = 280145;
    /**
     * RegisterVm has eighteen values, 280131 to 280148, the largest block in the file.
     * kBtnRegisterEnable and kBtnRegisterInProgress follow kEnableExtraJapaneseLink as 280147 and
     * 280148.
     */
    public static final int RegisterVm_kEnableExtraJapaneseLink = 280146;
    public static final int RegisterVm_kBtnRegisterEnable = 280147;
    public static final int RegisterVm_kBtnRegisterInProgress = 280148;

    // ResetPasswordVm
    public static final int ResetPasswordVm_kBtnConfirmInProgress = 280154;
    public static final int ResetPasswordVm_kBtnConfirmEnable = 280155;
    /**
     * ResetPasswordVm has three values, 280154 to 280156, and SelectLoginVm starts at 280162.
     */
    public static final int ResetPasswordVm_kUiData = 280156;

    // SSOInputDomainVm
    public static final int SSOInputDomainVm_kDomain = 280210;
    public static final int SSOInputDomainVm_kTitleText = 280211;
    public static final int SSOInputDomainVm_kSubtitleText = 280212;
    public static final int SSOInputDomainVm_kTextfieldPlaceholder = 280213;
    public static final int SSOInputDomainVm_kIDontKnowDomainText = 280214;
    public static final int SSOInputDomainVm_kAnnotationText = 280215;
    public static final int SSOInputDomainVm_kCommitButtonText = 280216;
    public static final int SSOInputDomainVm_kCommitButtonEnable = 280217;
    public static final int SSOInputDomainVm_kUserDefaultSubdomain = 280218;
    /**
     * SSOInputDomainVm spans 280210 to 280219. kSSOHelpText is 280219 here and 280236 under
     * SSOInputEmailVm.
     */
    public static final int SSOInputDomainVm_kSSOHelpText = 280219;

    // SSOInputEmailVm
    public static final int SSOInputEmailVm_kGetSSOURLInProgress = 280225;
    public static final int SSOInputEmailVm_kTitleText = 280226;
    public static final int SSOInputEmailVm_kSubtitleText = 280227;
    public static final int SSOInputEmailVm_kTextfieldPlaceholder = 280228;
    public static final int SSOInputEmailVm_kIKnowDomainText = 280229;
    public static final int SSOInputEmailVm_kURLNotFoundText = 280230;
    public static final int SSOInputEmailVm_kURLNotFoundTextColor = 280231;
    public static final int SSOInputEmailVm_kURLNotFoundHidden = 280232;
    public static final int SSOInputEmailVm_kCommitButtonText = 280233;
    public static final int SSOInputEmailVm_kCommitButtonEnable = 280234;
    public static final int SSOInputEmailVm_kUserDefaultEmail = 280235;
    /**
     * SSOInputEmailVm has twelve values, 280225 to 280236. kCommitButtonText and
     * kCommitButtonEnable also appear under SSOInputDomainVm, PrivateMainVm and ServerConfigVm,
     * each with its own number.
     */
    public static final int SSOInputEmailVm_kSSOHelpText = 280236;

    // SelectLoginVm
    public static final int SelectLoginVm_kTextTitle = 280162;
    public static final int SelectLoginVm_kTextDesc = 280163;
    public static final int SelectLoginVm_kPersonalItem = 280164;
    public static final int SelectLoginVm_kBtnConfirm = 280165;
    public static final int SelectLoginVm_kBtnConfirmInProgress = 280166;
    /**
     * SelectLoginVm spans 280162 to 280167, and ServerConfigVm follows at 280173.
     */
    public static final int SelectLoginVm_kBtnConfirmEnable = 280167;

    // ServerConfigVm
    public static final int ServerConfigVm_kSeverConnectInProgress = 280173;
    public static final int ServerConfigVm_kUiData = 280174;
    public static final int ServerConfigVm_kServerConfigData = 280175;
    public static final int ServerConfigVm_kCommitButtonText = 280176;
    /**
     * ServerConfigVm has five values, 280173 to 280177. Its key kSeverConnectInProgress is spelled
     * as written and must be referenced that way.
     */
    public static final int ServerConfigVm_kCommitButtonEnable = 280177;

    // ShortProfileVm
    public static final int ShortProfileVm_kUIData = 280292;
    /**
     * ShortProfileVm takes 280292 and 280293, below BindPhoneVm's 280299.
     */
    public static final int ShortProfileVm_kWndTitle = 280293;

    // SmsCodeLoginVm
    public static final int SmsCodeLoginVm_kTextTitle = 280183;
    public static final int SmsCodeLoginVm_kTextGuideLogin = 280184;
    public static final int SmsCodeLoginVm_kBtnLogin = 280185;
    public static final int SmsCodeLoginVm_kTextGuideRegister = 280186;
    public static final int SmsCodeLoginVm_kBtnLoginEnable = 280187;
    public static final int SmsCodeLoginVm_kBtnLoginInProgress = 280188;
    public static final int SmsCodeLoginVm_kOpenUrl = 280189;
    public static final int SmsCodeLoginVm_kBtnSmsRegisterVisible = 280190;
    /**
     * SmsCodeLoginVm spans 280183 to 280191, nine values with no gap.
     */
    public static final int SmsCodeLoginVm_kBtnSmsSwitchLoginVisible = 280191;

    // SmsCodeVm
    public static final int SmsCodeVm_kKeySmsCode = 280197;
    public static final int SmsCodeVm_kEdSmsCodeHint = 280198;
    public static final int SmsCodeVm_kBtnGetCode = 280199;
    public static final int SmsCodeVm_kBtnGetCodeEnable = 280200;
    public static final int SmsCodeVm_kCodeBtnClearVisible = 280201;
    public static final int SmsCodeVm_kEdCode = 280202;
    public static final int SmsCodeVm_kVoiceEntranceTitle = 280203;
    /**
     * SmsCodeVm spans 280197 to 280204. The next value in use, SSOInputDomainVm's 280210, leaves
     * 280205 to 280209 free.
     */
    public static final int SmsCodeVm_kVoiceEntranceVisible = 280204;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropBindPhoneVmBindPhoneVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropShortProfileVmShortProfileVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropProfileVmProfileVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropProfileUnbindWechatVmProfileUnbindWechatVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropProfileNickNameVmProfileNickNameVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropProfileEmailVmProfileEmailVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropProfileBaseVmProfileBaseVm {
    }

    /**
     * This type pairs with ProfileAuthenticationVm, a block holding the single value 280249.
     * ProfileBaseVm and ProfileNickNameVm likewise hold one value each.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropProfileAuthenticationVmProfileAuthenticationVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAuthorizeVmAuthorizeVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSSOInputEmailVmSSOInputEmailVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSSOInputDomainVmSSOInputDomainVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSmsCodeVmSmsCodeVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSmsCodeLoginVmSmsCodeLoginVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropServerConfigVmServerConfigVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSelectLoginVmSelectLoginVm {
    }

    /**
     * The matching block for this type, ResetPasswordVm, is the only one with kUiData listed after
     * its button keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropResetPasswordVmResetPasswordVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropRegisterVmRegisterVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropRegisterSetPasswordVmRegisterSetPasswordVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPrivateMainVmPrivateMainVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPasswordInputVmPasswordInputVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropLoginVmLoginVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPhoneInputVmPhoneInputVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropConfirmWechatBindingVmConfirmWechatBindingVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropCheckSmsCodeVmCheckSmsCodeVm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropCheckPhoneNumberVmCheckPhoneNumberVm {
    }

    /**
     * The AccountLoginVm type ends the list, though its constant block opens the file. The blocks
     * and types stay paired one-to-one only if a new block also gets a type here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAccountLoginVmAccountLoginVm {
    }
}
