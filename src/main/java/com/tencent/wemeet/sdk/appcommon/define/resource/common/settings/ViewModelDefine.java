/*
 * Defines integer codes for settings ids, user actions, states and menu positions used by many
 * settings screens, grouped by a name prefix such as UserSettingsId_, ProxySetting_ or
 * AISettings_. Each group keeps its own numbering, so the same number recurs across groups and
 * even inside one prefix: ProxySetting_ uses 0, 1 and 2 three times over. A value therefore means
 * something only when read against its group. Several groups mark their range with a -1 kNone or a
 * Start/End pair. Empty annotation types follow the constants; they are named after the groups,
 * keep only source retention and declare no elements.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static int constants and nested annotation types. Each constant is a compile-time
 * constant, so Java copies its value into every class that reads it, and a changed number takes
 * effect there only after those classes are recompiled.
 */
public class ViewModelDefine {
    /**
     * Ids 0 through 20 form one unbroken run, and kNone sits just below it at -1. A table indexed
     * by these ids needs 21 slots, for 0 to 20, and -1 has to be tested separately.
     */
    public static final int UserSettingsId_kNone = -1;
    public static final int UserSettingsId_kOpenCamera = 0;
    public static final int UserSettingsId_kOpenMic = 1;
    public static final int UserSettingsId_kAutoConnectLoacal = 2;
    public static final int UserSettingsId_kAudioMode = 3;
    public static final int UserSettingsId_kOpenWaterMark = 4;
    public static final int UserSettingsId_kOpenElapsedTime = 5;
    public static final int UserSettingsId_kLanguageSelect = 6;
    public static final int UserSettingsId_kVoiceActivated = 7;
    public static final int UserSettingsId_kSpeaker = 8;
    public static final int UserSettingsId_kFloatMicEnable = 9;
    public static final int UserSettingsId_kBrandIcon = 10;
    public static final int UserSettingsId_kLockScreenDontQuit = 11;
    public static final int UserSettingsId_kShowBullet = 12;
    public static final int UserSettingsId_kNewMsgTipType = 13;
    public static final int UserSettingsId_kRecordDirPath = 14;
    public static final int UserSettingsId_kPush = 15;
    public static final int UserSettingsId_kHideNoVideoMeetingUser = 16;
    public static final int UserSettingsId_kCloudStorageSpace = 17;
    public static final int UserSettingsId_kBandWidthSaving = 18;
    public static final int UserSettingsId_kReceiveRightCornerNotification = 19;
    public static final int UserSettingsId_kMultiScreen = 20;

    /**
     * Same shape as the user ids: kNone is -1 and the four real ids run 0 to 3. So
     * AudioSettingsId_kLine equals UserSettingsId_kOpenCamera and VideoSettingsId_kBeautyLevel,
     * and only the group tells them apart.
     */
    public static final int AudioSettingsId_kNone = -1;
    public static final int AudioSettingsId_kLine = 0;
    public static final int AudioSettingsId_kAutoMicVolume = 1;
    public static final int AudioSettingsId_kAudioDenoise = 2;
    public static final int AudioSettingsId_kMusicMode = 3;

    /**
     * Video ids run 0 to 4 after the -1 kNone. kLowLight is 3 here but SettingsId_kLowLight
     * further down is 18, so the two id spaces cannot be swapped for each other.
     */
    public static final int VideoSettingsId_kNone = -1;
    public static final int VideoSettingsId_kBeautyLevel = 0;
    public static final int VideoSettingsId_kMirrorHoriz = 1;
    public static final int VideoSettingsId_kVideoHD = 2;
    public static final int VideoSettingsId_kLowLight = 3;
    public static final int VideoSettingsId_kVideoDenoise = 4;

    /**
     * Quick meeting actions start at 1, not 0, and run to 7 without gaps, so a zero in this group
     * matches none of them.
     */
    public static final int QuickMeetingSetting_kActionJoin = 1;
    public static final int QuickMeetingSetting_kActionModify = 2;
    public static final int QuickMeetingSetting_kActionShowTip = 3;
    public static final int QuickMeetingSetting_kActionCopyPersonalMeetingId = 4;
    public static final int QuickMeetingSetting_kActionCopyInvitation = 5;
    public static final int QuickMeetingSetting_kActionModifyPersonalMeetingId = 6;
    public static final int QuickMeetingSetting_kActionQuerySetting = 7;

