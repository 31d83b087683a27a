package com.talnelin.meeting.event;

/**
 * 加入房间成功回调
 */
public class JoinChannelSuccessEvent {
}
