/*
 * Holds no fields; as with RefreshMeetingDetailsEvent, only its class distinguishes it.
 */
package com.talnelin.meeting.event;

public class RefreshMeetingHomeEvent {
}
