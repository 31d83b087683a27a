/*
 * Carries no fields, so receivers can tell it apart only by its type.
 */
package com.talnelin.meeting.event;

public class RefreshMeetingDetailsEvent {
}
