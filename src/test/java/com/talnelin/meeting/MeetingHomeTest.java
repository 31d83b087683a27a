/*
 * Exercises the home screen against the local server in three ways. It lists another host's
 * upcoming meeting for the signed-in user and starts an instant video meeting. It names an instant
 * voice meeting after the user name answered over EventBus. It offers to end a still running
 * meeting when the screen is opened with fromStart. Each test checks either the Intent the screen
 * started, read from the Robolectric shadow, or the meeting the server then holds.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;

import com.talnelin.meeting.activity.MeetingActivity;
import com.talnelin.meeting.activity.MeetingHomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The home screen lists my upcoming meetings and starts an instant one. */
@RunWith(RobolectricTestRunner.class)
public class MeetingHomeTest extends MeetingTestBase {

    @Test
    public void listsUpcomingMeetingsAndStartsAnInstantVideoMeeting() throws Exception {
        // Only a token is fetched for u2, and then u1 is signed in. The list therefore shows a
        // meeting that u1 was invited to rather than one u1 created.
        String host = token("u2");
        appoint(host, "周会", 1, "2099-01-05 10:00:00", "u1");
        login("u1");
        // Camera, audio and storage permissions are granted before the screen is built, so
        // starting a meeting finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeetingHomeActivity home = Robolectric.buildActivity(MeetingHomeActivity.class).setup().get();
        idle();

        RecyclerView list = home.findViewById(R.id.rv_meeting_home);
        // The list is measured and laid out so its rows exist as children; without this,
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The meeting row is expected at child 1, not at child 0.
        TextView name = list.getChildAt(1).findViewById(R.id.tv_title_meeting_all_child);
        assertEquals("周会", name.getText().toString());

        // Two taps pick an instant meeting and then the video kind, with the looper drained after
        // each.
        home.findViewById(R.id.layout_meeting_immediately).performClick();
        idle();
        home.findViewById(R.id.layout_meeting_video).performClick();
        idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), started.getComponent().getClassName());
        // The video choice must arrive as meetingType 2 with hostFlg 1, since the user starting it
        // is the host; the server-made id is expected to begin with m.
        assertEquals(2, started.getIntExtra("meetingType", 0));
        assertEquals(1, started.getIntExtra("hostFlg", 0));
        assertTrue(started.getStringExtra("meetingId").startsWith("m"));
    }

    /** Answers as the chat module does: the current user's name. */
    @Subscribe
    public void onPeople(RequestMeetingPeopleEvent event) {
        // Answers with user u1 named 张三 whatever ids the request carries, posting the answer back
        // on the same default EventBus.
        MeetingUser user = new MeetingUser();
        user.setUserId("u1");
        user.setUserName("张三");
        CallUpAddressBookCallbackEvent answer = new CallUpAddressBookCallbackEvent();
        answer.setUsers(Collections.singletonList(user));
        EventBus.getDefault().post(answer);
    }

    /** A user with no meetings yet: the name that the chat module gives names the instant meeting and its initiator. */
    @Test
    public void instantMeetingCarriesTheUserName() throws Exception {
        // No meetings are created for u1 here, so the list is empty when the screen loads.
        String token = login("u1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered only while the screen is built and idled, the span in which the screen is
        // expected to ask for people; it is unregistered before the taps.
        EventBus.getDefault().register(this);
        MeetingHomeActivity home = Robolectric.buildActivity(MeetingHomeActivity.class).setup().get();
        idle();
        EventBus.getDefault().unregister(this);
        // Unlike the first test, there is no idle between the two taps; the voice choice is
        // clicked right after the immediate layout.
        home.findViewById(R.id.layout_meeting_immediately).performClick();
        home.findViewById(R.id.layout_voice_meeting).performClick();
        idle();
        // The id is taken from the started Intent and looked up on the server to check the stored
        // initiator and meeting name.
        String meetingId = shadowOf(home).getNextStartedActivity().getStringExtra("meetingId");
        JsonObject meeting = call("getMeetingDetailsDtoByMeetingId", token, MeetingActivityTest.JsonObjectOf(meetingId, null)).getAsJsonObject("data");
        assertEquals("张三", meeting.get("initiatorName").getAsString());
        // Only the prefix is checked, so anything the name carries after the user name and the
        // voice-meeting text is allowed.
        assertTrue(meeting.get("meetingName").getAsString().startsWith("张三语音会议"));
    }

    @Test
    public void hostBackFromTheAppIsOfferedToEndTheMeetingStillRunning() throws Exception {
        String token = login("u1");
        JsonObject body = new JsonObject();
        body.addProperty("meetingName", "临时会");
        body.addProperty("meetingType", 1);
        // The meeting is created through meetingImmediately and joined through the API, not the
        // UI, so it is already in progress when home opens.
        String meetingId = call("meetingImmediately", token, body).getAsJsonObject("data").get("meetingId").getAsString();
        call("joinMeetingByMeetingId", token, MeetingActivityTest.JsonObjectOf(meetingId, null));
        // With fromStart set, the screen is expected to look for the user's running meeting and
        // offer to end it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingHomeActivity.class).putExtra("fromStart", true);
        MeetingHomeActivity home = Robolectric.buildActivity(MeetingHomeActivity.class, intent).setup().get();
        idle();
        // The offer's button must read 结束, the end option.
        assertEquals("结束", ((TextView) home.findViewById(R.id.tv_cancel_delete)).getText().toString());
        home.findViewById(R.id.tv_cancel_delete).performClick();
        idle();
        // After tapping it, the server must report meetingState 3 for the meeting.
        assertEquals(3, call("getMeetingDetailsDtoByMeetingId", token, MeetingActivityTest.JsonObjectOf(meetingId, null))
                .getAsJsonObject("data").get("meetingState").getAsInt());
    }
}
