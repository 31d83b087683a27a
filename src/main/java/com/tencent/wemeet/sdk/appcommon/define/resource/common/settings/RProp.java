/*
 * Integer keys for view-model properties, arranged in named groups such as SettingGroup,
 * VideoSettingsVm, AiSettingsVm and NetworkDetectorVm. Each group begins with an empty annotation
 * type, and each constant carries its group's name as a prefix; the int value itself carries no
 * group information. Within a group the values rise by one in declaration order. From
 * VideoSettingsVm on, each group starts six above the last value of the group before it, and no
 * two constants in the class share a value.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.settings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The class holds no instance state, so its members are read statically, for example
 * RProp.SettingVm_kUiData.
 */
public class RProp {
    /**
     * With RetentionPolicy.SOURCE the compiler discards this annotation, so it is absent from
     * class files and cannot be found through reflection at run time. It declares no elements, so
     * using it takes no arguments; the same holds for every marker annotation below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSettingGroupSettingGroup {}
    /**
     * The five SettingGroup values run without gaps from 70015 to 70019.
     */
    public static final int SettingGroup_kSettingGroupPayInfo = 70015;
    public static final int SettingGroup_kSettingGroupNormalSetting = 70016;
    public static final int SettingGroup_kSettingGroupNetworkDetect = 70017;
    public static final int SettingGroup_kSettingGroupAiSetting = 70018;
    public static final int SettingGroup_kSettingGroupSetting = 70019;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSettingNetworkDetectVmSettingNetworkDetectVm {}
    /**
     * This is the only key in its group. At 70009 it is the lowest value in the class and six
     * below SettingGroup's first value, 70015, even though it is declared after that group.
     */
    public static final int SettingNetworkDetectVm_kUiData = 70009;

    /**
     * This group breaks the six-step spacing, since 70009 + 6 would be 70015. Its fourteen keys
     * run from 70025 to 70038.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVideoSettingsVmVideoSettingsVm {}
    public static final int VideoSettingsVm_kDefaultCamera = 70025;
    public static final int VideoSettingsVm_kCameraList = 70026;
    public static final int VideoSettingsVm_kPreviewFrame = 70027;
    public static final int VideoSettingsVm_kPreviewFrameWithMediaFrame = 70028;
    public static final int VideoSettingsVm_kMirrorHorizSwitch = 70029;
    public static final int VideoSettingsVm_kVideoTileSetting = 70030;
    public static final int VideoSettingsVm_kVideoGalleryPositionSetting = 70031;
    public static final int VideoSettingsVm_kUpdateSwitchList = 70032;
    public static final int VideoSettingsVm_kLowLightIsSupport = 70033;
    /**
     * Suffixes repeat across groups with different numbers: kLowLightState is 70034 here but 70047
     * in AiSettingsVm. A key names a property only together with the view model it belongs to.
     */
    public static final int VideoSettingsVm_kLowLightState = 70034;
    public static final int VideoSettingsVm_kVideoDenoiseIsSupport = 70035;
    public static final int VideoSettingsVm_kVideoDenoiseState = 70036;
    public static final int VideoSettingsVm_kFaceBeautyIsSupport = 70037;
    public static final int VideoSettingsVm_kFaceBeautyLevel = 70038;

