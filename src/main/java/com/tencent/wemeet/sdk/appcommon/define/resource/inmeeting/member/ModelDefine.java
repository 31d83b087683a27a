/*
 * Defines the integer codes for in-meeting member handling as plain static final int constants,
 * split by header comments into groups: events numbered 1 to 63, call functions numbered 1 to 52,
 * network levels 0 to 5, network display states 0 to 4, waiting room user statuses 0 and 1, and
 * noisy types 0 and 1. Numbers repeat across groups, so an int such as 5 has a meaning only once
 * the reader knows which group it came from. The nested annotation types carry no elements and are
 * kept only in source.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it;
 * after renumbering one, every reader must be recompiled or it keeps the old number. The class
 * holds no other state or behavior.
 */
public class ModelDefine {

    // Events
    /**
     * 新增成员
     */
    public static final int Members_kEventUserAdd = 1;
    /**
     * 更新成员
     */
    public static final int Members_kEventUserUpdate = 2;
    /**
     * 移除成员
     */
    public static final int Members_kEventUserRemove = 3;
    /**
     * 成员缓存改变
     */
    public static final int Members_kEventUserCacheChanged = 4;
    /**
     * 音量数据更新
     */
    public static final int Members_kEventUserVolumeUpdate = 5;
    /**
     * HostChanged
     */
    public static final int Members_kEventHostChanged = 6;
    /**
     * CoHostChanged
     */
    public static final int Members_kEventCoHostChanged = 7;
    /**
     * 改名事件
     */
    public static final int Members_kEventRenameUserComplete = 8;
    /**
     * 移除人员事件
     */
    public static final int Members_kEventRemoveUserComplete = 9;
    /**
     * 举手事件
     */
    public static final int Members_kEventHandsupComplete = 10;
    /**
     * 主持人转移事件
     */
    public static final int Members_kEventChangeHostComplete = 11;
    /**
     * 关闭麦克风完成事件
     */
    public static final int Members_kEventMuteAudioComplete = 12;
    /**
     * 关闭摄像头完成事件
     */
    public static final int Members_kEventMuteVideoComplete = 13;
    /**
     * 关闭屏幕共享完成事件
     */
    public static final int Members_kEventMuteScreenComplete = 14;
    /**
     * 改变录制权限事件
     */
    public static final int Members_kEventSetLocalRecordPermissionComplete = 15;
    /**
     * 切换媒体流事件
     */
    public static final int Members_kEventSwitchMediaStreamPush = 16;
    /**
     * 被踢出房间
     */
    public static final int Members_kEventNotifyKickOut = 17;
    /**
     * 收到举手结果 hand up result
     */
    public static final int Members_kEventNotifyHandsupResultPushPacket = 18;
    /**
     * 收到举手 user handsup
     */
    public static final int Members_kEventNotifyUserHandsup = 19;

    /**
     * 媒体权限变更
     */
    public static final int Members_kEventMediaPermissionChanged = 20;
    /**
     * 会议主题变更
     */
    public static final int Members_kEventMeetingSubjectChanged = 21;
    /**
     * 布局改变事件
     */
    public static final int Members_kEventVideoLayoutChanged = 22;
    /**
     * 处理举手请求完成事件
     */
    public static final int Members_kEventHandleHandsupComplete = 23;
    /**
     * 呼叫操作回调事件
     */
    public static final int Members_kEventInviteUserComplete = 24;
    /**
     * 取消呼叫回调事件
     */
    public static final int Members_kEventCancelInviteUserComplete = 25;
    /**
     * 呼叫列表更新事件
     */
    public static final int Members_kEventInviteListUpdate = 26;
    /**
     * 主持人请求开mic事件
     */
    public static final int Members_kEventHostRequestOpenMic = 27;
    /**
     * 主持人关闭成员mic事件
     */
    public static final int Members_kEventMuteByHost = 28;

    /**
     * 主持人解除静音事件
     */
    public static final int Members_kEventUnmuteByHost = 29;
    /**
     * 主持人静音且不允许成员自己解除静音事件
     */
    public static final int Members_kEventMuteByHostAndNotAllowUnmuteBySelf = 30;
    /**
     * 主持人全员静音
     */
    public static final int Members_kEventMuteAllByHost = 31;
    /**
     * 主持人解除全员静音
     */
    public static final int Members_kEventUnmuteAllByHost = 32;

