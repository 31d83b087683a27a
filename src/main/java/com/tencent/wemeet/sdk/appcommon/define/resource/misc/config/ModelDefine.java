/*
 * Declares the integer codes for configuration calls, event bus events, event bus call functions,
 * event priorities and router actions. Each group pairs a SOURCE-retained @IntDef annotation type
 * with int constants, so the grouping is checked only by tools at compile time and leaves nothing
 * in the class files. Event ids and priority values sit in separate groups but share the numbers
 * 99 to 101. Within the event group, two pairs of ids also share a value. The meaning of a number
 * therefore depends on which annotated parameter or field it is passed through.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.misc.config;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every member is a compile-time int constant or an annotation type. Callers get copies of the
 * values, so renumbering any constant needs a rebuild of every user to take effect.
 */
public class ModelDefine {


  /**
   * Configuration call codes run 1 to 5 with no gap. Common and user configuration each get a get
   * code and an update code, and authorize info has only an update code.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({Configuration_kCallFuncGetCommonConfiguration, Configuration_kCallFuncUpdateCommonConfiguration, Configuration_kCallFuncGetUserConfiguration, Configuration_kCallFuncUpdateUserConfiguration, Configuration_kCallFuncUpdateAuthorizeInfo})
  public @interface wemeetConfigurationaction {}

  /**
   * Value 1 is also EventBus_kCallFuncPublishEvent in this class, so a 1 is read as a
   * configuration call only where the parameter carries this group's annotation.
   */
  public static final int Configuration_kCallFuncGetCommonConfiguration = 1;
  
  public static final int Configuration_kCallFuncUpdateCommonConfiguration = 2;
  
  public static final int Configuration_kCallFuncGetUserConfiguration = 3;
  
  public static final int Configuration_kCallFuncUpdateUserConfiguration = 4;
  
  public static final int Configuration_kCallFuncUpdateAuthorizeInfo = 5;