    /**
     * Three sets share this prefix and overlap in value: status 0 to 2, proxy type 0 to 2 and
     * input field 0 to 3. kNotOpened, kNOProxy, kIPAddress and kActionInit are all 0, so code must
     * know which set it is reading before it compares.
     */
    public static final int ProxySetting_kNotOpened = 0;
    public static final int ProxySetting_kOpening = 1;
    public static final int ProxySetting_kOpened = 2;
    public static final int ProxySetting_kNOProxy = 0;
    public static final int ProxySetting_kSOCKS5 = 1;
    public static final int ProxySetting_kHttp = 2;
    public static final int ProxySetting_kIPAddress = 0;
    public static final int ProxySetting_kPort = 1;
    public static final int ProxySetting_kUsername = 2;
    public static final int ProxySetting_kPassword = 3;
    /**
     * kProxyTypeChange (1) and kInputChange (2) fill the gap between kActionInit (0) and
     * kActionOpenProxy (3), so the four together are the distinct values 0 to 3 even though two of
     * them lack the Action word.
     */
    public static final int ProxySetting_kProxyTypeChange = 1;
    public static final int ProxySetting_kInputChange = 2;
    public static final int ProxySetting_kActionInit = 0;
    public static final int ProxySetting_kActionOpenProxy = 3;

    /**
     * The only switch id defined here is 0, which equals kSelectMemberModeInternal and many other
     * zeros in this class.
     */
    public static final int PersonalMeetingSetting_kSwitchIdWaitingRoom = 0;

    /**
     * Select-member modes count from 0, while the select-member types just below count from 1, so
     * type 0 is not a defined value.
     */
    public static final int PersonalMeetingSetting_kSelectMemberModeInternal = 0;
    public static final int PersonalMeetingSetting_kSelectMemberModeExternalOtherApp = 1;
    public static final int PersonalMeetingSetting_kSelectMemberModeExternalOwnApp = 2;
    public static final int PersonalMeetingSetting_kSelectMemberTypeHost = 1;
    public static final int PersonalMeetingSetting_kSelectMemberTypeNormal = 2;
    /**
     * Personal meeting actions run 1 to 14 with no gaps. A new action would take 15, because
     * reusing a number makes two actions equal in any comparison over this group.
     */
    public static final int PersonalMeetingSetting_kActionModify = 1;
    public static final int PersonalMeetingSetting_kActionNotifySwitchStateUpdated = 2;
    public static final int PersonalMeetingSetting_kActionGetMembershipMenuList = 3;
    public static final int PersonalMeetingSetting_kActionCopyPersonalMeetingId = 4;
    public static final int PersonalMeetingSetting_kActionRouterToSelectMember = 5;
    public static final int PersonalMeetingSetting_kActionSelectMemberBegin = 6;
    public static final int PersonalMeetingSetting_kActionSelectMemberComplete = 7;
    public static final int PersonalMeetingSetting_kActionChangePersonalMeetingId = 8;
    public static final int PersonalMeetingSetting_kActionReportMuteByUpperXMan = 9;
    public static final int PersonalMeetingSetting_kActionEditInviteWeworkUser = 10;
    public static final int PersonalMeetingSetting_kActionUpdateWeworkHostList = 11;
    public static final int PersonalMeetingSetting_kActionWeworkInitSDKError = 12;
    public static final int PersonalMeetingSetting_kActionRouterWatermarkSetting = 13;
    public static final int PersonalMeetingSetting_kActionClickWatermarkCheckbox = 14;

    /**
     * These meeting settings use 0 to 2, while the ForMobile group below uses 0 to 5.
     * kActionSelectNewMsgTipItem is 2 here but 5 there, so values from the two groups are not
     * interchangeable.
     */
    public static final int MeetingSetting_kClickMenuItem = 0;
    public static final int MeetingSetting_kActionUpdateSystemNotificationStates = 1;
    public static final int MeetingSetting_kActionSelectNewMsgTipItem = 2;

    public static final int MeetingSettingForMobile_kActionClickItem = 0;
    public static final int MeetingSettingForMobile_kActionUpdateUI = 1;
    public static final int MeetingSettingForMobile_kActionHandleJumpFaceBeauty = 2;
    public static final int MeetingSettingForMobile_kActionSelectRecordAuthorityItem = 3;
    public static final int MeetingSettingForMobile_kActionSelectMembershipItem = 4;
    public static final int MeetingSettingForMobile_kActionSelectNewMsgTipItem = 5;

