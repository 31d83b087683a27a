package com.talnelin.imkit.shared.model.meeting;

/**
 * 群内发通知，便于群成员进入音视频会议
 */
public class ShareMeetingEvent extends BaseShareMeetingEvent {
}