    /**
     * 主持人全员静音且不允许成员自己解除静音
     */
    public static final int Members_kEventMuteAllByHostAndNotAllowUnmuteBySelf = 33;

    /**
     * 设置联席主持人事件
     */
    public static final int Members_kEventAssignCoHostComplete = 34;
    /**
     * 主持人撤销联席主持人事件
     */
    public static final int Members_kEventRevokeCoHostComplete = 35;
    /**
     * 主持人收回主持人事件
     */
    public static final int Members_kEventReclaimHostComplete = 36;

    /**
     * 主持人关闭视频事件
     */
    public static final int Members_kEventStopVideoByHost = 37;

    /**
     * Event 38 has no description. It stays in sequence between the host-stops-video event at 37
     * and the speaking-members update at 39, and its numbering is separate from the noisy-type
     * constants further down, which start again at 0.
     */
    public static final int Members_kEventNoisy = 38;

    /**
     * 正在发言的成员更新
     */
    public static final int Members_kEventSpeakingMembersUpdate = 39;
//    用户信息变更前/后
    public static final int Members_kEventUserInfoBeforeChange = 40;
    /**
     * The before and after events are consecutive values, 40 and 41, so code that must tell them
     * apart has to match the exact number rather than a range.
     */
    public static final int Members_kEventUserInfoAfterChange = 41;
//    本端网络信息更新

    public static final int Members_kEventSelfNetworkInfoUpdate = 42;
//    用户搜索结果
    public static final int Members_kEventSearchUserListResult = 43;
    /**
     * s2c强制提示事件
     */
    public static final int Members_kEventS2CToast = 44;
    //    从会控移入等候室
    public static final int Members_kEventWaitingUserAddFromMeetingRoom = 45;
//    从Join移入等候室
    public static final int Members_kEventWaitingUserAddFromJoin = 46;
//    等候室用户移除
    public static final int Members_kEventWaitingUserRemove = 47;
//    等候室用户操作状态改变
    public static final int Members_kEventWaitingRoomUserOperationStateUpdate = 48;
//    移入等候室结果广播
    public static final int Members_kEventMoveUsersToWaitingRoomComplete = 49;
//    移出等候室结果广播
    public static final int Members_kEventRemoveWaitingRoomUsersComplete = 50;
//    批量入会结果广播
    public static final int Members_kEventGrantWaitingRoomUsersComplete = 51;
//    全员移出等候室结果广播
    public static final int Members_kEventRemoveAllWaitingRoomUsersComplete = 52;
//    全员入会结果广播
    public static final int Members_kEventGrantAllWaitingRoomUsersComplete = 53;
//    本端被主持人移除
    public static final int Members_kEventSelfRemovedFromWaitingRoomByHost = 54;
//    host变化
    public static final int Members_kEventOnHostStatusUpdate  = 55;
//    用户录制状态变化
    public static final int Members_kEventUserRecordStatusChanged = 56;
    /**
     * Event 57 has no description. Event numbers run without gaps from 1 to 63, so a new event
     * fits only after 63 unless an existing value is moved, which would change what every compiled
     * reader sees.
     */
    public static final int Members_kEventUpdateComputerAudio = 57;
//    推流通知
    public static final int Members_kEventVideoStreamActiveUpdate = 58;
//    SI 成员不能设置为主持人
    public static final int Members_kEventSIMemberCantBeHost = 59;
//    SI 成员不能设置为联席主持人
    public static final int Members_kEventSIMemberCantBeCoHost = 60;
//    SI 成员不能收回主持人
    public static final int Members_kEventSIMemberCantReclaimHost = 61;
//    等候室联系人组织信息查询
    public static final int Members_kEventQueryWaitContactsOrgInfo = 62;
//    更新成员的联系人组织信息
    public static final int Members_kEventUpdateMemberItemContactsOrgInfo = 63;


