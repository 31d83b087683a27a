/*
 * Holds the names of the meeting actions used for HTTP requests, one public static String per
 * action. The actions cover booking, starting, finishing and cancelling meetings, recording,
 * screen sharing, microphone and camera control, invitations, kicking out members and token
 * lookup. Each value is a bare path segment with no scheme, host or slash, so it has to be joined
 * to a base address before a request can be made. The string value, not the field name, is what
 * gets sent: startRecordByMeetingIdUrl holds "startRecord", and editMeetingUrl holds
 * "editMeetingByMeetingDetailsDto".
 */
package com.talnelin.meeting.http.url;

/**
 * Every field is static, so code reads it as ApiUrl.fieldName and never needs an instance. Naming
 * is not uniform. Most fields end in Url, but switchRecordFlag and getRecordReplayList do not.
 * InvitationPersonnelUrl and InvitationAllPersonnelUrl start with a capital letter, so searches
 * for callers must use the names exactly as written. The values are case-sensitive path segments,
 * so editing one changes which endpoint a request reaches.
 */
public class ApiUrl {

    /**
     * 根据用户id获取会议详情列表
     */
    public static String getMeetingDetailsListByUserIdUrl = "getMeetingDetailsListByUserId";

    /**
     * 获取某个人在会议中的状态
     */
    public static String getOwnInMeetingStateUrl = "getOwnInMeetingState";

    /**
     * 预约会议
     */
    public static String meetingAppointmentUrl = "meetingAppointment";

    /**
     * 即时会议
     */
    public static String meetingImmediatelyUrl = "meetingImmediately";

    /**
     * 根据会议id加入会议
     */
    public static String joinMeetingByMeetingIdUrl = "joinMeetingByMeetingId";

    /**
     * 主持人根据会议id开始会议
     */
    public static String startMeetingByMeetingIdUrl = "startMeetingByMeetingId";

    /**
     * 手机端签退
     */
    public static String signOutMeetingUrl = "signOutMeeting";

    /**
     * 根据会议ID开启录制
     */
    public static String startRecordByMeetingIdUrl = "startRecord";

    /**
     * 修改录制状态
     */
    public static String switchRecordFlag = "switchRecordFlag";

    /**
     * 根据会议ID关闭录制
     */
    public static String closeRecordByMeetingIdUrl = "closeRecord";

    /**
     * 根据会议ID结束会议
     */
    public static String finishMeetingByMeetingIdUrl = "finishMeetingByMeetingId";

    /**
     * 取消会议
     */
    public static String cancelMeetingByMeetingIdUrl = "cancelMeetingByMeetingId";

    /**
     * 会议过程中追加人员
     */
    public static String addPersonnelsToMeetingUrl = "addPersonnelsToMeeting";

    /**
     * 邀请人员功能
     */
    public static String InvitationPersonnelUrl = "InvitationPersonnel";

    /**
     * 重新开始会议
     */
    public static String restartMeetingUrl = "restartMeeting";

    /**
     * 获取app专用声网token
     */
    public static String getAgoraTokenUrl = "getAgoraToken";

    /**
     * 根据会议编号获取会议详情
     */
    public static String getMeetingDetailsDtoByMeetingIdUrl = "getMeetingDetailsDtoByMeetingId";

    /**
     * 根据用户id获取个人token
     */
    public static String getTokenByUserIdUrl = "getTokenByUserId";

    /**
     * 根据会议ID获取会议人员ID列表
     */
    public static String getUserIdListByMeetingIdUrl = "getUserIdListByMeetingId";

    /**
     * 根据会议ID获取会议中的在线人员列表
     */
    public static String getUserListOnLineByMeetingIdUrl = "getUserListOnLineByMeetingId";

    /**
     * 转让权限
     */
    public static String transferHostByMeetingIdUrl = "transferHostByMeetingId";

    /**
     * 编辑会议
     */
    public static String editMeetingUrl = "editMeetingByMeetingDetailsDto";

    /**
     * 开启共享屏幕
     */
    public static String openShareScreenUrl = "openShareScreen";

    /**
     * 关闭共享屏幕
     */
    public static String closeShareScreenUrl = "closeShareScreen";

    /**
     * 会议中的强制踢出
     */
    public static String kickOutByMeetingIdUrl = "kickOutByMeetingId";

    /**
     * 获取会议回放列表
     */
    public static String getRecordReplayList = "getRecordReplayList";

    /**
     * 申请会议共享屏幕
     */
    public static String applyShareScreenParameterUrl = "applyShareScreenParameter";

    /**
     *      * 获取人员详情
     */
    public static String getPersonnelDetailsByMeetingIdAndUserIdUrl = "getPersonnelDetailsByMeetingIdAndUserId";

    /**
     *      * 全员禁止摄像头设置
     */
    public static String prohibitCameraSetUrl = "prohibitCameraSet";

    /**
     *      * 全员下麦全员禁麦
     */
    public static String prohibitMicSetUrl = "prohibitMicSet";

    /**
     *      * 发起会议分享给成员
     */
    public static String shareMeetingUrl = "shareMeeting";

    /**
     *      * 会议人员接受拒绝会议参会邀请
     */
    public static String userConfirmStatusUrl = "userConfirmStatus";

    /**
     *      * 全员静音
     */
    public static String closeAllStaffMicrophoneUrl = "closeAllStaffMicrophone";

    /**
     * 开启或者关闭麦克风
     */
    public static String openOrCloseMicrophoneUrl = "openOrCloseMicrophone";

    /**
     *      * 全员关闭摄像头
     */
    public static String closeAllStaffCameraUrl = "closeAllStaffCamera";

    /**
     * 开启或者关闭视频
     */
    public static String openOrCloseVideoUrl = "openOrCloseVideo";

    /**
     * 邀请全员
     */
    public static String InvitationAllPersonnelUrl = "InvitationAllPersonnel";
}