    /**
     * Three item types, 0 to 2, reusing the same low numbers as the meeting setting actions above.
     */
    public static final int InMeetingSettingItem_kChatSettingType = 0;
    public static final int InMeetingSettingItem_kMembershipMenuType = 1;
    public static final int InMeetingSettingItem_kRecordSettingType = 2;

    /**
     * kSelectDefaultCamera and kPreviewCamera carry no Action word, yet they take 0 and 1 ahead of
     * the kAction entries 2 to 7, so all eight form one gap-free run.
     */
    public static final int VideoSettings_kSelectDefaultCamera = 0;
    public static final int VideoSettings_kPreviewCamera = 1;
    public static final int VideoSettings_kActionMirrorHorizSwitch = 2;
    public static final int VideoSettings_kActionClickVideoTileSetting = 3;
    public static final int VideoSettings_kActionSetVideoHD = 4;
    public static final int VideoSettings_kActionClickGalleryPositionSetting = 5;
    public static final int VideoSettings_kActionSetFaceBeauty = 6;
    public static final int VideoSettings_kActionClickSwitchItem = 7;
    /**
     * Tile types and gallery-position types each have two values, 0 and 1, which repeat the low
     * numbers of the action run above.
     */
    public static final int VideoSettings_kVideoTileSettingTypeNormal = 0;
    public static final int VideoSettings_kVideoTileSettingTypeHigh= 1;
    public static final int VideoSettings_kVideoGalleyPositionSettingTypeRight = 0;
    public static final int VideoSettings_kVideoGalleyPositionSettingTypeTop = 1;

    /**
     * AI settings actions run 0 to 23 with no gaps. kClickItem at 10 lacks the Action word but
     * sits inside the same run.
     */
    public static final int AISettings_kActionPreviewCamera = 0;
    public static final int AISettings_kActionBackgroundBlurSwitch = 1;
    public static final int AISettings_kActionLowLightSwitch = 2;
    public static final int AISettings_kActionVideoDenoiseSwitch = 3;
    public static final int AISettings_kActionAudioDenoiseSwitch = 4;
    public static final int AISettings_kActionAudioBWESwitch = 5;
    public static final int AISettings_kActionAudioSmartSwitch = 6;
    public static final int AISettings_kActionSetFaceBeauty = 7;
    public static final int AISettings_kActionFaceBeautySwitch = 8;
    public static final int AISettings_kActionMusicModeSwitch = 9;
    public static final int AISettings_kClickItem = 10;
    public static final int AISettings_kActionBackgroundBlurPreview = 11;
    public static final int AISettings_kActionUpdateUI = 12;
    public static final int AISettings_kActionMirrorSwitch = 13;
    public static final int AISettings_kActionSetFilterType = 14;
    public static final int AISettings_kActionSetFilterLevel = 15;
    public static final int AISettings_kActionSetBeautyItemType = 16;
    public static final int AISettings_kActionSetBeautyItemLevel = 17;
    public static final int AISettings_kActionSwitchCamera = 18;
    public static final int AISettings_kActionBeautyFilterTotalSwitch = 19;
    public static final int AISettings_kActionBeautyReset = 20;
    public static final int AISettings_kActionEnterBeautyFilterSettingPage = 21;
    public static final int AISettings_kActionReportBeautyLevelDidChanged = 22;
    public static final int AISettings_kActionReportFilterLevelDidChanged = 23;
    /**
     * kNone (0) and kBeautyItemTypeEnd (23) bound the beauty item types, so the real types are 1
     * to 22. A loop from kNone + 1 while below kBeautyItemTypeEnd visits 22 types, and a type
     * inserted before End must push End up by one.
     */
    public static final int AISettings_kBeautyItemTypeNone = 0;
    public static final int AISettings_kBeautyItemTypeBeautyNature = 1;
    public static final int AISettings_kBeautyItemTypeWhiteness = 2;
    public static final int AISettings_kBeautyItemTypeRuddy = 3;
    public static final int AISettings_kBeautyItemTypeEyeScale = 4;
    public static final int AISettings_kBeautyItemTypeFaceSlim = 5;
    public static final int AISettings_kBeautyItemTypeFaceBeauty = 6;
    public static final int AISettings_kBeautyItemTypeFaceV = 7;
    public static final int AISettings_kBeautyItemTypeChin = 8;
    public static final int AISettings_kBeautyItemTypeFaceShort = 9;
    public static final int AISettings_kBeautyItemTypeNoseSlim = 10;
    public static final int AISettings_kBeautyItemTypeEyeLighten = 11;
    public static final int AISettings_kBeautyItemTypeToothWhiten = 12;
    public static final int AISettings_kBeautyItemTypeWrinkleRemove = 13;
    public static final int AISettings_kBeautyItemTypePounchRemove = 14;
    public static final int AISettings_kBeautyItemTypeSmileLinesRemove = 15;
    public static final int AISettings_kBeautyItemTypeForehead = 16;
    public static final int AISettings_kBeautyItemTypeEyeDistance = 17;
    public static final int AISettings_kBeautyItemTypeEyeAngle = 18;
    public static final int AISettings_kBeautyItemTypeMouthShape = 19;
    public static final int AISettings_kBeautyItemTypeNoseWing = 20;
    public static final int AISettings_kBeautyItemTypeNosePosition = 21;
    public static final int AISettings_kBeautyItemTypeLipsThickness = 22;
    public static final int AISettings_kBeautyItemTypeEnd = 23;

