/*
 * Checks two schedule flows under Robolectric. A click on the schedule's zone row opens the time
 * zone list, the schedule view model's list prop fills it, and a touch on a row closes the list,
 * sends that row to the view model and updates the schedule's zone text. The invitee screen opens
 * from its companion helper, and a router event with the search scheme shows the search fragment
 * in it and creates a contact-query view model.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule;

import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kRouterService;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSchedule;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleQueryContact;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kShowTimeZoneList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.app.AppGlobals;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.standin.CoreStandIn;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Schedule: a chosen time zone comes back to the schedule; the invitee search opens as a fragment from its route. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTimeZoneTest {
    @Before
    public void start() throws Exception {
        AccountScreensTest.startClean();
    }

    /**
     * Checks that the intent targets cls before building the screen, so a wrong screen fails
     * naming both classes.
     */
    static Activity open(Class<? extends Activity> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // buttons drop clicks in their first second
        return activity;
    }

    @Test
    public void chosenTimeZoneReachesTheSchedule() {
        Activity schedule = open(ScheduleActivity.class, new Intent(SdkCore.app, ScheduleActivity.class));
        // performClick returns true only when a click listener ran, so the assert fails if the
        // zone row has none.
        assertTrue(shadowOf((View) schedule.findViewById(R.id.clZoneTime)).checkedPerformClick());
        Activity list = open(TimeZoneListActivity.class, AccountScreensTest.started());
        // select_index 0 picks the first entry, so the schedule shows Beijing before any row is
        // touched.
        CoreStandIn.setProp(kViewModelSchedule, ScheduleVm_kShowTimeZoneList, Variant.CREATOR.ofMap(Map.of("show", true, "select_index", 0, "list", List.of(
                Map.of("id", "Asia/Shanghai", "desc", "Beijing"), Map.of("id", "Europe/London", "desc", "London")))).getVariant());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView zone = schedule.findViewById(R.id.tvScheduleZoneTime);
        assertEquals("Beijing", zone.getText().toString());
        RecyclerView rows = list.findViewById(R.id.rlTimeZone);
        // Position 1 is London; its holder exists because the list was laid out during the idling
        // above.
        View london = rows.findViewHolderForAdapterPosition(1).itemView;
        long now = System.currentTimeMillis();
        // The row's left and top are in the recycler's coordinates, so a down and an up one pixel
        // inside them, at the same time, are a tap on London handled by the recycler's own touch
        // handling.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now, action, london.getLeft() + 1, london.getTop() + 1, 0));
        }
        assertTrue(list.isFinishing());
        assertEquals("London", CoreStandIn.lastParams(kViewModelSchedule).asMap().getString("desc")); // the list's view model got the row
        assertEquals("London", zone.getText().toString()); // and the schedule took the event
    }

    @Test
    public void searchRouteShowsTheSearchFragmentInTheInviteeScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        InviteUserActivity.Companion.startInviteeEditActivity(caller, 1, Variant.CREATOR.ofList(List.of()).getVariant());
        InviteUserActivity invitees = (InviteUserActivity) open(InviteUserActivity.class, AccountScreensTest.started());
        // Points AppGlobals' current activity at the invitee screen through its private field, so
        // the routed scheme below lands in this screen.
        ReflectionHelpers.setField(AppGlobals.INSTANCE, "mCurrentActivity", new WeakReference<>(invitees));
        int before = CoreStandIn.liveViewModels(kViewModelScheduleQueryContact);
        // Router event 0 with action flag 1, the search scheme and an empty param map; the looper
        // is idled next so the route is handled before the checks.
        CoreStandIn.emit(kRouterService, 0, Variant.CREATOR.ofMap(Map.of("router_action_flag", 1, "router_scheme",
                "wemeet://page/premeeting/schedule_search_invite_user", "router_param", Map.of())).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = invitees.getSupportFragmentManager().findFragmentByTag(InviteSearchUserListFragment.TAG);
        assertTrue(search.isVisible());
        assertTrue(CoreStandIn.liveViewModels(kViewModelScheduleQueryContact) > before);
    }
}
