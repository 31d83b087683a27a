/*
 * Declares numeric property ids for the in-meeting video view models, one source-retained @IntDef
 * per view model listing its ids so lint can check ints annotated with it. Every id lies between
 * 220010 and 220077, and no two groups here share a value, so within this class an id alone
 * identifies its property. Each view model takes a block of numbers, with unassigned numbers left
 * between blocks. As compile-time constant ints, the ids are inlined into the code that uses them.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * module本地编号:inmeeting.video
 */
public class RProp {
    /**
     * sViewModel:wemeet.inmeeting.VideoItemVm副作用属性名称
     */
    @IntDef({
            // SetScreenZoomScale is listed first but holds 220041, inside the run 220033 to
            // 220044. Neither list order nor declaration order sets the values.
            VideoItemVm_kSetScreenZoomScale,
            VideoItemVm_kUserInfo,
            VideoItemVm_kUserInfoVisible,
            VideoItemVm_kMirrorHorizSwitch,
            VideoItemVm_kUploadVideoInfoSwitch,
            VideoItemVm_kSIInfoUpdate,
            VideoItemVm_kVideoDebugInfo,
            VideoItemVm_kVideoCooperationSave,
            VideoItemVm_kVideoCooperationStateChange,
            VideoItemVm_kCooperationToolTypeIsMouseStatus,
            VideoItemVm_kCursorPath,
            VideoItemVm_kWatermarkSize,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVideoItemVmVideoItemVm {}
    /**
     * Holds 220041, between kVideoCooperationStateChange (220040) and
     * kCooperationToolTypeIsMouseStatus (220042) by number.
     */
    public static final int VideoItemVm_kSetScreenZoomScale = 220041;
    public static final int VideoItemVm_kUserInfo = 220033;
    public static final int VideoItemVm_kUserInfoVisible = 220034;
    public static final int VideoItemVm_kMirrorHorizSwitch = 220035;
    public static final int VideoItemVm_kUploadVideoInfoSwitch = 220036;
    public static final int VideoItemVm_kSIInfoUpdate = 220037;
    public static final int VideoItemVm_kVideoDebugInfo = 220038;
    public static final int VideoItemVm_kVideoCooperationSave = 220039;
    public static final int VideoItemVm_kVideoCooperationStateChange = 220040;
    public static final int VideoItemVm_kCooperationToolTypeIsMouseStatus = 220042;
    public static final int VideoItemVm_kCursorPath = 220043;
    /**
     * 220044 closes this block. The next block starts at 220050, so 220045 to 220049 are not used
     * by any constant here.
     */
    public static final int VideoItemVm_kWatermarkSize = 220044;
    
    /**
     * sViewModel:wemeet.inmeeting.VideoConnectMenuVm副作用属性名称
     */
    @IntDef({
            // Two ids, 220050 and 220051, are the whole set for this menu view model.
            VideoConnectMenuVm_kVideoCfgMenuList,
            VideoConnectMenuVm_kVirtualBackgroundNewVersionTipsVisible,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVideoConnectMenuVmVideoConnectMenuVm {}
    public static final int VideoConnectMenuVm_kVideoCfgMenuList = 220050;
    public static final int VideoConnectMenuVm_kVirtualBackgroundNewVersionTipsVisible = 220051;
    
    /**
     * sViewModel:wemeet.inmeeting.HideNoVideoMeetingUserVm副作用属性名称
     */
    @IntDef({
            HideNoVideoMeetingUserVm_kUIData,
            HideNoVideoMeetingUserVm_kShowHideNoVideoMeetingUserOpt,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropHideNoVideoMeetingUserVmHideNoVideoMeetingUserVm {}
    /**
     * This block uses 220057 and 220058, after an unused span from 220052 to 220056.
     */
    public static final int HideNoVideoMeetingUserVm_kUIData = 220057;
    public static final int HideNoVideoMeetingUserVm_kShowHideNoVideoMeetingUserOpt = 220058;
    
    /**
     * sViewModel:wemeet.inmeeting.VideoVm副作用属性名称
     */
    @IntDef({
            // The VideoVm block covers 220010 to 220027 with no gaps, but declaration order swaps
            // some pairs. kUserList is 220010 and kNormalUserList is 220011, and kLockButtonInfo
            // (220022) is listed before kMemberListGalleyVisible (220021).
            VideoVm_kNormalUserList,
            VideoVm_kUserList,
            VideoVm_kTileMaxCount,
            VideoVm_kBigView,
            VideoVm_kVideoMode,
            VideoVm_kRefreshVideoView,
            VideoVm_kShowToggleLandscapeView,
            VideoVm_kToggleLandscape,
            VideoVm_kVirtualBGUpdate,
            VideoVm_kIndicatorInfo,
            VideoVm_kSelfIndex,
            VideoVm_kLockButtonInfo,
            VideoVm_kMemberListGalleyVisible,
            VideoVm_kShowBrandIcon,
            VideoVm_kIsFullScreen,
            VideoVm_kChangeGalleryPositionType,
            VideoVm_kMobileSecondPageType,
            VideoVm_kSmallViewHidden,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVideoVmVideoVm {}
    /**
     * userId列表
     */
    public static final int VideoVm_kNormalUserList = 220011;
    /**
     * 所有用户列表数据
     */
    public static final int VideoVm_kUserList = 220010;
    /**
     * 平铺的人数
     */
    public static final int VideoVm_kTileMaxCount = 220012;
    /**
     * 大屏要显示的人userId
     */
    public static final int VideoVm_kBigView = 220013;
    /**
     * 显示哪种视频画面，default 代表默认画面，tile 代表平铺画面
     */
    public static final int VideoVm_kVideoMode = 220014;
    /**
     * 如果是true说明切到和底层数据对比要变化就要刷新
     */
    public static final int VideoVm_kRefreshVideoView = 220015;
    /**
     * null 代表不显示，'live' 代表直播，'freeze' 代表冻屏
     */
    public static final int VideoVm_kShowToggleLandscapeView = 220016;
    /**
     * false代表正常，true代表需要旋转90度
     */
    public static final int VideoVm_kToggleLandscape = 220017;
    /**
     * 虚拟背景success回调成功的时候更新。
     */
    public static final int VideoVm_kVirtualBGUpdate = 220018;
    /**
     * 说明类型
     */
    public static final int VideoVm_kIndicatorInfo = 220019;
    /**
     * 用户在多少位
     */
    public static final int VideoVm_kSelfIndex = 220020;
    /**
     * 是否显示画廊上方成员数量
     */
    public static final int VideoVm_kMemberListGalleyVisible = 220021;
    /**
     * Holds 220022, one above kMemberListGalleyVisible, although the IntDef above lists it
     * earlier.
     */
    public static final int VideoVm_kLockButtonInfo = 220022;
    /**
     * 是否显示品牌图标
     */
    public static final int VideoVm_kShowBrandIcon = 220023;
    /**
     * 是不是全屏
     */
    public static final int VideoVm_kIsFullScreen = 220024;
    /**
     * 切换画廊位置的类型
     */
    public static final int VideoVm_kChangeGalleryPositionType = 220025;
    /**
     * 移动端第二页的内容，平铺模式或者大小屏模式
     */
    public static final int VideoVm_kMobileSecondPageType = 220026;
    /**
     * 小屏是否隐藏
     */
    public static final int VideoVm_kSmallViewHidden = 220027;
    
    /**
     * sViewModel:wemeet.inmeeting.VideoTwoMembersVm副作用属性名称
     */
    @IntDef({
            // Big and small view ids, 220064 and 220065. These differ from VideoVm_kBigView
            // (220013), so the two view models' big-view properties cannot be swapped by number.
            VideoTwoMembers_kBigView,
            VideoTwoMembers_kSmallView,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVideoTwoMembersVideoTwoMembers {}
    /**
     * 大屏显示的人
     */
    public static final int VideoTwoMembers_kBigView = 220064;
    /**
     * 小屏显示的人
     */
    public static final int VideoTwoMembers_kSmallView = 220065;
    
    /**
     * sViewModel:wemeet.inmeeting.VideoLoadingVm副作用属性名称
     */
    @IntDef({
            VideoLoadingVm_kHidden,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropVideoLoadingVmVideoLoadingVm {}
    /**
     * The only loading property, 220071; lint accepts no other value where
     * WRPropVideoLoadingVmVideoLoadingVm applies.
     */
    public static final int VideoLoadingVm_kHidden = 220071;
    
    /**
     * sViewModel:wemeet.inmeeting.RenderVm副作用属性名称
     */
    @IntDef({
            RenderVm_kMirrorHorizSwitch,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropRenderVmRenderVm {}
    /**
     * 220077 is the highest id here and differs from VideoItemVm_kMirrorHorizSwitch (220035), so
     * each mirror property is addressed by its own number.
     */
    public static final int RenderVm_kMirrorHorizSwitch = 220077;
}