    /**
     * Virtual background actions run 0 to 11 with no gaps. The background types below reuse 0 to
     * 9, so an action and a type can carry the same number.
     */
    public static final int VirtualBgSettings_kActionAddNewBkg = 0;
    public static final int VirtualBgSettings_kActionSetBkg = 1;
    public static final int VirtualBgSettings_kActionRemoveBg = 2;
    public static final int VirtualBgSettings_kActionUploadBg = 3;
    public static final int VirtualBgSettings_kActionMirrorHorizSwitch = 4;
    public static final int VirtualBgSettings_kActionExposureReport = 5;
    public static final int VirtualBgSettings_kActionChromaKeyInfoHover = 6;
    public static final int VirtualBgSettings_kActionChromaKeySwitch = 7;
    public static final int VirtualBgSettings_kActionChromaKeySelectColor = 8;
    public static final int VirtualBgSettings_kActionChromaKeySelectColorStart = 9;
    public static final int VirtualBgSettings_kActionChromaKeyReset = 10;
    public static final int VirtualBgSettings_kActionPermissionStorage = 11;
    /**
     * Background types run 0 to 9 and kBackgroundTypeNull is 0. kAdd (8) and kDeleted (9) take the
     * two highest values, after the seven blur, image and video kinds at 1 to 7.
     */
    public static final int VirtualBgSettings_kBackgroundTypeNull = 0;
    public static final int VirtualBgSettings_kBackgroundTypeBlur = 1;
    public static final int VirtualBgSettings_kBackgroundTypeImagePreset = 2;
    public static final int VirtualBgSettings_kBackgroundTypeVideoPreset = 3;
    public static final int VirtualBgSettings_kBackgroundTypeImage = 4;
    public static final int VirtualBgSettings_kBackgroundTypeVideo = 5;
    public static final int VirtualBgSettings_kBackgroundTypeImageNetPreset = 6;
    public static final int VirtualBgSettings_kBackgroundTypeVideoNetPreset = 7;
    public static final int VirtualBgSettings_kBackgroundTypeAdd = 8;
    public static final int VirtualBgSettings_kBackgroundTypeDeleted = 9;

    /**
     * Detect states 0 to 2 and detect actions 0 to 4 share the prefix and the numbers 0 to 2, so
     * kDetectStateDetecting and kActionDetect are both 0.
     */
    public static final int QualityMonitorNetworkDetect_kDetectStateDetecting = 0;
    public static final int QualityMonitorNetworkDetect_kDetectStateSuccess = 1;
    public static final int QualityMonitorNetworkDetect_kDetectStateFailed = 2;
    public static final int QualityMonitorNetworkDetect_kActionDetect = 0;
    public static final int QualityMonitorNetworkDetect_kActionQuit = 1;
    public static final int QualityMonitorNetworkDetect_kActionStopDetect = 2;
    public static final int QualityMonitorNetworkDetect_kActionCopy = 3;
    public static final int QualityMonitorNetworkDetect_kActionFold = 4;

    /**
     * Chart actions use 0 to 2 and display actions 0 to 1, each counting from 0 on its own.
     */
    public static final int QualityMonitorChart_kActionInit = 0;
    public static final int QualityMonitorChart_kActionSelectIndex = 1;
    public static final int QualityMonitorChart_kActionSetWebViewLoaded = 2;