    /**
     * This is the largest group, with twenty-nine keys from 70044 to 70072. It starts at 70038 + 6
     * = 70044.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropAiSettingsVmAiSettingsVm {}
    public static final int AiSettingsVm_kBackgroundBlurIsSupport = 70044;
    public static final int AiSettingsVm_kBackgroundBlurState = 70045;
    public static final int AiSettingsVm_kLowLightIsSupport = 70046;
    public static final int AiSettingsVm_kLowLightState = 70047;
    public static final int AiSettingsVm_kVideoDenoiseIsSupport = 70048;
    public static final int AiSettingsVm_kVideoDenoiseState = 70049;
    public static final int AiSettingsVm_kAudioDenoiseIsSupport = 70050;
    public static final int AiSettingsVm_kAudioDenoiseState = 70051;
    public static final int AiSettingsVm_kAudioBWEIsSupport = 70052;
    public static final int AiSettingsVm_kAudioBWEState = 70053;
    public static final int AiSettingsVm_kAudioSmartIsSupport = 70054;
    public static final int AiSettingsVm_kAudioSmartState = 70055;
    public static final int AiSettingsVm_kFaceBeautyIsSupport = 70056;
    public static final int AiSettingsVm_kFaceBeautyLevel = 70057;
    /**
     * kDefaultCamera takes a third value here (70058), besides 70025 in VideoSettingsVm and 70079
     * in VirtualBgSettingsVm. Mixing up the prefix gives a valid int that points at a different
     * property.
     */
    public static final int AiSettingsVm_kDefaultCamera = 70058;
    public static final int AiSettingsVm_kPreviewFrame = 70059;
    public static final int AiSettingsVm_kPreviewFrameWithMediaFrame = 70060;
    public static final int AiSettingsVm_kUiData = 70061;
    public static final int AiSettingsVm_kMirrorHorizSwitch = 70062;
    public static final int AiSettingsVm_kShowMediaNotAccessible = 70063;
    public static final int AiSettingsVm_kFilterLevel = 70064;
    public static final int AiSettingsVm_kBeautyStyle = 70065;
    public static final int AiSettingsVm_kBeautyLevel = 70066;
    public static final int AiSettingsVm_kBeautyInfo = 70067;
    public static final int AiSettingsVm_kCameraFrontFlag = 70068;
    public static final int AiSettingsVm_kBeautyFilterTotalSwitch = 70069;
    public static final int AiSettingsVm_kBeautyFilterIsLiteVersion = 70070;
    public static final int AiSettingsVm_kBeautyLiteInfo = 70071;
    public static final int AiSettingsVm_kBeautyIsUseDefault = 70072;

