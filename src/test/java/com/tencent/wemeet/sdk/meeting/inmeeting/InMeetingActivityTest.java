/*
 * Robolectric tests for the meeting room, one opened from its route and one from an Intent that
 * says it is already joined. The route test sends meeting states through the STATEFUL prop and
 * checks the exit button, the mic click and the back press that reach the toolbar view model. In
 * that test the room finishes only once the dispose prop turns true. The Intent test waits for the
 * foreground service, then opens the members, info and chatting sheets and checks that each one
 * has a view. Each finally block sets the changed props back and runs even when an assertion
 * fails.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting;

import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInMeeting;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInmeetingStatus;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelToolbar;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kDisposeInMeetingView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.standin.CoreStandIn;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The meeting room: opened from its route and from JoinView's Intent, joined, used and left. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingActivityTest {
    /**
     * View model types and prop ids used below; STATEFUL is the prop that carries state pairs, and
     * InMeetingScreensTest reuses it.
     */
    static final int IN_MEETING = kViewModelInMeeting, TOOLBAR = kViewModelToolbar, STATEFUL = android.R.attr.theme, DISPOSE = ToolbarVm_kDisposeInMeetingView;

    @Before
    public void start() throws Exception {
        AccountScreensTest.startClean();
    }

    /**
     * Sends a state pair to the room, then idles the main looper so updates posted by the room run
     * before the next assertion.
     */
    static void state(int state) {
        CoreStandIn.setProp(IN_MEETING, STATEFUL, Variant.CREATOR.ofPair("state", state).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routeJoinsTheMeetingThenMicAndLeaveReachTheCore() {
        Intent intent = AccountScreensTest.route("wemeet://page/inmeeting", Map.of("meeting_code", "123456789"));
        assertEquals(InMeetingActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the join goes out before the first
        // assertion.
        InMeetingActivity activity = Robolectric.buildActivity(InMeetingActivity.class, intent).setup().get();
        try {
            assertEquals(5, CoreStandIn.lastAction(IN_MEETING)); // join sent with the route's code
            // Exit stays disabled until a joined state arrives.
            assertFalse(activity.findViewById(R.id.btnInMeetingExit).isEnabled());
            state(2);
            // State 2 shows up in the activity as current state 1.
            assertEquals(1, activity.getMMeetingCurrentState());
            state(8); // media room joined: exit enabled, toolbar takes mic clicks
            assertTrue(activity.findViewById(R.id.btnInMeetingExit).isEnabled());
            activity.findViewById(R.id.btnInMeetingMic).performClick();
            assertEquals(1, CoreStandIn.lastAction(TOOLBAR));
            // The back press is sent to the toolbar as action 18 and does not finish the room by
            // itself; finishing waits for the dispose prop below.
            activity.onBackPressed();
            assertEquals(18, CoreStandIn.lastAction(TOOLBAR));
            CoreStandIn.setProp(TOOLBAR, DISPOSE, Variant.CREATOR.ofBoolean(true).getVariant());
            assertTrue(activity.isFinishing());
        } finally {
            // State 0 and dispose false are set back even if an assertion above failed.
            state(0);
            CoreStandIn.setProp(TOOLBAR, DISPOSE, Variant.CREATOR.ofBoolean(false).getVariant());
        }
    }

    @Test
    public void joinViewIntentShowsTheJoinedMeetingWithServiceAndSheets() {
        // need_join false marks the meeting as already joined; meetingItem carries the raw and
        // formatted codes and nickname the user's name.
        Intent intent = new Intent(SdkCore.app, InMeetingActivity.class).putExtra("need_join", false)
                .putExtra("meetingItem", Variant.CREATOR.ofMap(Map.of("meeting_code", "987654321",
                        "formatted_meeting_code", "987 654 321")).getVariant())
                .putExtra("nickname", "Ann");
        // Clearing first means the loop below sees only services started by this room.
        shadowOf(SdkCore.app).clearStartedServices();
        ActivityController<InMeetingActivity> controller = Robolectric.buildActivity(InMeetingActivity.class, intent).setup();
        InMeetingActivity activity = controller.get();
        try {
            Intent service;
            // Skips any other services started first; if none matches, getNextStartedService
            // returns null and the loop throws, which fails the test.
            do { // the meeting's foreground service starts on join
                service = shadowOf(SdkCore.app).getNextStartedService();
            } while (!service.getComponent().getClassName().equals(InMeetingForegroundService.class.getName()));
            assertTrue(activity.findViewById(R.id.btnInMeetingExit).isEnabled()); // no join, already in
            // Opens the members sheet; the code click then asks the status panel for the info
            // sheet.
            activity.findViewById(R.id.btnInMeetingMembers).performClick();
            activity.findViewById(R.id.tvInMeetingMeetingCode).performClick();
            assertEquals(17, CoreStandIn.lastAction(kViewModelInmeetingStatus)); // the status panel asks; the core answers "show the info sheet"
            CoreStandIn.setProp(kViewModelInmeetingStatus, 180108, Variant.CREATOR.ofPair("need_use_meetinginfo_callback", false).getVariant());
            // Opens the chatting sheet directly, without a click.
            activity.jump2ChattingPanel();
            // Idling lets pending fragment transactions commit before the tag lookups.
            shadowOf(Looper.getMainLooper()).idle();
            // Each of the three sheets must be found by its tag and must have a created view.
            for (String sheet : new String[] {"inmeeting_users", "inmeeting_info", "inmeeting_chatting"}) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(sheet);
                assertNotNull(sheet, fragment);
                assertNotNull(sheet, fragment.getView());
            }
        } finally {
            // Sets the callback flag back to true and destroys the room even if an assertion above
            // failed.
            CoreStandIn.setProp(kViewModelInmeetingStatus, 180108, Variant.CREATOR.ofPair("need_use_meetinginfo_callback", true).getVariant());
            controller.destroy();
        }
    }
}