    public static final int QualityMonitorDisplay_kActionShowChart = 0;
    public static final int QualityMonitorDisplay_kActionNetworkDetect = 1;

    /**
     * Four card types, 0 to 3.
     */
    public static final int QualityMonitor_kCardTypeNetwork = 0;
    public static final int QualityMonitor_kCardTypeAudio = 1;
    public static final int QualityMonitor_kCardTypeVideo = 2;
    public static final int QualityMonitor_kCardTypeScreenshare = 3;

    /**
     * Unlike the other id groups, these ids skip 4, 5 and 8, so 32 ids spread over 0 to 34. An
     * array indexed by them needs 35 slots, and the skipped numbers stay unassigned unless a new
     * id takes one.
     */
    public static final int SettingsId_kMuteWhenJoin = 0;
    public static final int SettingsId_kAllowUnmuteBySelf = 1;
    public static final int SettingsId_kMemberInOutTone = 2;
    public static final int SettingsId_kLockMeeting = 3;
    public static final int SettingsId_kLoginUsersOnly = 6;
    public static final int SettingsId_kShareScreenHostOnly = 7;
    /**
     * kOpenWaterMark is 9 here but 4 among the UserSettingsId constants, and kOpenElapsedTime is
     * 10 against 5. Matching names across groups do not mean matching values.
     */
    public static final int SettingsId_kOpenWaterMark = 9;
    public static final int SettingsId_kOpenElapsedTime = 10;
    public static final int SettingsId_kVoiceActivated = 11;
    public static final int SettingsId_kAudioNoiseReduction = 12;
    public static final int SettingsId_kVideoNoiseReduction = 13;
    public static final int SettingsId_kMusicMode = 14;
    public static final int SettingsId_kAudioBWE = 15;
    public static final int SettingsId_kAudioSmart = 16;
    public static final int SettingsId_kVideoMirror = 17;
    public static final int SettingsId_kLowLight = 18;
    public static final int SettingsId_kPayInfo = 19;
    public static final int SettingsId_kNetworkDetect = 20;
    public static final int SettingsId_kFeedback = 21;
    public static final int SettingsId_kFaceBeauty = 22;
    public static final int SettingsId_kChatAuthority = 23;
    public static final int SettingsId_kDocUploadOnlyHost = 24;
    public static final int SettingsId_kAutoMoveMemberIntoWaitingRoom = 25;
    public static final int SettingsId_kFloatMicEnable = 26;
    public static final int SettingsId_kHideMeetingCodeAndPassword = 27;
    public static final int SettingsId_kRecordAuthority = 28;
    public static final int SettingsId_kMembershipLimit = 29;
    public static final int SettingsId_kShowBullet = 30;
    public static final int SettingsId_kNewMsgTipType = 31;
    public static final int SettingsId_kAudioMode = 32;
    public static final int SettingsId_kMuteWhenUpperXManJoin = 33;
    public static final int SettingsId_kBandWidthSaving = 34;

    /**
     * kClickMenuReport (1) and kClickMenuItem (0) have the same values as kClickMenuStateOK (1)
     * and kClickMenuStateLoading (0), so a state and an action with the same number cannot be told
     * apart by value alone.
     */
    public static final int Setting_kClickMenuReport = 1;
    public static final int Setting_kClickMenuStateLoading = 0;
    public static final int Setting_kClickMenuStateOK = 1;
    public static final int Setting_kClickMenuItem = 0;
    /**
     * kMenuItemStart (-1) and kMenuItemEnd (11) bracket the desktop menu indices 0 to 10. That
     * gives 11 - (-1) - 1 = 11 entries, and a new entry before End must raise End to keep the
     * bracket exact.
     */
    public static final int Setting_kMenuItemStart = -1;
    public static final int Setting_kMenuItemIndexMeetingSetting = 0;
    public static final int Setting_kMenuItemIndexVideoSetting = 1;
    public static final int Setting_kMenuItemIndexAudioSetting = 2;
    public static final int Setting_kMenuItemIndexRecordSetting = 3;
    public static final int Setting_kMenuItemIndexLabSetting = 4;
    public static final int Setting_kMenuItemIndexVirtualBgSetting = 5;
    public static final int Setting_kMenuItemIndexAccount = 6;
    public static final int Setting_kMenuItemIndexNetworkDetect = 7;
    public static final int Setting_kMenuItemIndexQualityMonitor = 8;
    public static final int Setting_kMenuItemIndexProxySetting = 9;
    public static final int Setting_kMenuItemIndexAboutUsSetting = 10;
    public static final int Setting_kMenuItemEnd = 11;

