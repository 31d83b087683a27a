/*
 * Drives the module's entry screen, which is given a userId and optionally a meetingId, and must
 * finish itself and start the next screen. A plain sign-in leads to home. An invited user, u2,
 * whose host has already started the meeting, gets the reminder screen. The second test then opens
 * the reminder with that Intent and slides its toggle open, expecting a MeetingActivity start as a
 * non-host.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.talnelin.meeting.activity.MeetingActivity;
import com.talnelin.meeting.activity.MeetingHomeActivity;
import com.talnelin.meeting.activity.MeetingRemindActivity;
import com.talnelin.meeting.activity.StartMeetingNowActivity;
import com.talnelin.meeting.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.onlyloveyd.slidetoggleview.SlideToggleView;

/** The module's entry and the reminder of a started meeting. */
@RunWith(RobolectricTestRunner.class)
public class StartMeetingNowTest extends MeetingTestBase {

    /**
     * Builds the entry screen, drains the looper, asserts that it finished and returns the Intent
     * it started. The meetingId extra is only added when non-null, so a plain sign-in carries no
     * such key at all.
     */
    private Intent entry(String userId, String meetingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartMeetingNowActivity.class).putExtra("userId", userId);
        if (meetingId != null) {
            intent.putExtra("meetingId", meetingId);
        }
        StartMeetingNowActivity start = Robolectric.buildActivity(StartMeetingNowActivity.class, intent).setup().get();
        idle();
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void entrySwapsTheUserForATokenAndOpensHome() {
        Intent next = entry("u5", null);
        assertEquals(MeetingHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromStart", false));
        // The entry must have swapped the user id for a server token, expected to start with
        // meeting-, and stored both in the meeting preferences.
        assertTrue(SPUtils.getInstance("meeting").getString("token").startsWith("meeting-"));
        assertEquals("u5", SPUtils.getInstance("meeting").getString("userId"));
    }

    @Test
    public void invitedUserIsRemindedOfAStartedMeetingAndSlidesIn() throws Exception {
        // Only the host's token is fetched; u2 is signed in by the entry screen itself.
        String host = token("u1");
        String meetingId = appoint(host, "站会", 1, "2099-01-01 09:00:00", "u2");
        // The meeting is started on the server first, which is why the entry is expected to open
        // the reminder rather than home.
        call("startMeetingByMeetingId", host, MeetingActivityTest.JsonObjectOf(meetingId, null));
        Intent remind = entry("u2", meetingId);
        assertEquals(MeetingRemindActivity.class.getName(), remind.getComponent().getClassName());

        // Permissions are granted before the reminder is built, so joining from it finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeetingRemindActivity screen = Robolectric.buildActivity(MeetingRemindActivity.class, remind).setup().get();
        idle();
        ((SlideToggleView) screen.findViewById(R.id.slideToggleView)).openToggle();
        idle();
        Intent meeting = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), meeting.getComponent().getClassName());
        // The join must carry startType 3 and hostFlg 0. The default of -1 makes a missing hostFlg
        // fail instead of passing as 0.
        assertEquals(3, meeting.getIntExtra("startType", 0));
        assertEquals(0, meeting.getIntExtra("hostFlg", -1));
    }
}