  /**
   * Lists every event id, including the ones declared further down among the priority constants.
   * Taken together the ids are 1 and then each number from 10 through 101; no constant here takes
   * 2 to 9. Four of the listed ids share values: the will and did variants of entering immersive
   * mode are both 10, and the will and did variants of leaving it are both 11.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({EventBus_kEventBusEventRecoverMeetingState, EventBus_kEventBusEventMeetingWillEnterImmersiveMode, EventBus_kEventBusEventMeetingWillLeaveImmersiveMode, EventBus_kEventMeetingDidEnterImmersiveMode, EventBus_kEventMeetingDidLeaveImmersiveMode, EventBus_kEventMeetingRequestEnterImmersiveMode, EventBus_kEventMeetingRequestLeaveImmersiveMode, EventBus_kEventMeetingDidEnterFullScreenMode, EventBus_kEventMeetingDidLeaveFullScreenMode, EventBus_kEventBusEventAccountConflict, EventBus_kEventRequestCloseCameraPreview, EventBus_kEventRequestOpenCameraPreview, EventBus_kEventNotifyParseScheme, EventBus_kEventReplaykitStartQuickConf, EventBus_kEventReplaykitStartScreenShare, EventBus_kEventStopReplaykit, EventBus_kEventRestartScreenShare, EventBus_kEventVideoRenderMirrorChanged, EventBus_kEventReplaykitBlock, EventBus_kEventMeetingVideoStopPullVideo, EventBus_kEventMeetingVideoRequsetSetBigView, EventBus_kEventMeetingInquiryVideoViewExist, EventBus_kEventAuthorizeConflict, EventBus_kEventStopMemberShare, EventBus_kEventAnnotationEditing, EventBus_kEventAnnotationClose, EventBus_kEventWhiteboardReset, EventBus_kEventUpdateCooperationToolbar, EventBus_kEventWhiteboardRestart, EventBus_kEventAnnotationShowChanged, EventBus_kEventWhiteboardShowChanged, EventBus_kEventCooperationShowChanged, EventBus_kEventVideoInfoChanged, EventBus_kEventCloseRedPacketGallery, EventBus_kEventCloseRedPacketGalleryWithOutIcon, EventBus_kEventNotInMeetingAfterPayRedPacket, EventBus_kEventStopRecord, EventBus_kEventPauseRecord, EventBus_kEventWxBindingResult, EventBus_kEventRedPacketTicketExpired, EventBus_kEventMeetingHostChanged, EventBus_kEventHostOnlyClicked, EventBus_kEventMeetingRecordAuthoChanged, EventBus_kEventScreenShareMenuShareAudioClicked, EventBus_kEventSetAudioPluginInstallingAndSharing, EventBus_kEventEnableAudioShare, EventBus_kEventRequestCloseCamera, EventBus_kEventHistoryMeetingDelete, EventBus_kEventNetworkBreakNotify, EventBus_kEventNetworkRefreshNotify, EventBus_kEventAllowCooperate, EventBus_kEventShowCooperatorName, EventBus_kEventShowAudioAppRebootAlert, EventBus_kEventRemotePushPermission, EventBus_kEventWhiteboardTextStyleChanged, EventBus_kEventWhiteboardToolBarChanged, EventBus_kEventMeetingDidExitMeetingView, EventBus_kEventChatRecordDeleteMsg, EventBus_kEventVideoChromaKeyChanged, EventBus_kEventLiveRecordDeleteRecord, EventBus_kEventWindowShareViewDetached, EventBus_kEventRequestDissolveMeeting, EventBus_kEventRequestLeaveMeeting, EventBus_kEventRequestShowRoomsStopShareAlert, EventBus_kEventCancelShareInRooms, EventBus_kEventShowScreenShareMenu, EventBus_kEventOpenWechat, EventBus_kEventLoginWechat, EventBus_kEventWechatBindingComplete, EventBus_kEventWechatOpenComplete, EventBus_kEventSetEmailResult, EventBus_kEventAfterChangePMICode, EventBus_kEventCooperationSave, EventBus_kEventCooperationPermissionChanged, EventBus_kEventCooperationImmersiveModeChanged, EventBus_kEventJoinWatchLiveGroup, EventBus_kEventLeaveWatchLiveGroup, EventBus_kEventWatchLiveDeviceConflict, EventBus_kEventHistoricalMeetingsSearch, EventBus_kEventHistoricalMeetingsEndSearch, EventBus_kEventHistoricalMeetingsManageStatusChange, EventBus_kEventLaunchIconRedDotCount, EventBus_kEventNotifyParseSchemeUrl, EventBus_kEventLeaveBreakoutRoom, EventBus_kEventAnnotationWndCreateFailed, EventBus_kEventCooperationEntranceShow, EventBus_kEventSetScreenZoomScale, EventBus_kEventMessageCenterSigInit, EventBus_kEventBandWidthPoorCloseCamera, EventBus_kEventMeetingDetailUpdataUI, EventBus_kEventMeetingSwitchView, EventBus_kEventHomeNavigationMeetingAction, EventBus_kEventShowQuickMeetingTips, EventBus_kEventDismissQuickMeetingTips, EventBus_kEventAnnotationToobarItemClick})
  public @interface wemeetEventBusEventBusEvent {}

  /**
   * 用来恢复会中状态，没有任何参数
   */
  public static final int EventBus_kEventBusEventRecoverMeetingState = 1;
  
  /**
   * This group has a single member. Its value, 1, equals
   * EventBus_kEventBusEventRecoverMeetingState, so only the annotation on the receiving parameter
   * shows which group a 1 belongs to.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({EventBus_kEventBusPriorityEventXXX})
  public @interface wemeetEventBusEventBusPriorityEvent {}

  /**
   * The only value the priority event annotation allows.
   */
  public static final int EventBus_kEventBusPriorityEventXXX = 1;
  
