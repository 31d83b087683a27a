/*
 * Collects integer codes for several modules: MeetingSettings (gallery position values, call
 * functions and events), SettingCenter, NetworkDetector, Proxy, MeetingTrafficScene and
 * QualityMonitor. Each module numbers its own events and call functions from 0. Each set is listed
 * in a source-retained @IntDef, so Android lint can reject an annotated int argument or return
 * that is not a listed constant. The annotations vanish at compile time, so any int can still be
 * passed at run time. Because numbers repeat between sets and between modules, a code is
 * meaningful only together with its module and kind.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.settings;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {
    /**
     * These gallery position values form their own set, wemeetMeetingSettingsGalleryPositionType,
     * even though kGalleryPositionTypeRight and kCallNone are both 0 and kGalleryPositionTypeTop
     * and kCallGetCurSettings are both 1.
     */
    public static final int MeetingSettings_kGalleryPositionTypeRight = 0x0;
    public static final int MeetingSettings_kGalleryPositionTypeTop = 0x1;
    /**
     * The MeetingSettings call functions cover every value from 0 (kCallNone) to 0x33 (51) exactly
     * once, but not in declaration order. The next unused value is 0x34 (52), which cannot be
     * found by counting lines.
     */
    public static final int MeetingSettings_kCallNone = 0x0;
    public static final int MeetingSettings_kCallGetCurSettings = 0x1;
    public static final int MeetingSettings_kCallSetAudioMuteAll = 0x2;
    public static final int MeetingSettings_kCallSetAudioMuteOnJoin = 0x3;
    public static final int MeetingSettings_kCallSetAudioMuteOnUpperXManJoin = 0x4;
    public static final int MeetingSettings_kCallSetAudioAllowUnmuteBySelf = 0x5;
    public static final int MeetingSettings_kCallSetPlayMemberInOutTone = 0x6;
    public static final int MeetingSettings_kCallSetAudioMuteAllAndAllowUnmuteBySelf = 0x7;
    /**
     * kCallSetWatermark is 0x9 while the following kCallFuncGetXcastTipsEnable is 0x8, so these
     * two are declared out of numeric order.
     */
    public static final int MeetingSettings_kCallSetWatermark = 0x9;
    public static final int MeetingSettings_kCallFuncGetXcastTipsEnable = 0x8;
    public static final int MeetingSettings_kCallFuncLockMeeting = 0xa;
    public static final int MeetingSettings_kCallGetElapsedTimeEnable = 0xb;
    public static final int MeetingSettings_kCallSetElapsedTimeEnable = 0xc;
    /**
     * In the bullet and message-bullet pairs the setter has the lower number:
     * kCallSetShowBulletEnable is 0xd (13) and its getter 0xe (14); kCallSetNewMsgBulletEnable is
     * 0xf (15) and its getter 0x10 (16). The pop pair below goes the other way, with set at 0x11
     * (17) and get at 0x12 (18).
     */
    public static final int MeetingSettings_kCallGetShowBulletEnable = 0xe;
    public static final int MeetingSettings_kCallSetShowBulletEnable = 0xd;
    public static final int MeetingSettings_kCallGetNewMsgBulletEnable = 0x10;
    public static final int MeetingSettings_kCallSetNewMsgBulletEnable = 0xf;
    public static final int MeetingSettings_kCallSetNewMsgPopEnable = 0x11;
    public static final int MeetingSettings_kCallGetNewMsgPopEnable = 0x12;
    // SetLockScreenDontQuitEnable true 锁屏不会退出会议
    public static final int MeetingSettings_kCallSetLockScreenDontQuitEnable = 0x13;
    public static final int MeetingSettings_kCallSetLanguage = 0x14;
    public static final int MeetingSettings_kCallFuncLoginUsersOnly = 0x15;
    public static final int MeetingSettings_kCallFuncSetAllowChatPolicy = 0x16;
    public static final int MeetingSettings_kCallFuncShareScreenHostOnly = 0x17;
    // 自动等候室
    public static final int MeetingSettings_kCallFuncAutoMoveMemberIntoWaitingRoom = 0x18;
    public static final int MeetingSettings_kCallFuncGetVideoTileSetting = 0x19;
    // 悬浮语音
    public static final int MeetingSettings_kCallFuncSetFloatMicEnable = 0x1a;
    public static final int MeetingSettings_kCallFuncGetFloatMicEnable = 0x1b;
    public static final int MeetingSettings_kCallFuncGetFloatMicSettingSwitchVisiable = 0x1c;
    // 品牌图标
    public static final int MeetingSettings_kCallFuncGetBrandIconSwitchVisible = 0x1d;
    public static final int MeetingSettings_kCallFuncGetBrandIconVisible = 0x1e;
    public static final int MeetingSettings_kCallFuncSetBrandIconVisible = 0x1f;
    // 会议密码，隐藏/显示
    public static final int MeetingSettings_kCallFuncCallSetHideMeetingCodePassword = 0x20;
    // 录制
    public static final int MeetingSettings_kCallFuncModifyConfRecordStatus = 0x21;
    public static final int MeetingSettings_kCallFuncQueryMeetingRecordAutho = 0x22;
    public static final int MeetingSettings_kCallFuncCallSetMembershipLimit = 0x23;
    // 允许/禁止 发送红包
    public static final int MeetingSettings_kCallFuncCallSetAllowSendRedPackets = 0x24;
    // 获取是否展示邀请框
    public static final int MeetingSettings_kCallFuncCallGetInviteFrameVisible = 0x25;
    // 获取是否有邀请图标的小红点
    public static final int MeetingSettings_kCallFuncCallGetInviteNewTipVisible = 0x26;
    public static final int MeetingSettings_kCallFuncCallClearInviteNewTipVisible = 0x27;
    // 邀请参会的人数上限
    public static final int MeetingSettings_kCallFuncCallGetInviteCountLimit = 0x28;
    /**
     * Multi-screen, grid and gallery entries take consecutive values 0x29 to 0x2f (41 to 47). In
     * the grid and gallery pairs the setter comes first: set grid max is 0x2c (44), get is 0x2d
     * (45), set gallery is 0x2e (46) and get is 0x2f (47).
     */
    public static final int MeetingSettings_kCallFuncGetMultiScreenSwitchVisible = 0x29;
    public static final int MeetingSettings_kCallFuncGetMultiScreenEnable = 0x2a;
    public static final int MeetingSettings_kCallFuncSetMultiScreenEnable = 0x2b;
    public static final int MeetingSettings_kCallFuncSetGridMaxCount = 0x2c;
    public static final int MeetingSettings_kCallFuncGetGridMaxCount = 0x2d;
    public static final int MeetingSettings_kCallFuncSetGalleryPosition = 0x2e;
    public static final int MeetingSettings_kCallFuncGetGalleryPosition = 0x2f;

    // 是否允许与其它人合作
    public static final int MeetingSettings_kCallFuncCallSetOtherCooperationAllow = 0x30;
    public static final int MeetingSettings_kCallFuncCallGetOtherCooperationAllow = 0x31;
    public static final int MeetingSettings_kCallFuncCallSetCooperationNameShow = 0x32;
    public static final int MeetingSettings_kCallFuncCallGetCooperationNameShow = 0x33;

    // 会议设置更新事件
    public static final int MeetingSettings_kEventSettingsUpdate = 0x0;
    // 主持人解除静音
    public static final int MeetingSettings_kEventUnmuteByHost = 0x1;
    // 会议时长开关打开关闭事件
    public static final int MeetingSettings_kEventElapsedTimeEnableChanged = 0x2;
    // 设置会议设置结束
    public static final int MeetingSettings_kEventSetMeetingSettingsComplete = 0x3;
    // 悬浮语音开启状态更新
    public static final int MeetingSettings_kEventFloatMicEnableUpdate = 0x4;
    // 悬浮语音设置开关可见性变化
    public static final int MeetingSettings_kEventFloatMicSettingSwitchVisiableChanged = 0x5;
    // 品牌图标
    public static final int MeetingSettings_kEventBrandIconVisible = 0x6;
    // 录制事件状态改变
    public static final int MeetingSettings_kEventConfRecordStatusChanged = 0x7;
    // 弹幕显示
    public static final int MeetingSettings_kEventShowBulletEnableChanged = 0x8;
    /**
     * kEventNewMsgBulletEnableChanged and kEventNewMsgPopEnableChanged continue the event
     * numbering at 0x9 and 0xa, in step with the declaration order.
     */
    public static final int MeetingSettings_kEventNewMsgBulletEnableChanged = 0x9;
    public static final int MeetingSettings_kEventNewMsgPopEnableChanged = 0xa;
    // 录制推送
    public static final int MeetingSettings_kEventRecordPushReceived = 0xb;
    public static final int MeetingSettings_kEventMultiScreenEnable = 0xc;
    public static final int MeetingSettings_kEventVideoGridMaxNumChanged = 0xd;
    public static final int MeetingSettings_kEventGalleryPositionTypeChanged = 0xe;
    // 仅主持人可共享
    public static final int MeetingSettings_kEventShareScreenHostOnly = 0xf;

    @IntDef({MeetingSettings_kGalleryPositionTypeRight, MeetingSettings_kGalleryPositionTypeTop})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingSettingsGalleryPositionType {
    }

    /**
     * Events run contiguously from 0 to 0xf (15) in declaration order, unlike the call functions,
     * and all sixteen appear in this list. A new event would take 0x10 (16) and must be added both
     * as a constant and here.
     */
    @IntDef({MeetingSettings_kEventSettingsUpdate, MeetingSettings_kEventUnmuteByHost, MeetingSettings_kEventElapsedTimeEnableChanged,
        MeetingSettings_kEventSetMeetingSettingsComplete, MeetingSettings_kEventFloatMicEnableUpdate, MeetingSettings_kEventFloatMicSettingSwitchVisiableChanged,
        MeetingSettings_kEventBrandIconVisible, MeetingSettings_kEventConfRecordStatusChanged, MeetingSettings_kEventShowBulletEnableChanged,
        MeetingSettings_kEventNewMsgBulletEnableChanged, MeetingSettings_kEventNewMsgPopEnableChanged, MeetingSettings_kEventRecordPushReceived,
        MeetingSettings_kEventMultiScreenEnable, MeetingSettings_kEventVideoGridMaxNumChanged, MeetingSettings_kEventGalleryPositionTypeChanged,
        MeetingSettings_kEventShareScreenHostOnly})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingSettingsMeetingSettingsEvent {
    }

    /**
     * Lists all 52 call-function codes. A code that is declared but left out of this list is
     * flagged by lint wherever it is passed to a parameter annotated with this type.
     */
    @IntDef({MeetingSettings_kCallNone, MeetingSettings_kCallGetCurSettings, MeetingSettings_kCallSetAudioMuteAll, MeetingSettings_kCallSetAudioMuteOnJoin,
        MeetingSettings_kCallSetAudioMuteOnUpperXManJoin, MeetingSettings_kCallSetAudioAllowUnmuteBySelf, MeetingSettings_kCallSetPlayMemberInOutTone,
        MeetingSettings_kCallSetAudioMuteAllAndAllowUnmuteBySelf, MeetingSettings_kCallSetWatermark, MeetingSettings_kCallFuncGetXcastTipsEnable, MeetingSettings_kCallFuncLockMeeting,
        MeetingSettings_kCallGetElapsedTimeEnable, MeetingSettings_kCallSetElapsedTimeEnable, MeetingSettings_kCallGetShowBulletEnable,
        MeetingSettings_kCallSetShowBulletEnable, MeetingSettings_kCallGetNewMsgBulletEnable, MeetingSettings_kCallSetNewMsgBulletEnable,
        MeetingSettings_kCallSetNewMsgPopEnable, MeetingSettings_kCallGetNewMsgPopEnable, MeetingSettings_kCallSetLockScreenDontQuitEnable,
        MeetingSettings_kCallSetLanguage, MeetingSettings_kCallFuncLoginUsersOnly, MeetingSettings_kCallFuncSetAllowChatPolicy, MeetingSettings_kCallFuncShareScreenHostOnly,
        MeetingSettings_kCallFuncAutoMoveMemberIntoWaitingRoom, MeetingSettings_kCallFuncGetVideoTileSetting, MeetingSettings_kCallFuncSetFloatMicEnable,
        MeetingSettings_kCallFuncGetFloatMicEnable, MeetingSettings_kCallFuncGetFloatMicSettingSwitchVisiable, MeetingSettings_kCallFuncGetBrandIconSwitchVisible,
        MeetingSettings_kCallFuncGetBrandIconVisible, MeetingSettings_kCallFuncSetBrandIconVisible, MeetingSettings_kCallFuncCallSetHideMeetingCodePassword,
        MeetingSettings_kCallFuncModifyConfRecordStatus, MeetingSettings_kCallFuncQueryMeetingRecordAutho, MeetingSettings_kCallFuncCallSetMembershipLimit,
        MeetingSettings_kCallFuncCallSetAllowSendRedPackets, MeetingSettings_kCallFuncCallGetInviteFrameVisible, MeetingSettings_kCallFuncCallGetInviteNewTipVisible,
        MeetingSettings_kCallFuncCallClearInviteNewTipVisible, MeetingSettings_kCallFuncCallGetInviteCountLimit, MeetingSettings_kCallFuncGetMultiScreenSwitchVisible,
        MeetingSettings_kCallFuncGetMultiScreenEnable, MeetingSettings_kCallFuncSetMultiScreenEnable, MeetingSettings_kCallFuncSetGridMaxCount,
        MeetingSettings_kCallFuncGetGridMaxCount, MeetingSettings_kCallFuncSetGalleryPosition, MeetingSettings_kCallFuncGetGalleryPosition,
        MeetingSettings_kCallFuncCallSetOtherCooperationAllow, MeetingSettings_kCallFuncCallGetOtherCooperationAllow, MeetingSettings_kCallFuncCallSetCooperationNameShow,
        MeetingSettings_kCallFuncCallGetCooperationNameShow})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingSettingsMeetingSettingsCallFunc {
    }

    public static final int SettingCenter_kEventSelectSettingItem = 0x0;
    public static final int SettingCenter_kCallFuncSelectSettingItem = 0x0;
    public static final int SettingCenter_kCallFuncGetSelectSettingItem = 0x1;
    public static final int SettingCenter_kCallFuncSetIsOnGuideView = 0x2;
    public static final int SettingCenter_kCallFuncGetIsOnGuideView = 0x3;

    @IntDef({SettingCenter_kEventSelectSettingItem})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingCenterSettingCenterEvent {
    }

    @IntDef({SettingCenter_kCallFuncSelectSettingItem, SettingCenter_kCallFuncGetSelectSettingItem, SettingCenter_kCallFuncSetIsOnGuideView, SettingCenter_kCallFuncGetIsOnGuideView})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSettingCenterSettingCenterCallFunc {
    }

    /**
     * NetworkDetector numbering restarts at 0, independent of MeetingSettings. Its single event is
     * 0 and its four call functions run 0 to 3.
     */
    public static final int NetworkDetector_kEventDetectNetworkConnectionComplete = 0x0;
    public static final int NetworkDetector_kCallFuncQueryNetworkPermission = 0x0;
    public static final int NetworkDetector_kCallFuncIsNetworkConnected = 0x1;
    public static final int NetworkDetector_kCallFuncDetectNetworkConnection = 0x2;
    public static final int NetworkDetector_kCallFunIsHasStream = 0x3;

    @IntDef({NetworkDetector_kEventDetectNetworkConnectionComplete})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetNetworkDetectorNetworkDetectorEvent {
    }

    @IntDef({NetworkDetector_kCallFuncQueryNetworkPermission, NetworkDetector_kCallFuncIsNetworkConnected, NetworkDetector_kCallFuncDetectNetworkConnection, NetworkDetector_kCallFunIsHasStream})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetNetworkDetectorNetworkDetectorCallFunc {
    }

    /**
     * Proxy has one network-state event at 0 and three call functions (get, set and check network)
     * numbered 0 to 2.
     */
    public static final int Proxy_kEventNetworkState = 0x0;
    public static final int Proxy_kCallFuncGetProxy = 0x0;
    public static final int Proxy_kCallFuncSetProxy = 0x1;
    public static final int Proxy_kCallFuncCheckNetwork = 0x2;

    @IntDef({Proxy_kEventNetworkState})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProxyEvent {
    }

    @IntDef({Proxy_kCallFuncGetProxy, Proxy_kCallFuncSetProxy, Proxy_kCallFuncCheckNetwork})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetProxyCallFunc {
    }

    /**
     * MeetingTrafficScene declares call functions only, with no event set: enable is 0 and get is
     * 1.
     */
    public static final int MeetingTrafficScene_kCallFuncEnableBandWidthSaving = 0x0;
    public static final int MeetingTrafficScene_kCallFuncGetBandWidthSaving = 0x1;

    @IntDef({MeetingTrafficScene_kCallFuncEnableBandWidthSaving, MeetingTrafficScene_kCallFuncGetBandWidthSaving})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingTrafficSceneCallFunc {
    }

    /**
     * QualityMonitor events are 0 and 1. Its call functions run 0 to 3, with the two quality-data
     * getters first and the start and stop of the Xcast network detect after them.
     */
    public static final int QualityMonitor_kEventQualityDataUpdate = 0x0;
    public static final int QualityMonitor_kEventXcastNetworkDetectResult = 0x1;
    public static final int QualityMonitor_kCallFuncGetQualityData = 0x0;
    public static final int QualityMonitor_kCallFuncGetHistoryQualityData = 0x1;
    public static final int QualityMonitor_kCallFuncStartXcastNetworkDetect = 0x2;
    public static final int QualityMonitor_kCallFuncStopXcastNetworkDetect = 0x3;

    @IntDef({QualityMonitor_kEventQualityDataUpdate, QualityMonitor_kEventXcastNetworkDetectResult})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQualityMonitorQualityMonitorEvent {
    }

    /**
     * Start and stop detection are 2 and 3 here. The detect result arrives under a different code,
     * QualityMonitor_kEventXcastNetworkDetectResult (1), which belongs to the event set, not this
     * one.
     */
    @IntDef({QualityMonitor_kCallFuncGetQualityData, QualityMonitor_kCallFuncGetHistoryQualityData, QualityMonitor_kCallFuncStartXcastNetworkDetect,
        QualityMonitor_kCallFuncStopXcastNetworkDetect})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetQualityMonitorQualityMonitorCallFunc {
    }
}
