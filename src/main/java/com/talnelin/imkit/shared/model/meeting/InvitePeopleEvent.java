/*
 * Extends the shared-meeting event with the ID of one user to invite. Its toString appends the
 * parent's string after the invitee ID.
 */
package com.talnelin.imkit.shared.model.meeting;

public class InvitePeopleEvent extends BaseShareMeetingEvent {

    /**
     * ID of the user to be invited
     */
    private String inviteeId;

    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    @Override
    public String toString() {
        return "InvitePeopleEvent{" +
            "inviteeId='" + inviteeId + '\'' +
            "super ='" + super.toString() + '\'' +
            '}';
    }
}
