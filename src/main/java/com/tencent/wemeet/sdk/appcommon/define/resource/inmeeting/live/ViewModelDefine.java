/*
 * Defines the integer codes used by the live-watching screens and the live-setting panel. The
 * groups cover player state, chat orientation and state, page orientation, segment index, control
 * action, page state, entry source, action-sheet item, setting action, member check state, channel
 * icon and button style. Each group starts at a literal, and most later constants add one to the
 * one before, so a group forms a run of consecutive ints. Each group has an @IntDef annotation
 * with SOURCE retention, which lint uses to check ints marked with it. The annotations are dropped
 * at compile time, so at run time any int is accepted. Groups overlap in value, so a bare int does
 * not tell which group it came from.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.live;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static int constants and nested annotation types, with no fields or methods of its
 * own. The constants are compile-time constants, so Java inlines them into the classes that use
 * them, and changing a value means recompiling those users too.
 */
public class ViewModelDefine {

    // region WatchLiveVideo_UIState
    /**
     * 观看直播视频播放器状态
     */
    public static final int WatchLiveVideo_kStateError = -1;
    /**
     * The chain starts at kStateError = -1, which gives Error -1, NotBegin 0, StartLoad 1, Loading
     * 2, Playing 3 and Ended 4. Inserting a constant in the middle shifts every later value by
     * one.
     */
    public static final int WatchLiveVideo_kStateNotBegin = WatchLiveVideo_kStateError + 1;
    public static final int WatchLiveVideo_kStateStartLoad = WatchLiveVideo_kStateNotBegin + 1;
    public static final int WatchLiveVideo_kStateLoading = WatchLiveVideo_kStateStartLoad + 1;
    /**
     * Playing is Loading + 1 = 3, so the numbers follow the order of the declarations.
     */
    public static final int WatchLiveVideo_kStatePlaying = WatchLiveVideo_kStateLoading + 1;
    public static final int WatchLiveVideo_kStateEnded = WatchLiveVideo_kStatePlaying + 1;