  /**
   * Call function codes 1 and 2 reuse the numbers of the first two configuration call codes, so
   * they are meaningful only alongside this annotation.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({EventBus_kCallFuncPublishEvent, EventBus_kCallFuncPublishPriorityEvent})
  public @interface wemeetEventBusEventBusCallFunc {}

  public static final int EventBus_kCallFuncPublishEvent = 1;
  
  /**
   * Second and last publish code; no other value belongs to this group.
   */
  public static final int EventBus_kCallFuncPublishPriorityEvent = 2;
  
  /**
   * Lists the four priority constants, which are declared below between event ids: Default 99,
   * High 100, Medium 101 and Low 102. Sorting by value puts Default first and Low last. Each
   * priority number is also an event id: 99 HomeNavigationMeetingAction, 100 ShowQuickMeetingTips
   * and 101 DismissQuickMeetingTips.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({EventBus_kEventDefaultPriority, EventBus_kEventDefaultHighPriority, EventBus_kEventDefaultMediumPriority, EventBus_kEventDefaultLowPriority})
  public @interface wemeetEventBusEventPriority {}

  /**
   * Same value as EventBus_kEventBusEventMeetingWillEnterImmersiveMode below. Java allows only one
   * case label per value in a switch, so code that gets 10 cannot tell the did event from the will
   * event by number alone.
   */
  public static final int EventBus_kEventMeetingDidEnterImmersiveMode = 10;
  
  /**
   * Same value as EventBus_kEventBusEventMeetingWillLeaveImmersiveMode, so an event id of 11
   * stands for either one.
   */
  public static final int EventBus_kEventMeetingDidLeaveImmersiveMode = 11;
  
  /**
   * Full-screen ids 14 and 15 follow the request immersive ids 12 and 13, although they are
   * declared before them.
   */
  public static final int EventBus_kEventMeetingDidEnterFullScreenMode = 14;
  
  public static final int EventBus_kEventMeetingDidLeaveFullScreenMode = 15;
  
  /**
   * Will-enter shares 10 with the did-enter id above. Giving it its own number would change the
   * value that every caller of either constant receives.
   */
  public static final int EventBus_kEventBusEventMeetingWillEnterImmersiveMode = 10;
  
  public static final int EventBus_kEventBusEventMeetingWillLeaveImmersiveMode = 11;
  
  /**
   * Request enter and leave immersive mode are the first ids in the 10 to 15 range that no other
   * constant shares.
   */
  public static final int EventBus_kEventMeetingRequestEnterImmersiveMode = 12;
  
  public static final int EventBus_kEventMeetingRequestLeaveImmersiveMode = 13;
  
  /**
   * From this id through 35, values rise by one in declaration order.
   */
  public static final int EventBus_kEventBusEventAccountConflict = 16;
  
  public static final int EventBus_kEventRequestCloseCameraPreview = 17;
  
  public static final int EventBus_kEventRequestOpenCameraPreview = 18;
  
  public static final int EventBus_kEventNotifyParseScheme = 19;
  
  public static final int EventBus_kEventReplaykitStartQuickConf = 20;
  
  public static final int EventBus_kEventReplaykitStartScreenShare = 21;
  
  public static final int EventBus_kEventStopReplaykit = 22;
  
  public static final int EventBus_kEventRestartScreenShare = 23;
  
  public static final int EventBus_kEventVideoRenderMirrorChanged = 24;
  
  public static final int EventBus_kEventReplaykitBlock = 25;
  
  public static final int EventBus_kEventMeetingVideoStopPullVideo = 26;
  
  public static final int EventBus_kEventMeetingVideoRequsetSetBigView = 27;
  
  public static final int EventBus_kEventMeetingInquiryVideoViewExist = 28;
  
  public static final int EventBus_kEventAuthorizeConflict = 29;
  
  public static final int EventBus_kEventStopMemberShare = 30;
  
  public static final int EventBus_kEventAnnotationEditing = 31;
  
  public static final int EventBus_kEventAnnotationClose = 32;
  
  public static final int EventBus_kEventWhiteboardReset = 33;
  
  public static final int EventBus_kEventUpdateCooperationToolbar = 34;
  
