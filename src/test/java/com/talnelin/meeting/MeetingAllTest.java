/*
 * Checks the all-meetings screen against the local server. One future and one past meeting are
 * created, and the past one is taken through the start, record, close-record and finish calls. The
 * screen's list is then laid out and inspected. Tapping the record view on the past meeting's row
 * must post a MeetingRecordCallbackEvent, which the test catches through EventBus.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.shared.model.meeting.MeetingRecordCallbackEvent;
import com.talnelin.meeting.activity.MeetingAllActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All meetings, with the history group and the replays of a recorded meeting. */
@RunWith(RobolectricTestRunner.class)
public class MeetingAllTest extends MeetingTestBase {

    /**
     * Holds the last replay event seen. It stays null until the record tap posts one, so the final
     * assertions throw if no event ever arrives.
     */
    private MeetingRecordCallbackEvent replays;

    @Subscribe
    public void onReplays(MeetingRecordCallbackEvent event) {
        replays = event;
    }

    @Test
    public void listsHistoryAndAsksTheHostToPlayReplays() throws Exception {
        String token = login("u1");
        appoint(token, "下周例会", 1, "2099-02-01 10:00:00", "u2");
        String done = appoint(token, "已开完", 1, "2000-01-01 10:00:00", "u2");
        // The four calls run in this order, leaving a finished meeting with one recording; its
        // first URL is expected to be record/<id>/1.mp4.
        for (String step : new String[]{"startMeetingByMeetingId", "startRecord", "closeRecord", "finishMeetingByMeetingId"}) {
            call(step, token, MeetingActivityTest.JsonObjectOf(done, null));
        }
        // Registered before the screen is built so no posted event is missed, and unregistered
        // before the assertions.
        EventBus.getDefault().register(this);
        MeetingAllActivity all = Robolectric.buildActivity(MeetingAllActivity.class).setup().get();
        idle();
        RecyclerView list = all.findViewById(R.id.rv_meeting_all);
        // Robolectric does not lay views out by itself. Measuring and laying out at 1000 by 4000
        // px makes the RecyclerView create its child rows, so getChildAt returns them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
        // Child 2 must carry the history header, and child 3 must be the finished meeting's row
        // whose record view is tapped next.
        assertEquals("历史数据", ((TextView) list.getChildAt(2).findViewById(R.id.tv_date_meeting_all_head)).getText().toString());

        list.getChildAt(3).findViewById(R.id.tv_meeting_record).performClick();
        idle();
        EventBus.getDefault().unregister(this);
        assertEquals(done, replays.getId());
        assertEquals("record/" + done + "/1.mp4", replays.getUrlList().get(0));
    }
}
