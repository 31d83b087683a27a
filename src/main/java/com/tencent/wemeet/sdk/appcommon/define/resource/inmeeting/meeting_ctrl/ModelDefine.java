/*
 * Defines the integer codes for in-meeting control: dock-window events, window types, window
 * states, dock-window call functions and tabs, a report-violation call, and the
 * simultaneous-interpretation call functions and events. Every group starts at 0, and each later
 * constant adds one to the one before, so a code equals its position in its chain. Each group has
 * a SOURCE-retained @IntDef that lint uses to check annotated ints; the annotations are dropped at
 * compile time. Because the groups overlap, the raw value 3 is PopDock among the call functions
 * but SetSpeakSwitchVisible among the SI events. The annotation or the calling context decides
 * which meaning applies.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds only static int constants, which Java inlines into their users, plus annotation types.
 * There is no instance state.
 */
public class ModelDefine {

    // region MeetingDockWnd_EventType
    /**
     * event
     */
    public static final int MeetingDockWnd_kEventShowWnd = 0;
    /**
     * The events run from 0 to 5: ShowWnd 0, PopDock 1, IMStateChanged 2, MemberListStateChanged
     * 3, CanDock 4 and SwitchTab 5.
     */
    public static final int MeetingDockWnd_kEventPopDock = MeetingDockWnd_kEventShowWnd + 1;
    public static final int MeetingDockWnd_kEventIMStateChanged = MeetingDockWnd_kEventPopDock + 1;
    /**
     * This declaration is wrapped over two lines but still follows the same +1 chain, giving 3.
     */
    public static final int MeetingDockWnd_kEventMemberListStateChanged =
            MeetingDockWnd_kEventIMStateChanged + 1;
    public static final int MeetingDockWnd_kEventCanDock =
            MeetingDockWnd_kEventMemberListStateChanged + 1;
    public static final int MeetingDockWnd_kEventSwitchTab =
            MeetingDockWnd_kEventCanDock + 1;

