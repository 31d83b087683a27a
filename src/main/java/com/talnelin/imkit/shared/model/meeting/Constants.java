/*
 * Holds the integer codes for meeting type and meeting status. Type codes start at 1, while status
 * codes start at 0.
 */
package com.talnelin.imkit.shared.model.meeting;

public interface Constants {
    // 会议类型
    /**
     * 音频会议
     */
    int MEETING_TYPE_AUDIO    = 1;
    /**
     * 视频会议
     */
    int MEETING_TYPE_VIDEO    = 2;

    // 会议状态
    /**
     * 未开始
     */
    int MEETING_STATUS_WAITING  = 0;
    /**
     * 进行中
     */
    int MEETING_STATUS_ONGOING  = 1;
    /**
     * 已结束
     */
    int MEETING_STATUS_FINISHED = 2;
}
