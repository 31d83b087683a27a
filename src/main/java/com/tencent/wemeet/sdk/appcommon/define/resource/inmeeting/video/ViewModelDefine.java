/*
 * Lists the action codes, states and enumerated types used by the in-meeting video view models.
 * Each group is a source-retained @IntDef with its constants, so lint can check ints annotated
 * with that type while only plain ints exist at runtime. Numbering restarts per group at 0 or 1,
 * so equal numbers in different groups are told apart only by the annotation. A few groups repeat
 * the values of sets in ModelDefine without referring to them.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * module本地编号:inmeeting.video
 */
public class ViewModelDefine {
    /**
     * sViewModel:wemeet.inmeeting.VideoItemVm动作type
     */
    @IntDef({
            // Item actions run 1 to 4, so 0 is outside this set.
            VideoItem_kActionSetUserInfo,
            VideoItem_kActionSetVideoItemType,
            VideoItem_kActionUpdateVideoInfo,
            VideoItem_kActionUpdateWatermarkSize,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoItemAction {}
    /**
     * Set-user-info is 1. The four actions follow in list order up to the watermark-size update at
     * 4.
     */
    public static final int VideoItem_kActionSetUserInfo = 1;
    public static final int VideoItem_kActionSetVideoItemType = 2;
    public static final int VideoItem_kActionUpdateVideoInfo = 3;
    public static final int VideoItem_kActionUpdateWatermarkSize = 4;
    /**
     * sViewModel:wemeet.inmeeting.VideoItemVm状态
     */
    @IntDef({
            // States run 1 to 3, so an int left at Java's default 0 holds none of the listed
            // states.
            VideoItem_kStateNone,
            VideoItem_kStateInMeeting,
            VideoItem_kStateLeaveMeeting,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoItemState {}
    /**
     * 默认
     */
    public static final int VideoItem_kStateNone = 1;
    /**
     * 在会中
     */
    public static final int VideoItem_kStateInMeeting = 2;
    /**
     * 离开会议
     */
    public static final int VideoItem_kStateLeaveMeeting = 3;
    /**
     * sViewModel:wemeet.inmeeting.VideoItemVm视频类型
     */
    @IntDef({
            // Item types run 0 to 3 with Normal at 0, so an unassigned int falls on the default
            // type.
            VideoItem_kVideoItemTypeNormal,
            VideoItem_kVideoItemTypeTile,
            VideoItem_kVideoItemTypeBigView,
            VideoItem_kVideoItemTypeVoiceActivated,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoItemVideoItemType {}
    /**
     * 默认
     */
    public static final int VideoItem_kVideoItemTypeNormal = 0;
    /**
     * 平铺
     */
    public static final int VideoItem_kVideoItemTypeTile = 1;
    /**
     * 大窗口
     */
    public static final int VideoItem_kVideoItemTypeBigView = 2;
    /**
     * 声音激活类型
     */
    public static final int VideoItem_kVideoItemTypeVoiceActivated = 3;
    /**
     * sViewModel:wemeet.inmeeting.VideoItemVm小窗边线类型
     */
    @IntDef({
            // Border types run 0 to 2 with Normal at 0, numbered separately from the item types
            // above.
            VideoItem_kVideoBorderTypeNormal,
            VideoItem_kVideoBorderTypeFloat,
            VideoItem_kVideoBorderTypeFloatVoiceActivate,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoItemSmallVideoBorderType {}
    /**
     * 默认
     */
    public static final int VideoItem_kVideoBorderTypeNormal = 0;
    /**
     * 和view平级的情况下覆盖小窗
     */
    public static final int VideoItem_kVideoBorderTypeFloat = 1;
    /**
     * 超过多少人之后
     */
    public static final int VideoItem_kVideoBorderTypeFloatVoiceActivate = 2;
    
    /**
     * sViewModel:wemeet.inmeeting.RenderVm动作type
     */
    @IntDef({
            // The render view model has a single action, code 1.
            Render_kActionSetStreamId,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetRenderAction {}
    /**
     * Stream-id action is 1, matching VideoItem_kActionSetUserInfo in number only; the annotation
     * decides which set an int belongs to.
     */
    public static final int Render_kActionSetStreamId = 1;
    
    /**
     * sViewModel:wemeet.inmeeting.VideoVm action类型
     */
    @IntDef({
            // Swap takes 1 and UpdateVisibleVideo takes 2, the reverse of their order in this
            // list. The remaining actions run 3 to 9.
            Video_kActionUpdateVisibleVideo,
            Video_kActionSwap,
            Video_kActionSwitchVideoMode,
            Video_kActionRequestEnterImmersiveMode,
            Video_kActionRequestLeaveImmersiveMode,
            Video_kActionTakeScreenshot,
            Video_kActionClickToggleLandscape,
            Video_kActionToggleLandscape,
            Video_kActionClickBigViewLockButton,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoAction {}
    /**
     * Holds 2 although declared before Swap (1); reordering these lines would not change either
     * value.
     */
    public static final int Video_kActionUpdateVisibleVideo = 2;
    public static final int Video_kActionSwap = 1;
    public static final int Video_kActionSwitchVideoMode = 3;
    public static final int Video_kActionRequestEnterImmersiveMode = 4;
    public static final int Video_kActionRequestLeaveImmersiveMode = 5;
    public static final int Video_kActionTakeScreenshot = 6;
    public static final int Video_kActionClickToggleLandscape = 7;
    public static final int Video_kActionToggleLandscape = 8;
    /**
     * Highest VideoVm action, 9. A new action would take 10 and must also be added to
     * wemeetVideoAction.
     */
    public static final int Video_kActionClickBigViewLockButton = 9;
    /**
     * sViewModel:wemeet.inmeeting.VideoVm移动端第二页的内容
     */
    @IntDef({
            // Hidden is 0, so an int left at its default selects no second page. Big/small view
            // and tile follow as 1 and 2.
            Video_kMobileSecondPageHidden,
            Video_kMobileSecondPageBigSmallView,
            Video_kMobileSecondPageTile,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoMobileSecondPageType {}
    /**
     * 隐藏
     */
    public static final int Video_kMobileSecondPageHidden = 0;
    /**
     * 大小屏模式
     */
    public static final int Video_kMobileSecondPageBigSmallView = 1;
    /**
     * 平铺模式
     */
    public static final int Video_kMobileSecondPageTile = 2;
    /**
     * sViewModel:wemeet.inmeeting.VideoLoadingVm动作type
     */
    @IntDef({
            VideoLoading_kActionSetSelfInfo,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoLoadingAction {}
    /**
     * The single loading action is 0.
     */
    public static final int VideoLoading_kActionSetSelfInfo = 0;
    /**
     * sViewModel:wemeet.inmeeting.VideoTwoMembersVm动作type
     */
    @IntDef({
            // Its only member, Swap, is 0, the same number as VideoLoading_kActionSetSelfInfo just
            // above. Which meaning applies is set only by the annotation.
            VideoTwoMembers_kActionSwap,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoTwoMembersAction {}
    /**
     * 交换小屏和大屏
     */
    public static final int VideoTwoMembers_kActionSwap = 0;
    /**
     * sViewModel:wemeet.inmeeting.VideoConnectMenuVm视频连接菜单title类型列表
     */
    @IntDef({
            // Title types 0 to 2, with kNone at 0.
            VideoConnectMenu_kNone,
            VideoConnectMenu_kSelectCamera,
            VideoConnectMenu_kVbkCfg,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoConnectMenuTitleType {}
    public static final int VideoConnectMenu_kNone = 0;
    public static final int VideoConnectMenu_kSelectCamera = 1;
    public static final int VideoConnectMenu_kVbkCfg = 2;
    /**
     * sViewModel:wemeet.inmeeting.VideoConnectMenuVm视频连接菜单选中事件列表
     */
    @IntDef({
            // Menu item values 0 to 3. They overlap the title types above in number but are
            // checked against a different annotation.
            VideoConnectMenu_kMenuItemClick,
            VideoConnectMenu_kMenuItemVideoCfg,
            VideoConnectMenu_kMenuItemVbkCfg,
            VideoConnectMenu_kMenuItemCustomStart,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoConnectMenuMenuItem {}
    public static final int VideoConnectMenu_kMenuItemClick = 0;
    public static final int VideoConnectMenu_kMenuItemVideoCfg = 1;
    public static final int VideoConnectMenu_kMenuItemVbkCfg = 2;
    /**
     * CustomStart, 3, is the largest value in this set. Lint reports larger known values where
     * wemeetVideoConnectMenuMenuItem applies.
     */
    public static final int VideoConnectMenu_kMenuItemCustomStart = 3;
    /**
     * sViewModel:wemeet.inmeeting.VideoConnectMenuVm视频连接菜单动作type
     */
    @IntDef({
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoConnectMenuAction {}
    
    /**
     * sViewModel:wemeet.inmeeting.HideNoVideoMeetingUserVm动作type
     */
    @IntDef({
            // The third entry is spelled ShowAllMembersCilck. References must use that exact name.
            HideNoVideoMeetingUser_kActionHideNoVideoMeetingUserMoreClick,
            HideNoVideoMeetingUser_kActionShowNoVideoMembersClick,
            HideNoVideoMeetingUser_kActionShowAllMembersCilck,
            HideNoVideoMeetingUser_kActionRequestEnterImmersiveMode,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetHideNoVideoMeetingUserAction {}
    /**
     * Actions 0 to 3 in list order, separate from the HideNoVideoMeetingUser call codes in
     * ModelDefine, which reuse the same numbers.
     */
    public static final int HideNoVideoMeetingUser_kActionHideNoVideoMeetingUserMoreClick = 0;
    public static final int HideNoVideoMeetingUser_kActionShowNoVideoMembersClick = 1;
    public static final int HideNoVideoMeetingUser_kActionShowAllMembersCilck = 2;
    public static final int HideNoVideoMeetingUser_kActionRequestEnterImmersiveMode = 3;
    
    /**
     * sViewModel:wemeet.inmeeting.VideoVm视频帧类型
     */
    @IntDef({
            // Frame types 1 and 2, the same numbers as Render_kVideoFrame and Render_kVideoLayer
            // in ModelDefine. The two sets are declared independently.
            Video_kFrameTypeVideoFrame,
            Video_kFrameTypeVideolayer,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoFrameType {}
    /**
     * 用视频帧渲染
     */
    public static final int Video_kFrameTypeVideoFrame = 1;
    /**
     * 用视频图层渲染
     */
    public static final int Video_kFrameTypeVideolayer = 2;
    /**
     * sViewModel:wemeet.inmeeting.VideoUserLevel视频级别
     */
    @IntDef({
            // User levels 0 to 2, equal in number to Video_kLevelAudio, Video_kLevelVideo and
            // Video_kLevelScreen in ModelDefine. Editing one set leaves the other unchanged.
            Video_kUserLevelAudio,
            Video_kUserLevelVideo,
            Video_kUserLevelScreen,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetVideoUserLevel {}
    /**
     * 音频
     */
    public static final int Video_kUserLevelAudio = 0;
    /**
     * 视频
     */
    public static final int Video_kUserLevelVideo = 1;
    /**
     * 屏幕
     */
    public static final int Video_kUserLevelScreen = 2;
}