    /**
     * Nineteen keys run from 70078 to 70096; the first is 70072 + 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVirtualBgSettingsVmVirtualBgSettingsVm {}
    public static final int VirtualBgSettingsVm_kBackgroundBlurIsSupport = 70078;
    public static final int VirtualBgSettingsVm_kDefaultCamera = 70079;
    public static final int VirtualBgSettingsVm_kPreviewFrame = 70080;
    public static final int VirtualBgSettingsVm_kPreviewFrameWithMediaFrame = 70081;
    public static final int VirtualBgSettingsVm_kBkgList = 70082;
    public static final int VirtualBgSettingsVm_kUpdatingBkgList = 70083;
    public static final int VirtualBgSettingsVm_kUploadbkg = 70084;
    public static final int VirtualBgSettingsVm_kUiData = 70085;
    public static final int VirtualBgSettingsVm_kMirrorHorizSwitch = 70086;
    public static final int VirtualBgSettingsVm_kUpdateThumb = 70087;
    public static final int VirtualBgSettingsVm_kIsPicEnable = 70088;
    public static final int VirtualBgSettingsVm_kIsVideoEnable = 70089;
    public static final int VirtualBgSettingsVm_kIsFrontCamera = 70090;
    public static final int VirtualBgSettingsVm_kCameraList = 70091;
    public static final int VirtualBgSettingsVm_kChromaKeySwitch = 70092;
    public static final int VirtualBgSettingsVm_kIsChromaKeyTipsVisible = 70093;
    public static final int VirtualBgSettingsVm_kIsChromaKeyEnable = 70094;
    public static final int VirtualBgSettingsVm_kChromaKeyOperateVisible = 70095;
    public static final int VirtualBgSettingsVm_kPermissionInfo = 70096;

    /**
     * Six keys run from 70102 to 70107. Their suffixes kUiData and kPayInfo also occur in other
     * groups under other numbers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSettingVmSettingVm {}
    public static final int SettingVm_kUiData = 70102;
    public static final int SettingVm_kUiLoading = 70103;
    public static final int SettingVm_kUrlData = 70104;
    public static final int SettingVm_kClose = 70105;
    public static final int SettingVm_kPayInfo = 70106;
    public static final int SettingVm_kWndTitle = 70107;

    /**
     * Eleven keys run from 70113 to 70123; the first is 70107 + 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropProxySettingVmProxySettingVm {}
    public static final int ProxySettingVm_kUIData = 70113;
    public static final int ProxySettingVm_kProxyTypeEnabled = 70114;
    public static final int ProxySettingVm_kSelectedProxyTypeIndex = 70115;
    public static final int ProxySettingVm_kPortChange = 70116;
    public static final int ProxySettingVm_kIPAddressChange = 70117;
    public static final int ProxySettingVm_kUsernameChange = 70118;
    public static final int ProxySettingVm_kPasswordChange = 70119;
    public static final int ProxySettingVm_kProxyStatusTipsChange = 70120;
    public static final int ProxySettingVm_kOpenProxyStatusChange = 70121;
    public static final int ProxySettingVm_kOpenProxyActionChange = 70122;
    public static final int ProxySettingVm_kConfirmRestart = 70123;

    /**
     * Only three values, 70129 to 70131, follow this marker.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSettingDisplayGroupSettingDisplayGroup {}
    public static final int SettingDisplayGroup_kGroupSecuritySetting = 70129;
    public static final int SettingDisplayGroup_kGroupMeetingSetting = 70130;
    public static final int SettingDisplayGroup_kGroupPersonalSetting = 70131;

    /**
     * The item-type values run from 70137 to 70140. Because kTypeNone is 70137 and not zero, an
     * int left at its default of 0 matches none of these types.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSettingItemTypeSettingItemType {}
    public static final int SettingItemType_kTypeNone = 70137;
    public static final int SettingItemType_kTypeSwitch = 70138;
    public static final int SettingItemType_kTypeContent = 70139;
    public static final int SettingItemType_kTypeLabel = 70140;

    /**
     * Seven keys run from 70146 to 70152. kShowRecordNewMsgTipTypeSelectView here is 70152, while
     * the same suffix under SettingForMobileVm is 70161.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropMeetingSettingVmMeetingSettingVm {}
    public static final int MeetingSettingVm_kTitle = 70146;
    public static final int MeetingSettingVm_kMeetingSettings = 70147;
    public static final int MeetingSettingVm_kPayInfo = 70148;
    public static final int MeetingSettingVm_kKillProcess = 70149;
    public static final int MeetingSettingVm_kUIData = 70150;
    public static final int MeetingSettingVm_kLanguageChange = 70151;
    public static final int MeetingSettingVm_kShowRecordNewMsgTipTypeSelectView = 70152;

    /**
     * Seven keys run from 70158 to 70164, starting at 70152 + 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropSettingForMobileVmSettingForMobileVm {}
    public static final int SettingForMobileVm_kUIData = 70158;
    public static final int SettingForMobileVm_kCloseChatAuthoritySelectView = 70159;
    public static final int SettingForMobileVm_kShowRecordAuthoritySelectView = 70160;
    public static final int SettingForMobileVm_kShowRecordNewMsgTipTypeSelectView = 70161;
    public static final int SettingForMobileVm_kUploadPermissionPush = 70162;
    public static final int SettingForMobileVm_kMembershipMenuList = 70163;
    public static final int SettingForMobileVm_kShowCameraPermissionRequestDialog = 70164;

    /**
     * Eighteen keys run from 70170 to 70187, the second-largest group after AiSettingsVm.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPersonalMeetingSettingVmPersonalMeetingSettingVm {}
    public static final int PersonalMeetingSettingVm_kUserInfo = 70170;
    public static final int PersonalMeetingSettingVm_kUiData = 70171;
    public static final int PersonalMeetingSettingVm_kUiSwitch = 70172;
    public static final int PersonalMeetingSettingVm_kWatermarkVisible = 70173;
    public static final int PersonalMeetingSettingVm_kMembershipVisible = 70174;
    public static final int PersonalMeetingSettingVm_kMembershipMenuList = 70175;
    public static final int PersonalMeetingSettingVm_kMeetingPasswordLetterEnbale = 70176;
    public static final int PersonalMeetingSettingVm_kAppointHostVisible = 70177;
    public static final int PersonalMeetingSettingVm_kAppointHostByExternalVisible = 70178;
    public static final int PersonalMeetingSettingVm_kAppointedHostVisible = 70179;
    public static final int PersonalMeetingSettingVm_kAppointedHostByExternalVisible = 70180;
    public static final int PersonalMeetingSettingVm_kAppointedHostList = 70181;
    public static final int PersonalMeetingSettingVm_kAppointedHostListText = 70182;
    public static final int PersonalMeetingSettingVm_kAppointHostItemData = 70183;
    public static final int PersonalMeetingSettingVm_kAppointedHostCountByExternal = 70184;
    public static final int PersonalMeetingSettingVm_kStartRouterToSelectMember = 70185;
    public static final int PersonalMeetingSettingVm_kAuthData = 70186;
    public static final int PersonalMeetingSettingVm_kWatermarkSettingBtnVisible = 70187;

    /**
     * Four keys run from 70193 to 70196.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropQuickMeetingSettingVmQuickMeetingSettingVm {}
    public static final int QuickMeetingSettingVm_kUserInfo = 70193;
    public static final int QuickMeetingSettingVm_kUiSwitch = 70194;
    public static final int QuickMeetingSettingVm_kUiData = 70195;
    public static final int QuickMeetingSettingVm_kActionResult = 70196;
    /**
     * The marker for the quality-monitor display group follows the previous group's last constant
     * with no blank line. The group still starts at 70196 + 6 = 70202.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropQualityMonitorDisplayVmQualityMonitorDisplayVm {}
    /**
     * Seven keys run from 70202 to 70208. The plain kUiData comes first, and the per-area variants
     * for CPU, memory, network, audio, video and screen share follow in order.
     */
    public static final int QualityMonitorDisplayVm_kUiData = 70202;
    public static final int QualityMonitorDisplayVm_kUiDataCpu = 70203;
    public static final int QualityMonitorDisplayVm_kUiDataMemory = 70204;
    public static final int QualityMonitorDisplayVm_kUiDataNetwork = 70205;
    public static final int QualityMonitorDisplayVm_kUiDataAudio = 70206;
    public static final int QualityMonitorDisplayVm_kUiDataVideo = 70207;
    public static final int QualityMonitorDisplayVm_kUiDataScreenshare = 70208;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropQualityMonitorChartVmQualityMonitorChartVm {}
    /**
     * Three keys run from 70214 to 70216, starting at 70208 + 6.
     */
    public static final int QualityMonitorChartVm_kChartData = 70214;
    public static final int QualityMonitorChartVm_kChartWebViewUrl = 70215;
    public static final int QualityMonitorChartVm_kChartUIData = 70216;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropQualityMonitorNetworkDetectVmQualityMonitorNetworkDetectVm {}
    /**
     * Three keys run from 70222 to 70224, starting at 70216 + 6.
     */
    public static final int QualityMonitorNetworkDetectVm_kUiData = 70222;
    public static final int QualityMonitorNetworkDetectVm_kDetectResultList = 70223;
    public static final int QualityMonitorNetworkDetectVm_kCopyContent = 70224;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropNetworkDetectorVmNetworkDetectorVm {}
    /**
     * Four keys run from 70230 to 70233. 70233 is the highest value in the class, so all constants
     * here lie between 70009 and 70233.
     */
    public static final int NetworkDetectorVm_kNetworkDetectingUIUpdate = 70230;
    public static final int NetworkDetectorVm_kNetworkDetectUIInit = 70231;
    public static final int NetworkDetectorVm_kNetworkDetectResult = 70232;
    public static final int NetworkDetectorVm_kNetworkDetectStart = 70233;
}
