/*
 * Holds two int constants, 0 and 1, that tell meeting-entry types apart.
 */
package com.tencent.wemeet.sdk.constant;

public class MeetingType {
    /**
     * 普通入会
     */
    public static final int MEETING_TYPE_NORMAL = 0;
    /**
     * 快速会议或一键入会
     */
    public static final int MEETING_TYPE_QUICK_MEETING = 1;
}