    // CallFuncs
    /**
     * 获取本人信息
     */
    public static final int Members_kCallFuncGetSelfInfo = 1;
    /**
     * 获取人员index列表
     */
    public static final int Members_kCallFuncGetUserIndexList = 2;
    /**
     * 获取人数
     */
    public static final int Members_kCallFuncGetUserCount = 3;
    /**
     * 获取成员信息
     */
    public static final int Members_kCallFuncGetUserInfoPtr = 4;
    /**
     * 根据streamId获取成员信息
     */
    public static final int Members_kCallFuncGetUserInfoPtrByStreamId = 5;
    /**
     * 获取旧的成员信息
     */
    public static final int Members_kCallFuncGetOldUserInfoPtr = 6;
    /**
     * 根据userId获取用户列表中的Index
     */
    public static final int Members_kCallFuncGetUserIndexByUserId = 7;
    /**
     * 根据streamId获取用户列表中的Index
     */
    public static final int Members_kCallFuncGetUserIndexByStreamId = 8;
    /**
     * 返回某位成员是否被移除过
     */
    public static final int Members_kCallFuncIsUserRemoved = 9;
    /**
     * 获取媒体列表
     */
    public static final int Members_kCallFuncGetMediaList = 10;
    /**
     * 获取代表screen的Index
     */
    public static final int Members_kCallFuncGetScreenIndex = 11;
    /**
     * 获取主持人的用户信息
     */
    public static final int Members_kCallFuncGetHostInfo = 12;
    /**
     * 用户举手
     */
    public static final int Members_kCallFuncHandsup = 13;
    /**
     * 本地改名
     */
    public static final int Members_kCallFuncRenameUser = 14;
    /**
     * 主持人移除与会者
     */
    public static final int Members_kCallFuncRemoveUser = 15;
    /**
     * 切换主持人
     */
    public static final int Members_kCallFuncChangeHost = 16;
    /**
     * 开关麦
     */
    public static final int Members_kCallFuncMuteUserAudio = 17;
    /**
     * 开关摄像头
     */
    public static final int Members_kCallFuncMuteUserVideo = 18;
    /**
     * 主持人同意、拒绝用户的举手请求
     */
    public static final int Members_kCallFuncHandleHandsup = 19;

    /**
     * 呼叫用户
     */
    public static final int Members_kCallFuncInviteUser = 20;
    /**
     * 取消邀请
     */
    public static final int Members_kCallFuncCancelInviteUser = 21;

    /**
     * 查询呼叫列表
     */
    public static final int Members_kCallFuncQueryInviteLists = 22;
    /**
     * 主持人全员静音
     */
    public static final int Members_kCallFuncSetMuteAllByHost = 23;
    /**
     * 设置主持人静音是否需要处理
     */
    public static final int Members_kCallFuncSetMuteByHostNeedHandle = 24;
    /**
     * 获取主持人静音是否需要处理
     */
    public static final int Members_kCallFuncGetMuteByHostNeedHandle = 25;
    /**
     * 设置联席主持人
     */
    public static final int Members_kCallFuncAssignCoHost = 26;
    /**
     * 主持人撤销联席主持人
     */
    public static final int Members_kCallFuncRevokeCoHost = 27;
    /**
     * 主持人收回主持人
     */
    public static final int Members_kCallFuncReclaimHost = 28;
    /**
     * 按需触发用户噪音事件
     */
    public static final int Members_kCallFuncFireUserNoisyEventIfNeeded = 29;
    /**
     * 获取共享屏幕用户信息
     */
    public static final int Members_kCallFuncGetScreenShareUserInfo = 30;
    /**
     * 获取共享用户信息
     */

    public static final int Members_kCallFuncGetShareUserInfo = 31;
    /**
     * 搜索用户列表
     */
    public static final int Members_kCallFuncSearchUserList = 32;
    /**
     *  搜索用户过滤
     */
    public static final int Members_kCallFuncSearchUserFilter= 33;

