/*
 * Drives the host-choosing screen against the test backend. Server calls first set up a meeting
 * that u1 starts and that u2 and u3 join. The screen is then opened while this test stands in,
 * over EventBus, for the module that turns user ids into names. The test filters the list by a
 * name fragment, taps the single match and checks what the screen hands back as its result.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.meeting.activity.ChooseHostActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Choosing the new host among the members in the meeting, searched by name. */
@RunWith(RobolectricTestRunner.class)
public class ChooseHostTest extends MeetingTestBase {

    /** Answers as the chat module does: the names of the asked users. */
    @Subscribe
    public void onPeople(RequestMeetingPeopleEvent event) {
        // Maps u2 to 李四 and any other id to 王五, so with members u2 and u3 only u3's name contains
        // 王.
        List<MeetingUser> users = new ArrayList<>();
        for (String id : event.getUserIds()) {
            MeetingUser user = new MeetingUser();
            user.setUserId(id);
            user.setUserName(id.equals("u2") ? "李四" : "王五");
            users.add(user);
        }
        CallUpAddressBookCallbackEvent answer = new CallUpAddressBookCallbackEvent();
        answer.setUsers(users);
        EventBus.getDefault().post(answer);
    }

    @Test
    public void searchesMembersByNameAndReturnsTheChosenOne() throws Exception {
        String host = login("u1");
        String meetingId = appoint(host, "周会", 1, "2099-01-01 09:00:00", "u2", "u3");
        call("startMeetingByMeetingId", host, MeetingActivityTest.JsonObjectOf(meetingId, null));
        for (String member : new String[]{"u2", "u3"}) {
            call("joinMeetingByMeetingId", token(member), MeetingActivityTest.JsonObjectOf(meetingId, null));
        }
        // Registered only across setup and the idle after it, while the screen asks for names. The
        // default EventBus is shared, so unregistering keeps this subscriber from answering events
        // in later tests.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseHostActivity.class).putExtra("meetingId", meetingId);
        ChooseHostActivity screen = Robolectric.buildActivity(ChooseHostActivity.class, intent).setup().get();
        idle();
        EventBus.getDefault().unregister(this);
        RecyclerView list = screen.findViewById(R.id.rv_choose_host);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.et_search_input)).setText("王");
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout give the RecyclerView real child views; getChildAt(0) needs them to
        // have something to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // Tapping the only filtered row returns RESULT_OK with u3 as the userId extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("u3", shadowOf(screen).getResultIntent().getStringExtra("userId"));
    }
}