  public static final int EventBus_kEventWhiteboardRestart = 35;
  
  /**
   * Declared before the whiteboard id but numbered one higher. Declaration order therefore does
   * not give id order here: 36 is whiteboard, 37 annotation, 38 cooperation.
   */
  public static final int EventBus_kEventAnnotationShowChanged = 37;
  
  public static final int EventBus_kEventWhiteboardShowChanged = 36;
  
  /**
   * From here through 97, ids again rise by one in declaration order.
   */
  public static final int EventBus_kEventCooperationShowChanged = 38;
  
  public static final int EventBus_kEventVideoInfoChanged = 39;
  
  public static final int EventBus_kEventCloseRedPacketGallery = 40;
  
  public static final int EventBus_kEventCloseRedPacketGalleryWithOutIcon = 41;
  
  public static final int EventBus_kEventNotInMeetingAfterPayRedPacket = 42;
  
  public static final int EventBus_kEventStopRecord = 43;
  
  public static final int EventBus_kEventPauseRecord = 44;
  
  public static final int EventBus_kEventWxBindingResult = 45;
  
  public static final int EventBus_kEventRedPacketTicketExpired = 46;
  
  public static final int EventBus_kEventMeetingHostChanged = 47;
  
  public static final int EventBus_kEventHostOnlyClicked = 48;
  
  public static final int EventBus_kEventMeetingRecordAuthoChanged = 49;
  
  public static final int EventBus_kEventScreenShareMenuShareAudioClicked = 50;
  
  public static final int EventBus_kEventSetAudioPluginInstallingAndSharing = 51;
  
  public static final int EventBus_kEventEnableAudioShare = 52;
  
  public static final int EventBus_kEventRequestCloseCamera = 53;
  
  public static final int EventBus_kEventHistoryMeetingDelete = 54;
  
  public static final int EventBus_kEventNetworkBreakNotify = 55;
  
  public static final int EventBus_kEventNetworkRefreshNotify = 56;
  
  public static final int EventBus_kEventAllowCooperate = 57;
  
  public static final int EventBus_kEventShowCooperatorName = 58;
  
  public static final int EventBus_kEventShowAudioAppRebootAlert = 59;
  
  public static final int EventBus_kEventRemotePushPermission = 60;
  
  public static final int EventBus_kEventWhiteboardTextStyleChanged = 61;
  
  public static final int EventBus_kEventWhiteboardToolBarChanged = 62;
  
  public static final int EventBus_kEventMeetingDidExitMeetingView = 63;
  
  public static final int EventBus_kEventChatRecordDeleteMsg = 64;
  
  public static final int EventBus_kEventVideoChromaKeyChanged = 65;
  
  public static final int EventBus_kEventLiveRecordDeleteRecord = 66;
  
  public static final int EventBus_kEventWindowShareViewDetached = 67;
  
  public static final int EventBus_kEventRequestDissolveMeeting = 68;
  
  public static final int EventBus_kEventRequestLeaveMeeting = 69;
  
  public static final int EventBus_kEventRequestShowRoomsStopShareAlert = 70;
  
  public static final int EventBus_kEventCancelShareInRooms = 71;
  
  public static final int EventBus_kEventShowScreenShareMenu = 72;
  
  public static final int EventBus_kEventOpenWechat = 73;
  
  public static final int EventBus_kEventLoginWechat = 74;
  
  public static final int EventBus_kEventWechatBindingComplete = 75;
  
  public static final int EventBus_kEventWechatOpenComplete = 76;
  
  public static final int EventBus_kEventSetEmailResult = 77;
  
  public static final int EventBus_kEventAfterChangePMICode = 78;
  
  public static final int EventBus_kEventCooperationSave = 79;
  
  public static final int EventBus_kEventCooperationPermissionChanged = 80;
  
  public static final int EventBus_kEventCooperationImmersiveModeChanged = 81;
  
  public static final int EventBus_kEventJoinWatchLiveGroup = 82;
  
