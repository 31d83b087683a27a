/*
 * Opens the member-management screen as host of a voice meeting (type 1) built through server
 * calls. In that meeting u1 hosts, u2 joins and opens its microphone, and u3 is appointed but
 * never joins. The test checks both counts, mutes u2 through a row's more button and the voice
 * control, and then reads u2's microphone flag back from the server.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talnelin.meeting.activity.ManagingMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host sees who is in the meeting and mutes a member. */
@RunWith(RobolectricTestRunner.class)
public class ManagingMembersTest extends MeetingTestBase {

    @Test
    public void hostMutesAMemberInTheMeeting() throws Exception {
        String member = token("u2");
        String host = login("u1");
        String meetingId = appoint(host, "周会", 1, "2099-01-01 09:00:00", "u2", "u3");
        call("startMeetingByMeetingId", host, MeetingActivityTest.JsonObjectOf(meetingId, null));
        call("joinMeetingByMeetingId", member, MeetingActivityTest.JsonObjectOf(meetingId, null));
        JsonObject open = MeetingActivityTest.JsonObjectOf(meetingId, null);
        open.addProperty("operationId", "u2");
        // State 0 opens u2's microphone, so the final microphoneFlg of 1 can only come from the
        // mute done on the screen.
        open.addProperty("state", 0);
        call("openOrCloseMicrophone", member, open);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagingMembersActivity.class)
                .putExtra("meetingId", meetingId).putExtra("meetingType", 1).putExtra("hostFlg", 1);
        ManagingMembersActivity screen = Robolectric.buildActivity(ManagingMembersActivity.class, intent).setup().get();
        idle();
        // Two are in the meeting, u1 and u2, and one, u3, was appointed but never joined.
        assertEquals("会议中·2", ((TextView) screen.findViewById(R.id.tv_num_participated)).getText().toString());
        assertEquals("未进入会议·1", ((TextView) screen.findViewById(R.id.tv_num_uncommitted)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.rv_participated);
        // Layout is needed before the row views exist and can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Opens the more menu on the row at index 1; the server check afterwards reads u2.
        list.getChildAt(1).findViewById(R.id.iv_more_item_participated).performClick();
        screen.findViewById(R.id.layout_voice_members_control).performClick();
        idle();
        JsonObject u2 = call("getPersonnelDetailsByMeetingIdAndUserId", host, MeetingActivityTest.JsonObjectOf(meetingId, "u2")).getAsJsonObject("data");
        assertEquals(1, u2.get("microphoneFlg").getAsInt());
    }
}
