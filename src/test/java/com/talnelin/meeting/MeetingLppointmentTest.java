/*
 * Covers the scheduling screen in two modes. When creating a video meeting, the participants come
 * from an address book pick answered over EventBus. When editing an existing meeting opened by
 * meetingId, emptying the remarks field must reach the server as an empty string. The first test
 * watches the save view's enabled state change as the theme and participants are filled in, then
 * follows the started Intent to the details screen and checks what the server stored.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.meeting.activity.MeetingDetailsActivity;
import com.talnelin.meeting.activity.MeetingLppointmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Scheduling a meeting with participants picked from the address book. */
@RunWith(RobolectricTestRunner.class)
public class MeetingLppointmentTest extends MeetingTestBase {

    /**
     * Set by onCallUp when the screen posts CallUpAddressBookEvent. JUnit 4 makes a new instance
     * for each test, so it starts false every time.
     */
    private boolean addressBookAsked;

    @Subscribe
    public void onCallUp(CallUpAddressBookEvent event) {
        addressBookAsked = true;
    }

    @Test
    public void schedulesAVideoMeetingWithThePickedPeople() throws Exception {
        String token = login("u1");
        EventBus.getDefault().register(this);
        // The type comes in through the Intent; it must be stored on the server as meetingType 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingLppointmentActivity.class).putExtra("meetingType", 2);
        MeetingLppointmentActivity screen = Robolectric.buildActivity(MeetingLppointmentActivity.class, intent).setup().get();
        idle();
        ((EditText) screen.findViewById(R.id.et_theme_lppointment)).setText("季度总结");
        // A theme alone is not enough; save stays disabled until a participant is picked.
        assertFalse(screen.findViewById(R.id.tv_save_meeting).isEnabled());

        screen.findViewById(R.id.layout_participants_lppointment).performClick();
        // Checked with no idle in between, so the tap must post CallUpAddressBookEvent right away.
        assertTrue(addressBookAsked);
        MeetingUser user = new MeetingUser();
        user.setUserId("u3");
        user.setUserName("王五");
        CallUpAddressBookCallbackEvent picked = new CallUpAddressBookCallbackEvent();
        picked.setUsers(Collections.singletonList(user));
        // Posting the callback plays the address book's answer with u3. Save is checked as enabled
        // right after, with no idle, so the screen must handle the event on delivery.
        EventBus.getDefault().post(picked);
        EventBus.getDefault().unregister(this);
        assertTrue(screen.findViewById(R.id.tv_save_meeting).isEnabled());

        screen.findViewById(R.id.tv_save_meeting).performClick();
        idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingDetailsActivity.class.getName(), next.getComponent().getClassName());
        JsonObject meeting = call("getMeetingDetailsDtoByMeetingId", token,
                MeetingActivityTest.JsonObjectOf(next.getStringExtra("meetingId"), null)).getAsJsonObject("data");
        assertEquals("季度总结", meeting.get("meetingName").getAsString());
        assertEquals(2, meeting.get("meetingType").getAsInt());
        // u3 is expected as the second entry of personnelDetailsDtoList, not the first.
        assertEquals("u3", meeting.getAsJsonArray("personnelDetailsDtoList").get(1).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void editingCanClearTheRemarks() throws Exception {
        String token = login("u1");
        String meetingId = appoint(token, "周会", 1, "2099-01-01 09:00:00", "u2");
        // The remarks are set through the edit API before the screen opens, so the field starts
        // non-empty and clearing it is a real change.
        JsonObject remarks = MeetingActivityTest.JsonObjectOf(meetingId, null);
        remarks.addProperty("remarks", "带电脑");
        call("editMeetingByMeetingDetailsDto", token, remarks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingLppointmentActivity.class).putExtra("meetingId", meetingId);
        MeetingLppointmentActivity screen = Robolectric.buildActivity(MeetingLppointmentActivity.class, intent).setup().get();
        idle();
        ((EditText) screen.findViewById(R.id.et_remarks_lppointment)).setText("");
        screen.findViewById(R.id.tv_save_meeting).performClick();
        idle();
        // The server must hold an empty string. A missing field would make get return null, and a
        // JSON null would make getAsString throw, so either case fails the test.
        assertEquals("", call("getMeetingDetailsDtoByMeetingId", token, MeetingActivityTest.JsonObjectOf(meetingId, null))
                .getAsJsonObject("data").get("remarks").getAsString());
    }
}
