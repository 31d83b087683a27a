/*
 * Drives the meeting details screen from two sides against the local server: as the initiator, who
 * opens the title bar's right button and taps delete, and as an invitee, who taps refuse. Each
 * test first reads the screen's text views and then asks the server, through call, for the stored
 * state, so both the UI and the backend record are checked.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talnelin.meeting.activity.MeetingDetailsActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The details screen shows a meeting and lets its initiator cancel it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingDetailsTest extends MeetingTestBase {

    @Test
    public void initiatorSeesTheMeetingAndCancelsIt() throws Exception {
        String token = login("u1");
        // The start time is far in the future, so the screen is expected to show the not-started
        // status text.
        String meetingId = appoint(token, "评审会", 2, "2099-03-01 09:30:00", "u2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingDetailsActivity.class).putExtra("meetingId", meetingId);
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, intent).setup().get();
        idle();
        assertEquals("评审会", ((TextView) details.findViewById(R.id.tv_meeting_title_details)).getText().toString());
        assertEquals("未开始", ((TextView) details.findViewById(R.id.tv_meeting_status_details)).getText().toString());

        ((CommonTitleBar) details.findViewById(R.id.titleBar_meeting_details)).getRightImageButton().performClick();
        // The delete view is tapped only after the title bar's right button has been clicked, as a
        // user would reach it.
        details.findViewById(R.id.tv_delete_meeting_modify).performClick();
        idle();
        // A meetingState of 2 is what the server must report once the initiator has cancelled; the
        // screen must also be finishing.
        assertEquals(2, call("getMeetingDetailsDtoByMeetingId", token, MeetingActivityTest.JsonObjectOf(meetingId, null))
                .getAsJsonObject("data").get("meetingState").getAsInt());
        assertTrue(details.isFinishing());
    }

    @Test
    public void inviteeDeclinesTheInvitation() throws Exception {
        // The meeting is created with u1's token without signing u1 in, so u2 is the only user
        // stored in preferences when the screen opens.
        String meetingId = appoint(token("u1"), "评审会", 2, "2099-03-01 09:30:00", "u2");
        String token = login("u2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingDetailsActivity.class).putExtra("meetingId", meetingId);
        MeetingDetailsActivity details = Robolectric.buildActivity(MeetingDetailsActivity.class, intent).setup().get();
        idle();
        details.findViewById(R.id.tv_refuse_meeting_details).performClick();
        idle();
        assertEquals("已拒绝会议邀请", ((TextView) details.findViewById(R.id.tv_agree_state_participants_details)).getText().toString());
        // A userConfirmStatus of 2 is the value the server must hold for u2 after the refusal,
        // besides the refused text on screen.
        assertEquals(2, call("getPersonnelDetailsByMeetingIdAndUserId", token, MeetingActivityTest.JsonObjectOf(meetingId, "u2"))
                .getAsJsonObject("data").get("userConfirmStatus").getAsInt());
    }
}