  public static final int EventBus_kEventLeaveWatchLiveGroup = 83;
  
  public static final int EventBus_kEventWatchLiveDeviceConflict = 84;
  
  public static final int EventBus_kEventHistoricalMeetingsSearch = 85;
  
  public static final int EventBus_kEventHistoricalMeetingsEndSearch = 86;
  
  public static final int EventBus_kEventHistoricalMeetingsManageStatusChange = 87;
  
  public static final int EventBus_kEventLaunchIconRedDotCount = 88;
  
  public static final int EventBus_kEventNotifyParseSchemeUrl = 89;
  
  public static final int EventBus_kEventLeaveBreakoutRoom = 90;
  
  public static final int EventBus_kEventAnnotationWndCreateFailed = 91;
  
  public static final int EventBus_kEventCooperationEntranceShow = 92;
  
  public static final int EventBus_kEventSetScreenZoomScale = 93;
  
  public static final int EventBus_kEventMessageCenterSigInit = 94;
  
  public static final int EventBus_kEventBandWidthPoorCloseCamera = 95;
  
  public static final int EventBus_kEventMeetingDetailUpdataUI = 96;
  
  public static final int EventBus_kEventMeetingSwitchView = 97;
  
  /**
   * 98 is skipped here and taken by EventBus_kEventAnnotationToobarItemClick at the end of the
   * list. The value 99 is shared with EventBus_kEventDefaultPriority.
   */
  public static final int EventBus_kEventHomeNavigationMeetingAction = 99;
  
  /**
   * Priority constant, separate from event ids but numerically equal to the home navigation event
   * id above.
   */
  public static final int EventBus_kEventDefaultPriority = 99;
  
  /**
   * Same number as the show quick meeting tips event declared next.
   */
  public static final int EventBus_kEventDefaultHighPriority = 100;
  
  /**
   * Event id 100, shared with the high priority value.
   */
  public static final int EventBus_kEventShowQuickMeetingTips = 100;
  
  /**
   * Medium priority, 101, the same number as the dismiss quick meeting tips event.
   */
  public static final int EventBus_kEventDefaultMediumPriority = 101;
  
  /**
   * The highest event id in this class.
   */
  public static final int EventBus_kEventDismissQuickMeetingTips = 101;
  
  /**
   * Low priority, 102, is the only number here that no event id uses.
   */
  public static final int EventBus_kEventDefaultLowPriority = 102;
  
  /**
   * Declared last but fills the gap at 98, between the meeting switch view event (97) and the home
   * navigation event (99).
   */
  public static final int EventBus_kEventAnnotationToobarItemClick = 98;






  /**
   * Router action codes start at 0 and run consecutively to 8 in declaration order. Unlike the
   * event and configuration groups, they start at zero.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({Router_kActionShowDeviceConflictAlert, Router_kActionShowBeakupAlert, Router_kActionJoinMeeting, Router_kActionShowSecurityTipsAlert, Router_kActionShowUserPaswordChangeAlert, Router_kActionUserListSlideTop, Router_kActionShowScheduleShareView, Router_kActionShowUserViolationLogoutAlert, Router_kActionShowUserDeleted})
  public @interface wemeetRouterAction {}

  /**
   * Zero is a valid router action, so a default 0 int selects this action rather than meaning
   * none.
   */
  public static final int Router_kActionShowDeviceConflictAlert = 0;
  
  public static final int Router_kActionShowBeakupAlert = 1;
  
  public static final int Router_kActionJoinMeeting = 2;
  
  public static final int Router_kActionShowSecurityTipsAlert = 3;
  
  public static final int Router_kActionShowUserPaswordChangeAlert = 4;
  
  public static final int Router_kActionUserListSlideTop = 5;
  
  public static final int Router_kActionShowScheduleShareView = 6;
  
  public static final int Router_kActionShowUserViolationLogoutAlert = 7;
  
  /**
   * Highest router action code; a new action appended after it would take 9.
   */
  public static final int Router_kActionShowUserDeleted = 8;


}