    /**
     * 搜索踢出用户列表
     */
    public static final int Members_kCallFuncSearchKickOutUserList = 34;
    /**
     * 获取等候室列表
     */
    public static final int Members_kCallFuncGetWaitingMemberList = 35;
    /**
     * 获取等候室总人数
     */
    public static final int Members_kCallFuncGetWaitingMemberCount = 36;
    /**
     * 将一些用户移到等候室
     */
    public static final int Members_kCallFuncMoveUserToWaitingRoom = 37;
    /**
     * From here to 45 the call functions have no descriptions; they continue the unbroken 1 to 52
     * sequence, and 38 here is a call function, not the event numbered 38.
     */
    public static final int Members_kCallFuncRemoveWaitingRoomUsers = 38;
    public static final int Members_kCallFuncGrantWaitingRoomUser = 39;
    public static final int Members_kCallFuncRemoveAllWaitingRoomUsers = 40;
    public static final int Members_kCallFuncGrantAllWaitingRoomUser = 41;
    public static final int Members_kCallFuncGetWaitingRoomUserOperationState = 42;
    public static final int Members_kCallFuncGetWaitingRoomUserInfo = 43;
    public static final int Members_kCallFuncModifyUserRecordStatus = 44;
    public static final int Members_kCallFuncQueryUserRecordAutho = 45;

    /**
     * 根据UID获取用户信息
     */
    public static final int Members_kCallFuncGetUserInfoByUID = 46;

    /**
     * Call functions 47 to 52 close the sequence. The highest call function, 52, is below the
     * highest event, 63, so a value from 53 to 63 can only be an event code.
     */
    public static final int Members_kCallFuncGetVideoAndNotVideoUserCount = 47;
    public static final int Members_kCallFuncSetKickoutByMediaService = 48;
    public static final int Members_kCallFuncGetNetworkLevelConfig = 49;
    public static final int Members_kCallFuncGetSelfNetworkLevel = 50;
    public static final int Members_kCallFuncGetUserOrgInfo = 51;
    public static final int Members_kCallFuncPrepareQueryOrgInfo = 52;

    // Network levels
    public static final int Members_kNetworkLevelNone = 0;

    /**
     * Nonzero network levels run from Great at 1 to Disconnected at 5, with None at 0 below them,
     * so a larger nonzero value names a worse link; for example, Bad (3) is worse than Normal (2).
     */
    public static final int Members_kNetworkLevelGreat = 1;

    public static final int Members_kNetworkLevelNormal = 2;

    public static final int Members_kNetworkLevelBad = 3;

    public static final int Members_kNetworkLevelVeryBad = 4;

    /**
     * Disconnected is 5 here but 4 among the display states below, so a level cannot be used
     * directly as a display state: level 4, VeryBad, has no display state of its own, and level 5
     * would fall outside the 0 to 4 display range.
     */
    public static final int Members_kNetworkLevelDisconnected = 5;

    // Network display states
    public static final int Members_kNetworkDisplayStateHide = 0;

    /**
     * Display states have no VeryBad entry; they match the network levels by number only from Hide
     * at 0, paired with None, through Bad at 3.
     */
    public static final int Members_kNetworkDisplayStateGreat = 1;

    public static final int Members_kNetworkDisplayStateNormal = 2;

    public static final int Members_kNetworkDisplayStateBad = 3;

    public static final int Members_kNetworkDisplayStateDisconnected = 4;

    // Waiting room user status
    public static final int Members_kWaitingRoomUserStatusNone = 0;

    /**
     * The waiting room user statuses, None at 0 and Joining at 1, carry the same numbers as the
     * waiting room operation states in ViewModelDefine.
     */
    public static final int Members_kWaitingRoomUserStatusJoining = 1;

    // Noisy types
    public static final int Members_kNoisyQuiet = 0;

    /**
     * With only 0 and 1 defined, a noisy type works like a flag where zero is quiet; any other
     * number has no name here.
     */
    public static final int Members_kNoisyDefault = 1;

    /**
     * NetworkLevel
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersNetworkLevel {
    }

    /**
     * Like the other annotation types here, this one has SOURCE retention and no elements, so the
     * compiler drops it from class files, it checks nothing about the int it marks, and it cannot
     * be read by reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersNetworkDisplayState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersWaitingRoomUserStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersNoisyType {
    }

    /**
     * With event and call function numbers overlapping, this marker and the next are the only hint
     * in a signature of which group an int belongs to; 16 is the media stream switch as an event
     * but the change-host call as a call function.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersMembersEvent {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetMembersMembersCallFunc {
    }
}