    /**
     * The annotation accepts all six event codes, 0 through 5.
     */
    @IntDef({
            MeetingDockWnd_kEventShowWnd,
            MeetingDockWnd_kEventPopDock,
            MeetingDockWnd_kEventIMStateChanged,
            MeetingDockWnd_kEventMemberListStateChanged,
            MeetingDockWnd_kEventCanDock,
            MeetingDockWnd_kEventSwitchTab,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndDockWndEvent {
    }
    // endregion

    // region MeetingDockWnd_WindowType
    /**
     * state
     */
    public static final int MeetingDockWnd_kWindowTypeIM = 0;
    /**
     * IM is 0 and MemberList is 1. kWindowTypeEnd follows as 2, which equals the number of types
     * declared before it. It is also listed in the IntDef, so lint accepts it wherever a window
     * type is expected.
     */
    public static final int MeetingDockWnd_kWindowTypeMemberList = MeetingDockWnd_kWindowTypeIM + 1;
    public static final int MeetingDockWnd_kWindowTypeEnd = MeetingDockWnd_kWindowTypeMemberList + 1;

    @IntDef({
            MeetingDockWnd_kWindowTypeIM,
            MeetingDockWnd_kWindowTypeMemberList,
            MeetingDockWnd_kWindowTypeEnd,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndWindowType {
    }
    // endregion

    // region MeetingDockWnd_WindowState
    /**
     * 浮窗状态
     */
    public static final int MeetingDockWnd_kWindowStateNone = 0;
    /**
     * None is 0, Docked is 1 and Popped is 2.
     */
    public static final int MeetingDockWnd_kWindowStateDocked = MeetingDockWnd_kWindowStateNone + 1;
    public static final int MeetingDockWnd_kWindowStatePopped = MeetingDockWnd_kWindowStateDocked + 1;

    @IntDef({
            MeetingDockWnd_kWindowStateNone,
            MeetingDockWnd_kWindowStateDocked,
            MeetingDockWnd_kWindowStatePopped,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndWindowState {
    }
    // endregion

    // region MeetingDockWnd_DockWndCallFunc
    /**
     * 函数
     */
    public static final int MeetingDockWnd_kCallFuncGetWndState = 0;
    /**
     * The call codes run from 0 to 9 in this order: GetWndState, ShowWnd, DisposeWnd, PopDock,
     * ActivateWnd, EnterFullScreen, LeaveFullScreen, LeaveMeeting, GetCanDock and SwitchTab.
     */
    public static final int MeetingDockWnd_kCallFuncShowWnd = MeetingDockWnd_kCallFuncGetWndState + 1;
    public static final int MeetingDockWnd_kCallFuncDisposeWnd = MeetingDockWnd_kCallFuncShowWnd + 1;
    /**
     * PopDock is call 3 here but event 1 in the event set above. The two numbers belong to
     * different sets and cannot be swapped.
     */
    public static final int MeetingDockWnd_kCallFuncPopDock = MeetingDockWnd_kCallFuncDisposeWnd + 1;
    public static final int MeetingDockWnd_kCallFuncActivateWnd = MeetingDockWnd_kCallFuncPopDock + 1;
    public static final int MeetingDockWnd_kCallFuncEnterFullScreen = MeetingDockWnd_kCallFuncActivateWnd + 1;
    /**
     * EnterFullScreen is 5 and LeaveFullScreen is 6, so the pair is adjacent.
     */
    public static final int MeetingDockWnd_kCallFuncLeaveFullScreen = MeetingDockWnd_kCallFuncEnterFullScreen + 1;
    public static final int MeetingDockWnd_kCallFuncLeaveMeeting = MeetingDockWnd_kCallFuncLeaveFullScreen + 1;
    public static final int MeetingDockWnd_kCallFuncGetCanDock = MeetingDockWnd_kCallFuncLeaveMeeting + 1;
    /**
     * SwitchTab as call 9 matches by name with event kEventSwitchTab (5) and with the tab values
     * below. The numbers differ in each case.
     */
    public static final int MeetingDockWnd_kCallFuncSwitchTab = MeetingDockWnd_kCallFuncGetCanDock + 1;

    /**
     * The annotation lists all ten call codes, 0 through 9.
     */
    @IntDef({
            MeetingDockWnd_kCallFuncGetWndState,
            MeetingDockWnd_kCallFuncShowWnd,
            MeetingDockWnd_kCallFuncDisposeWnd,
            MeetingDockWnd_kCallFuncPopDock,
            MeetingDockWnd_kCallFuncActivateWnd,
            MeetingDockWnd_kCallFuncEnterFullScreen,
            MeetingDockWnd_kCallFuncLeaveFullScreen,
            MeetingDockWnd_kCallFuncLeaveMeeting,
            MeetingDockWnd_kCallFuncGetCanDock,
            MeetingDockWnd_kCallFuncSwitchTab,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndDockWndCallFunc {
    }
    // endregion

    // region MeetingDockWnd_TabType
    /**
     * Tab类型
     */
    public static final int MeetingDockWnd_kTabMemberList = 0;
    /**
     * MemberList is 0 and WaitingRoom is 1.
     */
    public static final int MeetingDockWnd_kTabWaitingRoom = MeetingDockWnd_kTabMemberList + 1;

    @IntDef({
            MeetingDockWnd_kTabMemberList,
            MeetingDockWnd_kTabWaitingRoom,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMeetingDockWndTabType {
    }
    // endregion

    // region ReportViolation Call
    /**
     * call
     */
    public static final int ReportViolation_kCallFuncQueryReportViolationUrl = 0;

    /**
     * This set has a single member, whose value is 0.
     */
    @IntDef({
            ReportViolation_kCallFuncQueryReportViolationUrl,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetReportViolationReportViolationCallFunc {
    }
    // endregion

    // region Simultaneous CallEx
    /**
     * callEx
     */
    public static final int Simultaneous_kCallFuncInit = 0;
    /**
     * The call chain runs from Init 0 to IsMeetingSiEnable 23. For example, StartSI is 7 and
     * StopSI is 8.
     */
    public static final int Simultaneous_kCallFuncGetPermission = Simultaneous_kCallFuncInit + 1;
    public static final int Simultaneous_kCallFuncGetChannelList = Simultaneous_kCallFuncGetPermission + 1;
    public static final int Simultaneous_kCallFuncChannelUseIndex = Simultaneous_kCallFuncGetChannelList + 1;
    public static final int Simultaneous_kCallFuncPublicMute = Simultaneous_kCallFuncChannelUseIndex + 1;
    public static final int Simultaneous_kCallFuncGetSpeakList = Simultaneous_kCallFuncPublicMute + 1;
    public static final int Simultaneous_kCallFuncGetLanguageList = Simultaneous_kCallFuncGetSpeakList + 1;
    public static final int Simultaneous_kCallFuncStartSI = Simultaneous_kCallFuncGetLanguageList + 1;
    public static final int Simultaneous_kCallFuncStopSI = Simultaneous_kCallFuncStartSI + 1;
    /**
     * OnUserUpdate is 9, and SetSpeakLanguage follows at 10.
     */
    public static final int Simultaneous_kCallFuncOnUserUpdate = Simultaneous_kCallFuncStopSI + 1;
    public static final int Simultaneous_kCallFuncSetSpeakLanguage = Simultaneous_kCallFuncOnUserUpdate + 1;
    public static final int Simultaneous_kCallFuncGetLanguageByUid = Simultaneous_kCallFuncSetSpeakLanguage + 1;
    public static final int Simultaneous_kCallFuncGetLanguageListByUid = Simultaneous_kCallFuncGetLanguageByUid + 1;
    public static final int Simultaneous_kCallFuncGetSimultaneousStartStatus = Simultaneous_kCallFuncGetLanguageListByUid + 1;
    public static final int Simultaneous_kCallFuncUpdateSIMemberList = Simultaneous_kCallFuncGetSimultaneousStartStatus + 1;
    public static final int Simultaneous_kCallFuncQueryLanguageName = Simultaneous_kCallFuncUpdateSIMemberList + 1;
    public static final int Simultaneous_kCallFuncIsTranslator = Simultaneous_kCallFuncQueryLanguageName + 1;
    public static final int Simultaneous_kCallFuncGetSIMemberList = Simultaneous_kCallFuncIsTranslator + 1;
    /**
     * OnJoinMeetingComplete is 18 and OnLeaveMeetingComplete is 19, so the pair is adjacent.
     */
    public static final int Simultaneous_kCallFuncOnJoinMeetingComplete = Simultaneous_kCallFuncGetSIMemberList + 1;
    public static final int Simultaneous_kCallFuncOnLeaveMeetingComplete = Simultaneous_kCallFuncOnJoinMeetingComplete + 1;
    public static final int Simultaneous_kCallFuncGetChannelInfoByIndex = Simultaneous_kCallFuncOnLeaveMeetingComplete + 1;
    public static final int Simultaneous_kCallFuncCheckMemberSupport = Simultaneous_kCallFuncGetChannelInfoByIndex + 1;
    public static final int Simultaneous_kCallFuncSortLanguageList = Simultaneous_kCallFuncCheckMemberSupport + 1;
    /**
     * IsMeetingSiEnable is 23, the end of the chain. Appending a new call after it gives 24
     * without moving any existing value.
     */
    public static final int Simultaneous_kCallFuncIsMeetingSiEnable = Simultaneous_kCallFuncSortLanguageList + 1;

    /**
     * The annotation names each of the 24 call codes from 0 to 23.
     */
    @IntDef({
            Simultaneous_kCallFuncInit,
            Simultaneous_kCallFuncGetPermission,
            Simultaneous_kCallFuncGetChannelList,
            Simultaneous_kCallFuncChannelUseIndex,
            Simultaneous_kCallFuncPublicMute,
            Simultaneous_kCallFuncGetSpeakList,
            Simultaneous_kCallFuncGetLanguageList,
            Simultaneous_kCallFuncStartSI,
            Simultaneous_kCallFuncStopSI,
            Simultaneous_kCallFuncOnUserUpdate,
            Simultaneous_kCallFuncSetSpeakLanguage,
            Simultaneous_kCallFuncGetLanguageByUid,
            Simultaneous_kCallFuncGetLanguageListByUid,
            Simultaneous_kCallFuncGetSimultaneousStartStatus,
            Simultaneous_kCallFuncUpdateSIMemberList,
            Simultaneous_kCallFuncQueryLanguageName,
            Simultaneous_kCallFuncIsTranslator,
            Simultaneous_kCallFuncGetSIMemberList,
            Simultaneous_kCallFuncOnJoinMeetingComplete,
            Simultaneous_kCallFuncOnLeaveMeetingComplete,
            Simultaneous_kCallFuncGetChannelInfoByIndex,
            Simultaneous_kCallFuncCheckMemberSupport,
            Simultaneous_kCallFuncSortLanguageList,
            Simultaneous_kCallFuncIsMeetingSiEnable

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSimultaneousSimultaneousCallFunc {
    }
    // endregion

    // region Simultaneous Event
    /**
     * event
     */
    public static final int Simultaneous_kEventUpdateIconInfo = 0;
    /**
     * The events run from 0 to 11. For example, SIStart is 4 and SIStop is 5.
     */
    public static final int Simultaneous_kEventSetIconEnable = Simultaneous_kEventUpdateIconInfo + 1;
    public static final int Simultaneous_kEventUpdateSpeakSwitchInfo = Simultaneous_kEventSetIconEnable + 1;
    public static final int Simultaneous_kEventSetSpeakSwitchVisible = Simultaneous_kEventUpdateSpeakSwitchInfo + 1;
    public static final int Simultaneous_kEventSIStart = Simultaneous_kEventSetSpeakSwitchVisible + 1;
    public static final int Simultaneous_kEventSIStop = Simultaneous_kEventSIStart + 1;
    public static final int Simultaneous_kEventSILanguageChanged = Simultaneous_kEventSIStop + 1;
    public static final int Simultaneous_kEventSIMemberListChanged = Simultaneous_kEventSILanguageChanged + 1;
    /**
     * SIRoleBeCanceld is 8 and SIRoleBeGranted is 11. NotHostError 9 and SIMemberCheckComplete 10
     * sit between them.
     */
    public static final int Simultaneous_kEventSIRoleBeCanceld = Simultaneous_kEventSIMemberListChanged + 1;
    public static final int Simultaneous_kEventNotHostError = Simultaneous_kEventSIRoleBeCanceld + 1;
    public static final int Simultaneous_kEventSIMemberCheckComplete = Simultaneous_kEventNotHostError + 1;
    public static final int Simultaneous_kEventSIRoleBeGranted = Simultaneous_kEventSIMemberCheckComplete + 1;

    /**
     * The annotation accepts the twelve event codes, 0 through 11.
     */
    @IntDef({
            Simultaneous_kEventUpdateIconInfo,
            Simultaneous_kEventSetIconEnable,
            Simultaneous_kEventUpdateSpeakSwitchInfo,
            Simultaneous_kEventSetSpeakSwitchVisible,
            Simultaneous_kEventSIStart,
            Simultaneous_kEventSIStop,
            Simultaneous_kEventSILanguageChanged,
            Simultaneous_kEventSIMemberListChanged,
            Simultaneous_kEventSIRoleBeCanceld,
            Simultaneous_kEventNotHostError,
            Simultaneous_kEventSIMemberCheckComplete,
            Simultaneous_kEventSIRoleBeGranted,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSimultaneousSimultaneousEvent {
    }
// endregion

}