    @IntDef({
            WatchLiveVideo_kStateError,
            WatchLiveVideo_kStateNotBegin,
            WatchLiveVideo_kStateStartLoad,
            WatchLiveVideo_kStateLoading,
            WatchLiveVideo_kStatePlaying,
            WatchLiveVideo_kStateEnded,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveVideoState {
    }
    // endregion

    // region WatchLiveChat_Orientation
    public static final int WatchLiveChat_kUndefined = 0;

    /**
     * Portrait is 1 and LandScape is 2. The WatchLive orientation group below repeats the same
     * 0/1/2 values, but it is a separate annotation.
     */
    public static final int WatchLiveChat_kPortrait = WatchLiveChat_kUndefined + 1;
    public static final int WatchLiveChat_kLandScape = WatchLiveChat_kPortrait + 1;

    @IntDef({
            WatchLiveChat_kUndefined,
            WatchLiveChat_kPortrait,
            WatchLiveChat_kLandScape
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveChatOrientation {
    }
    // endregion

    // region WatchLiveChat_State
    public static final int WatchLiveChat_kStateUIHidden = 0;
    /**
     * UI visibility (hidden 0, visible 1) and IM permission (allow 2, deny 3) share one numbering.
     * A single value therefore reports either a visibility or a permission, never both at once.
     */
    public static final int WatchLiveChat_kStateUIVisible = WatchLiveChat_kStateUIHidden + 1;
    public static final int WatchLiveChat_kStateIMPermissionAllow = WatchLiveChat_kStateUIVisible + 1;
    public static final int WatchLiveChat_kStateIMPermissionDeny = WatchLiveChat_kStateIMPermissionAllow + 1;

    /**
     * All four codes, 0 through 3, are accepted by this annotation.
     */
    @IntDef({
            WatchLiveChat_kStateUIHidden,
            WatchLiveChat_kStateUIVisible,
            WatchLiveChat_kStateIMPermissionAllow,
            WatchLiveChat_kStateIMPermissionDeny
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveChatState {
    }
    // endregion

    // region WatchLive_Orientation
    public static final int WatchLive_kUndefined = 0;

    /**
     * 竖屏
     */
    public static final int WatchLive_kPortrait = WatchLive_kUndefined + 1;

    /**
     * 横屏
     */
    public static final int WatchLive_kLandScape = WatchLive_kPortrait + 1;

    /**
     * The trailing comma inside the braces is legal Java initializer syntax and adds no member.
     */
    @IntDef({
            WatchLive_kUndefined,
            WatchLive_kPortrait,
            WatchLive_kLandScape,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveOrientation {
    }
    // endregion

    // region WatchLive_UISegmentIndex

    /**
     * segment-control index
     */
    public static final int WatchLive_kUISegmentChat = 100;
    /**
     * The segment indices start at 100, so Chat is 100 and Summary is 101. They do not equal the
     * SegmentChat and SegmentSummary control actions below, which are 8 and 9.
     */
    public static final int WatchLive_kUISegmentSummary = WatchLive_kUISegmentChat + 1;

    @IntDef({
            WatchLive_kUISegmentChat,
            WatchLive_kUISegmentSummary,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveUISegmentIndex {
    }
    // endregion

    // region WatchLive_UIControlAction
    public static final int WatchLive_kUIControlActionVideoScreenTap = 0;
    /**
     * The action codes run from 0 to 9 in declaration order. For example, LeaveButton is 1,
     * ShareButton is 2 and RotateButton is 5.
     */
    public static final int WatchLive_kUIControlActionLeaveButton = WatchLive_kUIControlActionVideoScreenTap + 1;
    public static final int WatchLive_kUIControlActionShareButton = WatchLive_kUIControlActionLeaveButton + 1;
    public static final int WatchLive_kUIControlActionMoreButton = WatchLive_kUIControlActionShareButton + 1;
    public static final int WatchLive_kUIControlActionBulletButton = WatchLive_kUIControlActionMoreButton + 1;
    public static final int WatchLive_kUIControlActionRotateButton = WatchLive_kUIControlActionBulletButton + 1;
    /**
     * Begin and end of a text edit are separate codes, 6 and 7, so a handler receives the two
     * edges of one edit as distinct actions.
     */
    public static final int WatchLive_kUIControlActionBeginEditTextField = WatchLive_kUIControlActionRotateButton + 1;
    public static final int WatchLive_kUIControlActionEndEditTextField = WatchLive_kUIControlActionBeginEditTextField + 1;
    public static final int WatchLive_kUIControlActionSegmentChat = WatchLive_kUIControlActionEndEditTextField + 1;
    public static final int WatchLive_kUIControlActionSegmentSummary = WatchLive_kUIControlActionSegmentChat + 1;

    /**
     * The annotation accepts exactly the ten codes 0 through 9.
     */
    @IntDef({
            WatchLive_kUIControlActionVideoScreenTap,
            WatchLive_kUIControlActionLeaveButton,
            WatchLive_kUIControlActionShareButton,
            WatchLive_kUIControlActionMoreButton,
            WatchLive_kUIControlActionBulletButton,
            WatchLive_kUIControlActionRotateButton,
            WatchLive_kUIControlActionBeginEditTextField,
            WatchLive_kUIControlActionEndEditTextField,
            WatchLive_kUIControlActionSegmentChat,
            WatchLive_kUIControlActionSegmentSummary
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveUIControlAction {
    }
    // endregion

    // region WatchLive_State
    public static final int WatchLive_kStateError = -1;
    /**
     * Loading is Error + 1 = 0, and NotBegin is 1.
     */
    public static final int WatchLive_kStateLoading = WatchLive_kStateError + 1;
    public static final int WatchLive_kStateNotBegin = WatchLive_kStateLoading + 1;
    /**
     * Ended is NotBegin + 2 = 3 and is declared before Living, which is NotBegin + 1 = 2.
     * ReLoadLive and AuthByPassword then follow from Ended as 4 and 5, so the values do not follow
     * the order of the lines.
     */
    public static final int WatchLive_kStateEnded = WatchLive_kStateNotBegin + 2;
    public static final int WatchLive_kStateLiving = WatchLive_kStateNotBegin + 1;
    public static final int WatchLive_kStateReLoadLive = WatchLive_kStateEnded + 1;
    public static final int WatchLive_kStateAuthByPassword = WatchLive_kStateReLoadLive + 1;

    /**
     * This page-state set differs from the player set above. Here Loading is 0 and NotBegin is 1,
     * while the player uses NotBegin 0 and Loading 2, so values from the two groups cannot be
     * swapped.
     */
    @IntDef({
            WatchLive_kStateError,
            WatchLive_kStateLoading,
            WatchLive_kStateNotBegin,
            WatchLive_kStateEnded,
            WatchLive_kStateLiving,
            WatchLive_kStateReLoadLive,
            WatchLive_kStateAuthByPassword
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveState {
    }
    // endregion

    // region WatchLive_FromType
    public static final int WatchLive_kFromTypeWebLive = 1;
    /**
     * The entry sources start at 1: WebLive 1, MeetingInfoPage 2 and LoginPage 3. This leaves 0
     * outside the set.
     */
    public static final int WatchLive_kFromTypeMeetingInfoPage = WatchLive_kFromTypeWebLive + 1;
    public static final int WatchLive_kFromTypeLoginPage = WatchLive_kFromTypeMeetingInfoPage + 1;

    @IntDef({
            WatchLive_kFromTypeWebLive,
            WatchLive_kFromTypeMeetingInfoPage,
            WatchLive_kFromTypeLoginPage
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveFromType {
    }

    // endregion

    // region WatchLive_ActionSheetType
    /**
     * watch live action sheet
     */
    public static final int WatchLive_kActionSheetExitLeaveRoom = 1;
    /**
     * The items run from 1 to 4. By name, ExitLeaveRoom 1 pairs with CancelExit 2, and
     * MoreReportLive 3 pairs with CancelMore 4.
     */
    public static final int WatchLive_kActionSheetCancelExit = WatchLive_kActionSheetExitLeaveRoom + 1;
    public static final int WatchLive_kActionSheetMoreReportLive = WatchLive_kActionSheetCancelExit + 1;
    public static final int WatchLive_kActionSheetCancelMore = WatchLive_kActionSheetMoreReportLive + 1;

    @IntDef({
            WatchLive_kActionSheetExitLeaveRoom,
            WatchLive_kActionSheetCancelExit,
            WatchLive_kActionSheetMoreReportLive,
            WatchLive_kActionSheetCancelMore
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetWatchLiveActionSheet {
    }
    // endregion

    // region LiveSetting_kActionType
    /**
     * 视图模型动作
     */
    public static final int LiveSetting_kActionLiveBtnClick = 0;
    /**
     * The setting actions run from 0 (LiveBtnClick) to 15 (SwitchCustomLive), each one more than
     * the line above.
     */
    public static final int LiveSetting_kActionConfirmBtnClick = LiveSetting_kActionLiveBtnClick + 1;
    public static final int LiveSetting_kActionQuitBtnClick = LiveSetting_kActionConfirmBtnClick + 1;
    public static final int LiveSetting_kActionSelectMember = LiveSetting_kActionQuitBtnClick + 1;
    public static final int LiveSetting_kActionCopyLiveUrl = LiveSetting_kActionSelectMember + 1;
    public static final int LiveSetting_kActionSelectLayout = LiveSetting_kActionCopyLiveUrl + 1;
    public static final int LiveSetting_kActionClickLiveAgreement = LiveSetting_kActionSelectLayout + 1;
    public static final int LiveSetting_kActionRefresh = LiveSetting_kActionClickLiveAgreement + 1;
    public static final int LiveSetting_kActionOpenAdvanceSettings = LiveSetting_kActionRefresh + 1;
    /**
     * The custom-live actions Add, Edit, Retry, Change and Delete take 9 to 13 in a row.
     */
    public static final int LiveSetting_kActionAddCustomLive = LiveSetting_kActionOpenAdvanceSettings + 1;
    public static final int LiveSetting_kActionEditCustomLive = LiveSetting_kActionAddCustomLive + 1;
    public static final int LiveSetting_kActionRetryCustomLive = LiveSetting_kActionEditCustomLive + 1;
    public static final int LiveSetting_kActionChangeCustomLive = LiveSetting_kActionRetryCustomLive + 1;
    public static final int LiveSetting_kActionDeleteCustomLive = LiveSetting_kActionChangeCustomLive + 1;
    /**
     * SwitchQCloudLive is 14 and SwitchCustomLive is 15, the last two links of the chain.
     */
    public static final int LiveSetting_kActionSwitchQCloudLive = LiveSetting_kActionDeleteCustomLive + 1;
    public static final int LiveSetting_kActionSwitchCustomLive = LiveSetting_kActionSwitchQCloudLive + 1;

    /**
     * The annotation lists all sixteen setting actions, 0 through 15. A new action must be both
     * chained above and added here before lint accepts it in an annotated slot.
     */
    @IntDef({
            LiveSetting_kActionLiveBtnClick,
            LiveSetting_kActionConfirmBtnClick,
            LiveSetting_kActionQuitBtnClick,
            LiveSetting_kActionSelectMember,
            LiveSetting_kActionCopyLiveUrl,
            LiveSetting_kActionSelectLayout,
            LiveSetting_kActionClickLiveAgreement,
            LiveSetting_kActionRefresh,
            LiveSetting_kActionOpenAdvanceSettings,
            LiveSetting_kActionAddCustomLive,
            LiveSetting_kActionEditCustomLive,
            LiveSetting_kActionRetryCustomLive,
            LiveSetting_kActionChangeCustomLive,
            LiveSetting_kActionDeleteCustomLive,
            LiveSetting_kActionSwitchQCloudLive,
            LiveSetting_kActionSwitchCustomLive,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetLiveSettingAction {
    }
    // endregion

    // region LiveSetting_MemberStatusType
    /**
     * 成员状态类型
     */
    public static final int LiveSetting_kStateUnChecked = 0;
    /**
     * This is a three-state value: UnChecked 0, GrayChecked 1 and Checked 2.
     */
    public static final int LiveSetting_kStateGrayChecked = LiveSetting_kStateUnChecked + 1;
    public static final int LiveSetting_kStateChecked = LiveSetting_kStateGrayChecked + 1;

    @IntDef({
            LiveSetting_kStateUnChecked,
            LiveSetting_kStateGrayChecked,
            LiveSetting_kStateChecked,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetLiveSettingMemberState {
    }
    // endregion

    // region LiveSetting_IconType
    /**
     * 按钮图标类型
     */
    public static final int LiveSetting_kTypeEllipsis = 0;
    /**
     * The icon types run from 0 to 3: Ellipsis, Add, Screenshare and Camera.
     */
    public static final int LiveSetting_kTypeAdd = LiveSetting_kTypeEllipsis + 1;
    public static final int LiveSetting_kTypeScreenshare = LiveSetting_kTypeAdd + 1;
    public static final int LiveSetting_kTypeCamera = LiveSetting_kTypeScreenshare + 1;

    @IntDef({
            LiveSetting_kTypeEllipsis,
            LiveSetting_kTypeAdd,
            LiveSetting_kTypeScreenshare,
            LiveSetting_kTypeCamera,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetLiveSettingChannelIconType {
    }
    // endregion

    // region LiveSetting_ButtonStyleType
    /**
     * 直播按钮样式类型
     */
    public static final int LiveSetting_kStyleBlue = 0;
    /**
     * Blue is 0 and Red is 1, and they are the only two styles in this set.
     */
    public static final int LiveSetting_kStyleRed = LiveSetting_kStyleBlue + 1;

    @IntDef({
            LiveSetting_kStyleBlue,
            LiveSetting_kStyleRed
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetLiveSettingLiveButtonStyle {
    }
    // endregion

}