    /**
     * The mobile menu has its own bracket, -1 and 8, around eight indices 0 to 7. The separator
     * rows Sep1 (0) and Sep2 (4) take indices just like the real items, so any position count
     * includes them.
     */
    public static final int Setting_kMenuMobileItemStart = -1;
    public static final int Setting_kMenuMobileItemIndexSep1 = 0;
    public static final int Setting_kMenuMobileItemIndexMeetingSetting = 1;
    public static final int Setting_kMenuMobileItemIndexMeetingBetaLab = 2;
    public static final int Setting_kMenuMobileItemVbg = 3;
    public static final int Setting_kMenuMobileItemIndexSep2 = 4;
    public static final int Setting_kMenuMobileItemIndexMeetingUpdate = 5;
    public static final int Setting_kMenuMobileItemIndexMeetingIdea = 6;
    public static final int Setting_kMenuMobileItemIndexMeetingAboutUs = 7;
    public static final int Setting_kMenuMobileItemEnd = 8;

    /**
     * Two tabs, 0 and 1.
     */
    public static final int SettingQualityTab_kTabGeneral = 0;
    public static final int SettingQualityTab_kTabAudioVideo = 1;

    /**
     * kStateHide takes 0, so the four other states run 1 to 4.
     */
    public static final int NetworkDisplay_kStateHide = 0;
    public static final int NetworkDisplay_kStateGreat = 1;
    public static final int NetworkDisplay_kStateNormal = 2;
    public static final int NetworkDisplay_kStateBad = 3;
    public static final int NetworkDisplay_kStateDisconnected = 4;

    /**
     * Each of these three single-value groups holds only 0.
     */
    public static final int SettingNetworkDetect_kClickItem = 0;

    public static final int LanguageSelect_kLanguageItemClick = 0;

    public static final int NetworkDetector_kActionDetectNetwork = 0;
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetLanguageSelectAction {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetNetworkDisplayDisplayState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQualityMonitorNetworkDetectDetectState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQualityMonitorNetworkDetectAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQualityMonitorChartAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQualityMonitorDisplayAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQualityMonitorCardType {
    }

    /**
     * Pairs by name with the VirtualBgSettings_kBackgroundType constants. Like every annotation
     * here, its declaration lists no values, so nothing in it limits what an annotated int may
     * hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVirtualBgSettingsBackgoundType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVirtualBgSettingsAction {
    }

    /**
     * The state, menu-index and action annotations for the Setting_ group line up with those
     * constants only through their names. Renaming one affects only the source that applies it,
     * since none of them survive compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingMenuItemIndexMobile {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingMenuItemIndex {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetNetworkDetectorAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingNetworkDetectAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAISettingsBeautyItemType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAISettingsAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoSettingsVideoGalleyPositionSettingType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoSettingsVideoTileSettingType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoSettingsAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingSettingAction {
    }

    /**
     * The four ProxySetting annotations split that prefix into status, type, input source and
     * action, which matches how the constants reuse 0 to 3 across those sets.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProxySettingProxyStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProxySettingProxyType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProxySettingInputChangeFrom {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProxySettingAction {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingQualityTabTab {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetInMeetingSettingItemInMeetingSettingItemType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingSettingForMobileAction {
    }


    /**
     * Mode and type are separate annotations here because their constants start at 0 and 1
     * respectively and share the value 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPersonalMeetingSettingSelectMemberMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPersonalMeetingSettingSelectMemberType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPersonalMeetingSettingSwitchId {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPersonalMeetingSettingAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQuickMeetingSettingAction {
    }

    /**
     * The four id annotations cover the UserSettingsId, VideoSettingsId, AudioSettingsId and
     * SettingsId groups. The last three declared here share names ending in SettingsId, while the
     * SettingsId constants use another numbering with gaps.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetUserSettingsIdSettingsId {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoSettingsIdSettingsId {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAudioSettingsIdSettingsId {
    }

    /**
     * This is the last declaration. Like the others, it is discarded after compilation, so
     * removing or renaming it changes no behaviour at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingsIdAllSettings {
    }
}
