/*
 * Holds the integer codes the in-meeting video module exchanges: call-function selectors, event
 * ids and enumerated values for hiding users without video, video streams, rendering, beauty,
 * general video, grid video and virtual backgrounds. Each group pairs public static final int
 * constants with an @IntDef annotation that lists them. Android lint can then report an int,
 * annotated with that type, that is not one of the listed values. With RetentionPolicy.SOURCE the
 * annotations are dropped at compile time, so only the plain ints reach runtime and nothing here
 * rejects a stray number. Numbering restarts in almost every group, usually at 0 or 1, so the same
 * number means different things in different groups. Because the constants are compile-time
 * constant ints, Java inlines their values into code that uses them, and that code must be
 * recompiled after a value changes.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * module本地编号:inmeeting.video
 */
public class ModelDefine {
    /**
     * sModel:wemeet.inmeeting.HideNoVideoMeetingUser函数
     */
    @IntDef({
            // Lint checks only membership in this list, not its order. With these six entries, it
            // accepts 0 to 5 wherever wemeetHideNoVideoMeetingUserCallFunc is applied and reports
            // any other known value.
            HideNoVideoMeetingUser_kCallFuncInitHideSwitch,
            HideNoVideoMeetingUser_kCallFuncGetHideSwitch,
            HideNoVideoMeetingUser_kCallFuncUpdateHideSwitch,
            HideNoVideoMeetingUser_kCallFuncReset,
            HideNoVideoMeetingUser_kCallFuncToggleHideSwitch,
            HideNoVideoMeetingUser_kCallFuncNeedHideNoVideoMeetingUser,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetHideNoVideoMeetingUserCallFunc {}
    /**
     * The six call codes run 0 through 5 without gaps, in the same order as the list above, so a
     * new call added at the end would take 6 and must also be added to the list.
     */
    public static final int HideNoVideoMeetingUser_kCallFuncInitHideSwitch = 0;
    public static final int HideNoVideoMeetingUser_kCallFuncGetHideSwitch = 1;
    public static final int HideNoVideoMeetingUser_kCallFuncUpdateHideSwitch = 2;
    /**
     * Reset is 3, between update (2) and toggle (4). The numbers are only selectors: nothing in
     * these definitions links them to any order of calls.
     */
    public static final int HideNoVideoMeetingUser_kCallFuncReset = 3;
    public static final int HideNoVideoMeetingUser_kCallFuncToggleHideSwitch = 4;
    public static final int HideNoVideoMeetingUser_kCallFuncNeedHideNoVideoMeetingUser = 5;
    /**
     * sModel:wemeet.inmeeting.HideNoVideoMeetingUser事件
     */
    @IntDef({
            // Event codes also start at 0, so 0 is both the init-switch call above and the
            // switch-change event here. Only the annotation on the receiving int tells the two
            // meanings apart.
            HideNoVideoMeetingUser_kEventHideSwitchChange,
            HideNoVideoMeetingUser_kEventHideChange,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetHideNoVideoMeetingUserHideNoVideoMeetingUserEvent {}
    /**
     * Switch-change is 0 and hide-change is 1; these two values make up the whole event set for
     * this group.
     */
    public static final int HideNoVideoMeetingUser_kEventHideSwitchChange = 0;
    public static final int HideNoVideoMeetingUser_kEventHideChange = 1;
    /**
     * sModel:wemeet.inmeeting.VideoStream函数
     */
    @IntDef({
            // The VideoStream group numbers its calls 0 to 2, separately from the Video group
            // further down, where the pull-video call has its own code.
            VideoStream_kCallFuncPullVideo,
            VideoStream_kCallFuncAddRequestRef,
            VideoStream_kCallFuncRemoveRequestRef,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoStreamVideoStreamCallFunc {}
    /**
     * This call is 0, while Video_kCallFuncPullVideo below is 2. The two similarly named codes
     * cannot be swapped, and lint catches a mix-up only when the number falls outside the target
     * list.
     */
    public static final int VideoStream_kCallFuncPullVideo = 0;
    public static final int VideoStream_kCallFuncAddRequestRef = 1;
    public static final int VideoStream_kCallFuncRemoveRequestRef = 2;
    /**
     * sModel:wemeet.inmeeting.VideoStream规则
     */
    @IntDef({
            // End is itself a listed member, so lint accepts 3 as well as None, Speaker and Grid
            // wherever wemeetVideoStreamVideoStreamRule applies.
            VideoStream_VideoStreamRuleNone,
            VideoStream_VideoStreamRuleSpeaker,
            VideoStream_VideoStreamRuleGrid,
            VideoStream_VideoStreamRuleEnd,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoStreamVideoStreamRule {}
    /**
     * None is 0, which is also Java's default for an int field, so an unassigned rule value reads
     * as this entry.
     */
    public static final int VideoStream_VideoStreamRuleNone = 0;
    public static final int VideoStream_VideoStreamRuleSpeaker = 1;
    public static final int VideoStream_VideoStreamRuleGrid = 2;
    /**
     * Equals 3, one above Grid (2), which is also the count of the three entries None, Speaker and
     * Grid before it.
     */
    public static final int VideoStream_VideoStreamRuleEnd = 3;
    /**
     * sModel:wemeet.inmeeting.Render'事件'
     */
    @IntDef({
            // Render events start at 1, so 0 is not a member of this set, and lint reports a
            // literal 0 used where wemeetRenderRenderEvent applies.
            Render_kEventVideoFrame,
            Render_kEventAudioFrame,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRenderRenderEvent {}
    /**
     * Video frame is 1 and audio frame is 2; no other values are listed for this event set.
     */
    public static final int Render_kEventVideoFrame = 1;
    public static final int Render_kEventAudioFrame = 2;
    /**
     * sModel:wemeet.inmeeting.Render'帧类型'
     */
    @IntDef({
            // Frame types 1 and 2, with no 0 entry, so a default int field holds no listed frame
            // type.
            Render_kVideoFrame,
            Render_kVideoLayer,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRenderFrameType {}
    /**
     * Same numbers, 1 and 2, as Video_kFrameTypeVideoFrame and Video_kFrameTypeVideolayer in
     * ViewModelDefine. The two sets are declared separately, so changing one leaves the other as
     * it is.
     */
    public static final int Render_kVideoFrame = 1;
    public static final int Render_kVideoLayer = 2;
    /**
     * sModel:wemeet.inmeeting.VideoBeauty函数
     */
    @IntDef({
            // The list names GetCurWorkingBeautyInfo before BeautyFilterIsWorking, but their
            // values are 13 and 12. IntDef order has no meaning; only the values below do.
            VideoBeauty_kCallFuncGetBeautyFilterEngineType,
            VideoBeauty_kCallFuncBeautyFilterIsAvailable,
            VideoBeauty_kCallFuncFaceBeautyIsSupport,
            VideoBeauty_kCallFuncFaceBeautyIsEnable,
            VideoBeauty_kCallFuncSetFaceBeautyLevel,
            VideoBeauty_kCallFuncGetFaceBeautyLevel,
            VideoBeauty_kCallFuncApplyFaceBeautyXNNSettings,
            VideoBeauty_kCallFuncSetBeautyStyle,
            VideoBeauty_kCallFuncSetBeautyLevel,
            VideoBeauty_kCallFuncGetBeautyLevel,
            VideoBeauty_kCallFuncSetFilterInfo,
            VideoBeauty_kCallFuncGetCurWorkingBeautyInfo,
            VideoBeauty_kCallFuncBeautyFilterIsWorking,
            VideoBeauty_kCallFuncClearBeauty,
            VideoBeauty_kCallFuncReportBeauty,
            VideoBeauty_kCallFuncReportFilter,
            VideoBeauty_kCallFuncGetBeautyReportDesc,
            VideoBeauty_kCallFuncGetFilterReportDesc,
            VideoBeauty_kCallFuncGetBeautySwitchShow,
            VideoBeauty_kCallFuncGetFilterSwitchShow,
            VideoBeauty_kCallFuncGetBeautyDefaultValue,
            VideoBeauty_kCallFuncGetFaceBeautyDefaultValue,
            VideoBeauty_kCallFuncCheckBeautyValueIsDefault,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoBeautyVideoBeautyCallFunc {}
    /**
     * Beauty calls run 1 to 23 with no gap, so this set has no code 0 and a default int matches
     * none of its members.
     */
    public static final int VideoBeauty_kCallFuncGetBeautyFilterEngineType = 1;
    public static final int VideoBeauty_kCallFuncBeautyFilterIsAvailable = 2;
    public static final int VideoBeauty_kCallFuncFaceBeautyIsSupport = 3;
    public static final int VideoBeauty_kCallFuncFaceBeautyIsEnable = 4;
    public static final int VideoBeauty_kCallFuncSetFaceBeautyLevel = 5;
    public static final int VideoBeauty_kCallFuncGetFaceBeautyLevel = 6;
    public static final int VideoBeauty_kCallFuncApplyFaceBeautyXNNSettings = 7;
    public static final int VideoBeauty_kCallFuncSetBeautyStyle = 8;
    public static final int VideoBeauty_kCallFuncSetBeautyLevel = 9;
    public static final int VideoBeauty_kCallFuncGetBeautyLevel = 10;
    public static final int VideoBeauty_kCallFuncSetFilterInfo = 11;
    /**
     * Holds 12, one below GetCurWorkingBeautyInfo, even though the IntDef above lists it after
     * that entry.
     */
    public static final int VideoBeauty_kCallFuncBeautyFilterIsWorking = 12;
    /**
     * Holds 13. Reordering the IntDef entries would not change this; only editing the literal
     * would, and every caller compiled against the old number would keep it until rebuilt.
     */
    public static final int VideoBeauty_kCallFuncGetCurWorkingBeautyInfo = 13;
    public static final int VideoBeauty_kCallFuncClearBeauty = 14;
    public static final int VideoBeauty_kCallFuncReportBeauty = 15;
    public static final int VideoBeauty_kCallFuncReportFilter = 16;
    public static final int VideoBeauty_kCallFuncGetBeautyReportDesc = 17;
    public static final int VideoBeauty_kCallFuncGetFilterReportDesc = 18;
    public static final int VideoBeauty_kCallFuncGetBeautySwitchShow = 19;
    public static final int VideoBeauty_kCallFuncGetFilterSwitchShow = 20;
    public static final int VideoBeauty_kCallFuncGetBeautyDefaultValue = 21;
    public static final int VideoBeauty_kCallFuncGetFaceBeautyDefaultValue = 22;
    /**
     * Highest beauty call code, 23. A new call would take 24 and needs its own entry in
     * wemeetVideoBeautyVideoBeautyCallFunc, or lint reports its uses.
     */
    public static final int VideoBeauty_kCallFuncCheckBeautyValueIsDefault = 23;
    /**
     * sModel:wemeet.inmeeting.VideoBeauty'美颜引擎类型'
     */
    @IntDef({
            // Two engine values, 0 and 1. They carry the Video_ prefix but form their own set
            // under wemeetVideoBeautyFilterEngine.
            Video_kBeautyFilterEngineXNN,
            Video_kBeautyFilterEngineTRTC,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoBeautyFilterEngine {}
    /**
     * Engine 0 and style Video_kBeautyStyleSmooth share the number 0. Which meaning applies
     * follows only from the annotation on the int that holds it.
     */
    public static final int Video_kBeautyFilterEngineXNN = 0;
    public static final int Video_kBeautyFilterEngineTRTC = 1;
    /**
     * sModel:wemeet.inmeeting.VideoBeauty'美颜风格'
     */
    @IntDef({
            // Style values 0 and 1, annotated by wemeetVideoBeautyStyle, separate from the engine
            // set just above despite the shared prefix.
            Video_kBeautyStyleSmooth,
            Video_kBeautyStyleNature,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoBeautyStyle {}
    public static final int Video_kBeautyStyleSmooth = 0;
    public static final int Video_kBeautyStyleNature = 1;
    /**
     * sModel:wemeet.inmeeting.Video函数
     */
    @IntDef({
            // Video calls start at 1 and reach 22. The list order matches the numbering, so each
            // entry's position here plus one gives its code.
            Video_kCallFuncPushVideo,
            Video_kCallFuncPullVideo,
            Video_kCallFuncSwitchVideo,
            Video_kCallFuncCallIsPushVideo,
            Video_kCallFuncSetFrameRotation,
            Video_kCallFuncLowLightSwitch,
            Video_kCallFuncLowLightIsEnable,
            Video_kCallFuncLowLightIsSupport,
            Video_kCallFuncVideoDenoiseSwitch,
            Video_kCallFuncVideoDenoiseIsEnable,
            Video_kCallFuncVideoDenoiseIsSupport,
            Video_kCallFuncGetDefaultCameraOn,
            Video_kCallFuncGetForceCameraOnWhenJoined,
            Video_kCallFuncGetWatermarkId,
            Video_kCallFunSetVideoShareState,
            Video_kCallFunGetVideoShareState,
            Video_kCallFunSetCurVideoMode,
            Video_kCallFunGetCurVideoMode,
            Video_kCallFuncInvokeGetUserInfoList,
            Video_kCallFuncInvokeGetStreamInfoMap,
            Video_kCallFuncInvokeGetStreamCount,
            Video_kCallFuncInvokeSetVideoHD,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoVideoCallFunc {}
    /**
     * Push is 1 and pull is 2; the first call code is 1, so 0 is not a valid Video call selector.
     */
    public static final int Video_kCallFuncPushVideo = 1;
    public static final int Video_kCallFuncPullVideo = 2;
    public static final int Video_kCallFuncSwitchVideo = 3;
    public static final int Video_kCallFuncCallIsPushVideo = 4;
    public static final int Video_kCallFuncSetFrameRotation = 5;
    public static final int Video_kCallFuncLowLightSwitch = 6;
    public static final int Video_kCallFuncLowLightIsEnable = 7;
    public static final int Video_kCallFuncLowLightIsSupport = 8;
    public static final int Video_kCallFuncVideoDenoiseSwitch = 9;
    public static final int Video_kCallFuncVideoDenoiseIsEnable = 10;
    public static final int Video_kCallFuncVideoDenoiseIsSupport = 11;
    public static final int Video_kCallFuncGetDefaultCameraOn = 12;
    public static final int Video_kCallFuncGetForceCameraOnWhenJoined = 13;
    public static final int Video_kCallFuncGetWatermarkId = 14;
    /**
     * Codes 15 to 18 are spelled with the Video_kCallFun prefix, not Video_kCallFunc. Any
     * reference must use that exact spelling or it will not compile.
     */
    public static final int Video_kCallFunSetVideoShareState = 15;
    public static final int Video_kCallFunGetVideoShareState = 16;
    public static final int Video_kCallFunSetCurVideoMode = 17;
    public static final int Video_kCallFunGetCurVideoMode = 18;
    public static final int Video_kCallFuncInvokeGetUserInfoList = 19;
    public static final int Video_kCallFuncInvokeGetStreamInfoMap = 20;
    public static final int Video_kCallFuncInvokeGetStreamCount = 21;
    /**
     * Highest Video call code, 22. Codes 19 to 22 carry an Invoke part in their names, and their
     * numbers simply follow on from 18.
     */
    public static final int Video_kCallFuncInvokeSetVideoHD = 22;
    /**
     * sModel:wemeet.inmeeting.Video'美颜类别'
     */
    @IntDef({
            // The 22 beauty categories run 0 to 21 in list order. They reuse the numbers of the
            // engine and style sets, so only this annotation marks an int as a category.
            Video_kBeautyTypeBeauty,
            Video_kBeautyTypeWhiteness,
            Video_kBeautyTypeRuddy,
            Video_kBeautyTypeEyeScale,
            Video_kBeautyTypeFaceSlim,
            Video_kBeautyTypeFaceBeauty,
            Video_kBeautyTypeFaceV,
            Video_kBeautyTypeChin,
            Video_kBeautyTypeFaceShort,
            Video_kBeautyTypeNoseSlim,
            Video_kBeautyTypeEyeLighten,
            Video_kBeautyTypeToothWhiten,
            Video_kBeautyTypeWrinkleRemove,
            Video_kBeautyTypePounchRemove,
            Video_kBeautyTypeSmileLinesRemove,
            Video_kBeautyTypeForehead,
            Video_kBeautyTypeEyeDistance,
            Video_kBeautyTypeEyeAngle,
            Video_kBeautyTypeMouthShape,
            Video_kBeautyTypeNoseWing,
            Video_kBeautyTypeNosePosition,
            Video_kBeautyTypeLipsThickness,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoBeautyType {}
    /**
     * 磨皮
     */
    public static final int Video_kBeautyTypeBeauty = 0;
    /**
     * 美白
     */
    public static final int Video_kBeautyTypeWhiteness = 1;
    /**
     * 红润
     */
    public static final int Video_kBeautyTypeRuddy = 2;
    /**
     * 大眼
     */
    public static final int Video_kBeautyTypeEyeScale = 3;
    /**
     * 瘦脸
     */
    public static final int Video_kBeautyTypeFaceSlim = 4;
    /**
     * 五官立体
     */
    public static final int Video_kBeautyTypeFaceBeauty = 5;
    /**
     * V脸
     */
    public static final int Video_kBeautyTypeFaceV = 6;
    /**
     * 下巴
     */
    public static final int Video_kBeautyTypeChin = 7;
    /**
     * 短脸
     */
    public static final int Video_kBeautyTypeFaceShort = 8;
    /**
     * 瘦鼻
     */
    public static final int Video_kBeautyTypeNoseSlim = 9;
    /**
     * 眼部提亮
     */
    public static final int Video_kBeautyTypeEyeLighten = 10;
    /**
     * 牙齿美白
     */
    public static final int Video_kBeautyTypeToothWhiten = 11;
    /**
     * 皱纹去除
     */
    public static final int Video_kBeautyTypeWrinkleRemove = 12;
    /**
     * 眼袋去除
     */
    public static final int Video_kBeautyTypePounchRemove = 13;
    /**
     * 法令纹去除
     */
    public static final int Video_kBeautyTypeSmileLinesRemove = 14;
    /**
     * 额头调整
     */
    public static final int Video_kBeautyTypeForehead = 15;
    /**
     * 眼距调整
     */
    public static final int Video_kBeautyTypeEyeDistance = 16;
    /**
     * 眼角调整
     */
    public static final int Video_kBeautyTypeEyeAngle = 17;
    /**
     * 嘴型调整
     */
    public static final int Video_kBeautyTypeMouthShape = 18;
    /**
     * 鼻翼调整
     */
    public static final int Video_kBeautyTypeNoseWing = 19;
    /**
     * 鼻位调整
     */
    public static final int Video_kBeautyTypeNosePosition = 20;
    /**
     * 嘴唇厚度调整
     */
    public static final int Video_kBeautyTypeLipsThickness = 21;
    /**
     * sModel:wemeet.inmeeting.Video'滤镜类别'
     */
    @IntDef({
            // The 18 filter codes run 0 to 17, with None at 0, so an int field left at Java's
            // default 0 selects the no-filter entry.
            Video_kFilterNone,
            Video_kFilterNormal,
            Video_kFilterYinghong,
            Video_kFilterYunshang,
            Video_kFilterChunzhen,
            Video_kFilterBailan,
            Video_kFilterYuanqi,
            Video_kFilterChaotuo,
            Video_kFilterXiangfen,
            Video_kFilterWhite,
            Video_kFilterLangman,
            Video_kFilterQingxin,
            Video_kFilterWeimei,
            Video_kFilterFennen,
            Video_kFilterHuaijiu,
            Video_kFilterLandiao,
            Video_kFilterQingliang,
            Video_kFilterRixi,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoFilterType {}
    /**
     * 无滤镜
     */
    public static final int Video_kFilterNone = 0;
    /**
     * 自然
     */
    public static final int Video_kFilterNormal = 1;
    /**
     * 樱红
     */
    public static final int Video_kFilterYinghong = 2;
    /**
     * 云裳
     */
    public static final int Video_kFilterYunshang = 3;
    /**
     * 纯真
     */
    public static final int Video_kFilterChunzhen = 4;
    /**
     * 白兰
     */
    public static final int Video_kFilterBailan = 5;
    /**
     * 元气
     */
    public static final int Video_kFilterYuanqi = 6;
    /**
     * 超脱
     */
    public static final int Video_kFilterChaotuo = 7;
    /**
     * 香氛
     */
    public static final int Video_kFilterXiangfen = 8;
    /**
     * 美白
     */
    public static final int Video_kFilterWhite = 9;
    /**
     * 浪漫
     */
    public static final int Video_kFilterLangman = 10;
    /**
     * 清新
     */
    public static final int Video_kFilterQingxin = 11;
    /**
     * 唯美
     */
    public static final int Video_kFilterWeimei = 12;
    /**
     * 粉嫩
     */
    public static final int Video_kFilterFennen = 13;
    /**
     * 怀旧
     */
    public static final int Video_kFilterHuaijiu = 14;
    /**
     * 蓝调
     */
    public static final int Video_kFilterLandiao = 15;
    /**
     * 清凉
     */
    public static final int Video_kFilterQingliang = 16;
    /**
     * 日系
     */
    public static final int Video_kFilterRixi = 17;
    /**
     * sModel:wemeet.inmeeting.Video'视频模式类型'
     */
    @IntDef({
            // Three mode values, 0 to 2. None is 0, matching an unassigned int, and Normal and
            // Tile follow as 1 and 2.
            Video_kMeetingVideoModeNone,
            Video_kMeetingVideoModeNormal,
            Video_kMeetingVideoModeTile,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoVideoModeType {}
    /**
     * 无类型
     */
    public static final int Video_kMeetingVideoModeNone = 0;
    /**
     * 正常
     */
    public static final int Video_kMeetingVideoModeNormal = 1;
    /**
     * 平铺
     */
    public static final int Video_kMeetingVideoModeTile = 2;
    /**
     * sModel:wemeet.inmeeting.Video'视频和共享状态类型'
     */
    @IntDef({
            // Three states, 0 to 2, annotated by wemeetVideoVideoAndShareState and distinct from
            // the mode set above even though both use the same numbers.
            Video_kBothVideoAndShare,
            Video_kOnlyVideo,
            Video_kOnlyShare,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoVideoAndShareState {}
    /**
     * Both is 0, so an int left at its default reads as video and share together, while 1 and 2
     * each select only one of them.
     */
    public static final int Video_kBothVideoAndShare = 0;
    public static final int Video_kOnlyVideo = 1;
    public static final int Video_kOnlyShare = 2;
    /**
     * sModel:wemeet.inmeeting.Video'虚拟背景错误码'
     */
    @IntDef({
            // OK is 0 and each failure is 1 to 9, so a result can be tested for success by
            // comparing it with Video_kVBKAddErrorOK; every other listed member is a failure.
            Video_kVBKAddErrorOK,
            Video_kVBKAddErrorParam,
            Video_kVBKAddErrorFileTooBig,
            Video_kVBKAddErrorFileRepeatVideo,
            Video_kVBKAddErrorVideoTooBig,
            Video_kVBKAddErrorVideoTooSmall,
            Video_kVBKAddErrorImageSizeTooBig,
            Video_kVBKAddErrorImageSizeTooSmall,
            Video_kVBKAddErrorErrorFile,
            Video_kVBKAddErrorNotValidFile,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoVBKAddError {}
    /**
     * 操作成功
     */
    public static final int Video_kVBKAddErrorOK = 0;
    /**
     * 参数错误
     */
    public static final int Video_kVBKAddErrorParam = 1;
    /**
     * 文件太大
     */
    public static final int Video_kVBKAddErrorFileTooBig = 2;
    /**
     * 添加重复的视频文件
     */
    public static final int Video_kVBKAddErrorFileRepeatVideo = 3;
    /**
     * 视频文件太大
     */
    public static final int Video_kVBKAddErrorVideoTooBig = 4;
    /**
     * 视频文件太小太短
     */
    public static final int Video_kVBKAddErrorVideoTooSmall = 5;
    /**
     * 图片尺寸过大
     */
    public static final int Video_kVBKAddErrorImageSizeTooBig = 6;
    /**
     * 图片尺寸过小
     */
    public static final int Video_kVBKAddErrorImageSizeTooSmall = 7;
    /**
     * 错误的文件
     */
    public static final int Video_kVBKAddErrorErrorFile = 8;
    /**
     * 无效文件
     */
    public static final int Video_kVBKAddErrorNotValidFile = 9;
    
    /**
     * sModel:wemeet.inmeeting.Video'大屏切换人原因'
     */
    @IntDef({
            // Six reasons, 0 to 5, listed in the same order as their values below.
            Video_kBigViewChangeReasonLastLeft,
            Video_kBigViewChangeReasonSwapWithSmallView,
            Video_kBigViewChangeReasonSwapWithScreen,
            Video_KBigViewChangeReasonScreen,
            Video_kBigViewChangeReasonUserLock,
            Video_kBigViewChangeReasonVoiceActivated,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoBigViewChangeReason {}
    /**
     * Reason 0. As with most sets here, an int left at Java's default falls on this first entry.
     */
    public static final int Video_kBigViewChangeReasonLastLeft = 0;
    public static final int Video_kBigViewChangeReasonSwapWithSmallView = 1;
    public static final int Video_kBigViewChangeReasonSwapWithScreen = 2;
    /**
     * Spelled Video_KBigViewChangeReasonScreen with a capital K, unlike its neighbours. References
     * must match this spelling exactly.
     */
    public static final int Video_KBigViewChangeReasonScreen = 3;
    public static final int Video_kBigViewChangeReasonUserLock = 4;
    public static final int Video_kBigViewChangeReasonVoiceActivated = 5;
    
    /**
     * sModel:wemeet.inmeeting.Video'视频级别'
     */
    @IntDef({
            // Same numbers, 0 to 2, as Video_kUserLevelAudio, Video_kUserLevelVideo and
            // Video_kUserLevelScreen in ViewModelDefine. The two sets are declared independently
            // and stay equal only while both are edited together.
            Video_kLevelAudio,
            Video_kLevelVideo,
            Video_kLevelScreen,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoVideoLevel {}
    /**
     * 音频
     */
    public static final int Video_kLevelAudio = 0;
    /**
     * 视频
     */
    public static final int Video_kLevelVideo = 1;
    /**
     * 屏幕
     */
    public static final int Video_kLevelScreen = 2;
    /**
     * sModel:wemeet.inmeeting.Video事件
     */
    @IntDef({
            // 22 event entries, numbered 1 to 22 in list order, so 0 is not an event code in this
            // set.
            Video_kEventPushVideoComplete,
            Video_kEventPullVideoComplete,
            Video_kEventSwitchVideoComplete,
            Video_kEventScreenShareComplete,
            Video_kEventPauseScreenComplete,
            Video_kEventPushScreenComplete,
            Video_kEventVideoSourceChanged,
            Video_kEventPullVideo,
            Video_kEventVirtualBgListUpdate,
            Video_kEventGetVirtualBgThumb,
            Video_kEventAddVirtualBgComplete,
            Video_kEventVirtualBgUpdate,
            Video_kEventVideoShareState,
            Video_kEventCurVideoModeChange,
            Video_kEventVirtualbackgroundAllowListChanged,
            Video_kEventVirtualbackgroundPicCheckResult,
            Video_kEventVirtualbackgroundVideoOnFrameResult,
            Video_kEventScreenPortraitLock,
            Video_kEventVideoUserListUpdate,
            Video_kEventAddRender,
            Video_kEventRemoveRender,
            Video_kEventStreamCountChanged,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoVideoEvent {}
    /**
     * 推流状态变化事件
     */
    public static final int Video_kEventPushVideoComplete = 1;
    /**
     * 拉流状态变化事件
     */
    public static final int Video_kEventPullVideoComplete = 2;
    /**
     * 切换视频状态变化事件
     */
    public static final int Video_kEventSwitchVideoComplete = 3;
    public static final int Video_kEventScreenShareComplete = 4;
    public static final int Video_kEventPauseScreenComplete = 5;
    public static final int Video_kEventPushScreenComplete = 6;
    /**
     * 画面源变化事件
     */
    public static final int Video_kEventVideoSourceChanged = 7;
    /**
     * Event 8 shares part of its name with the pull-video call code 2 above. The two numbers
     * belong to different sets and mean different things.
     */
    public static final int Video_kEventPullVideo = 8;
    public static final int Video_kEventVirtualBgListUpdate = 9;
    /**
     * 请求虚拟背景缩略图
     */
    public static final int Video_kEventGetVirtualBgThumb = 10;
    /**
     * 虚拟背景添加完成
     */
    public static final int Video_kEventAddVirtualBgComplete = 11;
    /**
     * 更新虚拟背景消息
     */
    public static final int Video_kEventVirtualBgUpdate = 12;
    /**
     * Events 13 to 22 continue the numbering one by one after the virtual-background update at 12.
     */
    public static final int Video_kEventVideoShareState = 13;
    public static final int Video_kEventCurVideoModeChange = 14;
    public static final int Video_kEventVirtualbackgroundAllowListChanged = 15;
    public static final int Video_kEventVirtualbackgroundPicCheckResult = 16;
    public static final int Video_kEventVirtualbackgroundVideoOnFrameResult = 17;
    public static final int Video_kEventScreenPortraitLock = 18;
    public static final int Video_kEventVideoUserListUpdate = 19;
    public static final int Video_kEventAddRender = 20;
    public static final int Video_kEventRemoveRender = 21;
    /**
     * Highest event code, 22. An event added after it would take 23 and must also be added to
     * wemeetVideoVideoEvent, or lint reports its uses.
     */
    public static final int Video_kEventStreamCountChanged = 22;
    
    /**
     * sModel:wemeet.inmeeting.GridVideo函数
     */
    @IntDef({
            // Two grid calls, set and get, numbered 0 and 1.
            GridVideo_kCallFuncSetGridVideoUserList,
            GridVideo_kCallFuncGetGridVideoUserList,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetGridVideoCallFunc {}
    /**
     * Set is 0 and get is 1. These numbers overlap with the single grid event 0 below, but they
     * belong to a different annotation.
     */
    public static final int GridVideo_kCallFuncSetGridVideoUserList = 0;
    public static final int GridVideo_kCallFuncGetGridVideoUserList = 1;
    /**
     * sModel:wemeet.inmeeting.GridVideo事件
     */
    @IntDef({
            GridVideo_kEventGridVideoUserListChanged,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetGridVideoEvent {}
    /**
     * The only grid event, 0. Lint accepts no other value where wemeetGridVideoEvent applies.
     */
    public static final int GridVideo_kEventGridVideoUserListChanged = 0;
    /**
     * sModel:wemeet.inmeeting.VideoVirtualBackground函数
     */
    @IntDef({
            // Virtual background calls run 1 to 23. Init holds 19, so these numbers say nothing
            // about the order in which calls happen.
            VideoVirtualBackground_kCallFuncBackgroundBlurSwitch,
            VideoVirtualBackground_kCallFuncBackgroundBlurIsEnable,
            VideoVirtualBackground_kCallFuncBackgroundBlurIsSupport,
            VideoVirtualBackground_kCallFuncSetVirtualBackground,
            VideoVirtualBackground_kCallFuncGetVitualBackGroundList,
            VideoVirtualBackground_kCallFuncGetCurrentVirtualBackground,
            VideoVirtualBackground_kCallFuncInvokeSwitchVideoCheck,
            VideoVirtualBackground_kCallFuncIsVbK,
            VideoVirtualBackground_kCallFuncGetVirtualBackgroundThumb,
            VideoVirtualBackground_kCallFuncAddVirtualBackground,
            VideoVirtualBackground_kCallFuncRemoveVirtualBackground,
            VideoVirtualBackground_kCallFuncGetVirtualbackGroundAllowList,
            VideoVirtualBackground_kCallFuncInvokeCheckVideoBackground,
            VideoVirtualBackground_kCallFuncBackgroundShowNewHint,
            VideoVirtualBackground_kCallFuncCloseBackgroundShowNewHint,
            VideoVirtualBackground_kCallFuncGetVirtualbackExpInfo,
            VideoVirtualBackground_kCallFuncChooseChromaKeyColor,
            VideoVirtualBackground_kCallFuncChooseChromaKeyReset,
            VideoVirtualBackground_kCallFuncInit,
            VideoVirtualBackground_kCallFuncGetChromaKeyUIConfig,
            VideoVirtualBackground_kCallFuncChromaKeyIsEnable,
            VideoVirtualBackground_kCallFuncGetChromaKeyColor,
            VideoVirtualBackground_kCallFuncChromaKeyAdjustStream,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoVirtualBackgroundVideVirtualBackgroundCallFunc {}
    /**
     * The first code is 1, so 0 is outside this call set.
     */
    public static final int VideoVirtualBackground_kCallFuncBackgroundBlurSwitch = 1;
    public static final int VideoVirtualBackground_kCallFuncBackgroundBlurIsEnable = 2;
    public static final int VideoVirtualBackground_kCallFuncBackgroundBlurIsSupport = 3;
    public static final int VideoVirtualBackground_kCallFuncSetVirtualBackground = 4;
    public static final int VideoVirtualBackground_kCallFuncGetVitualBackGroundList = 5;
    public static final int VideoVirtualBackground_kCallFuncGetCurrentVirtualBackground = 6;
    public static final int VideoVirtualBackground_kCallFuncInvokeSwitchVideoCheck = 7;
    /**
     * Code 8; the name is used as it stands.
     */
    public static final int VideoVirtualBackground_kCallFuncIsVbK = 8;
    public static final int VideoVirtualBackground_kCallFuncGetVirtualBackgroundThumb = 9;
    public static final int VideoVirtualBackground_kCallFuncAddVirtualBackground = 10;
    public static final int VideoVirtualBackground_kCallFuncRemoveVirtualBackground = 11;
    public static final int VideoVirtualBackground_kCallFuncGetVirtualbackGroundAllowList = 12;
    public static final int VideoVirtualBackground_kCallFuncInvokeCheckVideoBackground = 13;
    public static final int VideoVirtualBackground_kCallFuncBackgroundShowNewHint = 14;
    public static final int VideoVirtualBackground_kCallFuncCloseBackgroundShowNewHint = 15;
    public static final int VideoVirtualBackground_kCallFuncGetVirtualbackExpInfo = 16;
    public static final int VideoVirtualBackground_kCallFuncChooseChromaKeyColor = 17;
    public static final int VideoVirtualBackground_kCallFuncChooseChromaKeyReset = 18;
    /**
     * Init is 19, after most other calls in both list order and value.
     */
    public static final int VideoVirtualBackground_kCallFuncInit = 19;
    public static final int VideoVirtualBackground_kCallFuncGetChromaKeyUIConfig = 20;
    public static final int VideoVirtualBackground_kCallFuncChromaKeyIsEnable = 21;
    public static final int VideoVirtualBackground_kCallFuncGetChromaKeyColor = 22;
    /**
     * Highest code, 23, the same top number as the beauty calls. The two sets still share no
     * meaning, because each is checked only against its own annotation.
     */
    public static final int VideoVirtualBackground_kCallFuncChromaKeyAdjustStream = 23;
}
