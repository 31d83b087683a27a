/*
 * Checks under Robolectric that the message center, message settings and detail pages, the help
 * center and the violation report open from their entry points and talk to the web view model.
 * Tests set view-model props through CoreStandIn and drain the main looper so the screens react.
 * They then read the intents the screens started and the last action and params sent back. page
 * starts a web screen and waits for one more live web view model, plugin delivers a web plug-in
 * callback, and sentAction reads the action inside the last params.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.profile;

import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingMemberMenu;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMessageCenterEntrance;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfile;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWebview;
import static com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_MessageCenterEntrance_kMessageCenterClick;
import static com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_MessageCenterEntrance_kBooleanMessageCenterEnable;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kExternalCallback;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MeetingMemberMenuVm_kReportViolation;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.ProfileVm_kUIData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.WebScanServicesTest;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.meeting.inmeeting.HelpCenterActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.ReportViolationActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.home.HomeActivity;
import com.tencent.wemeet.standin.CoreStandIn;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** Message center, message settings and detail, help center and violation report: web pages with the remote view model. */
@RunWith(RobolectricTestRunner.class)
public class MessageAndHelpScreensTest {
    /**
     * Every page wait, plugin callback and sentAction read below uses the web view model id;
     * PLUGIN is its external-callback prop.
     */
    private static final int WEB = kViewModelWebview, PLUGIN = WebviewVm_kExternalCallback;

    /**
     * Runs before each test, so every test starts from what these two shared helpers set up, in
     * this order.
     */
    @Before
    public void start() throws Exception {
        AccountScreensTest.startClean();
        WebScanServicesTest.webServices();
    }

    /** Starts the page and waits for its remote view model. */
    private static <T extends Activity> ActivityController<T> page(Class<T> cls, Intent intent) throws Exception {
        // Fails with the page's simple name when no intent was started, then with the expected
        // class name when the intent targets another screen.
        assertNotNull(cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The count is taken before setup, so the wait passes only for a view model the new page
        // creates: with 2 live before, it waits until there are 3.
        int live = CoreStandIn.liveViewModels(WEB);
        ActivityController<T> page = Robolectric.buildActivity(cls, intent).setup();
        SdkCore.await(cls.getSimpleName() + " remote view model", () -> CoreStandIn.liveViewModels(WEB) > live);
        return page;
    }

    /** The core's web plug-in callback with the action and its parameters. */
    private static void plugin(int action, Map<String, Object> param) {
        // The callback goes in as one map prop, for example callback_action 120 with param holding
        // url and web_view_title; the action is cast to long so the map holds a long, not an int.
        CoreStandIn.setProp(WEB, PLUGIN, Variant.CREATOR.ofMap(Map.of("callback_action", (long) action, "param", param)).getVariant());
        // Draining the main looper lets the screen handle the callback, so any screen it starts
        // can be read as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int sentAction() {
        // Reads the action entry inside the last params sent to the web view model, unlike
        // lastAction: one click can send action 2 whose params carry action 5.
        return CoreStandIn.lastParams(WEB).asMap().getInt("action");
    }

    @Test
    public void homeEntranceOpensTheMessageCenter() {
        CoreStandIn.setProp(kViewModelMessageCenterEntrance, Prop_MessageCenterEntrance_kBooleanMessageCenterEnable, Variant.CREATOR.ofBoolean(true).getVariant()); // the entrance is enabled
        // Ties the entrance's click action to the message center route before home opens, so the
        // click below ends in MessageCenterActivity.
        CoreStandIn.route(kViewModelMessageCenterEntrance, Action_MessageCenterEntrance_kMessageCenterClick, "wemeet://page/profile/message_center");
        HomeActivity home = AccountScreensTest.open("wemeet://page/home", Map.of(), HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        ((ViewGroup) home.findViewById(R.id.messageCenterEntranceView)).getChildAt(0).performClick();
        assertEquals(MessageCenterActivity.class.getName(), AccountScreensTest.started().getComponent().getClassName());
    }

    @Test
    public void messageCenterOpensSettingsAndDetail() throws Exception {
        // Same counting wait as page, but the center is reached through its route with a url
        // param, so open is used and the wait comes after it.
        int live = CoreStandIn.liveViewModels(WEB);
        MessageCenterActivity center = AccountScreensTest.open("wemeet://page/profile/message_center",
                Map.of("url", "http://127.0.0.1/messages"), MessageCenterActivity.class);
        SdkCore.await("message center remote view model", () -> CoreStandIn.liveViewModels(WEB) > live);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click throttle
        center.findViewById(R.id.webHeaderView).findViewById(R.id.btnRight).performClick(); // the setting entry
        // The settings button sends view-model action 2, with 5 as the action in its params.
        assertEquals(2, CoreStandIn.lastAction(WEB));
        assertEquals(5, sentAction());
        // Callback 120 makes the center start the settings page for a result, carrying the
        // callback's url and title in the intent.
        plugin(120, Map.of("url", "http://127.0.0.1/settings", "web_view_title", "Settings"));
        Intent settings = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("Settings", settings.getStringExtra("web_view_title"));
        shadowOf(center).receiveResult(settings, Activity.RESULT_CANCELED, null); // back from the settings
        // Returning a cancelled result to the center makes it send action 6.
        assertEquals(6, sentAction());
        // The settings intent must open a page that creates its own web view model; destroying it
        // keeps that page from lasting into the next step.
        page(MessageSettingActivity.class, settings).destroy();
        // Callback 121 starts the detail page with a plain start, not for a result, so it is read
        // with getNextStartedActivity.
        plugin(121, Map.of("url", "http://127.0.0.1/messages/1"));
        page(MessageDetailActivity.class, shadowOf(center).getNextStartedActivity()).destroy();
        plugin(0, Map.of()); // later pages bind no pending callback
    }

    @Test
    public void messageDetailOpensFromItsRoute() throws Exception {
        int live = CoreStandIn.liveViewModels(WEB);
        MessageDetailActivity detail = AccountScreensTest.open("wemeet://page/profile/message_detail",
                Map.of("url", "http://127.0.0.1/messages/2"), MessageDetailActivity.class);
        SdkCore.await("detail remote view model", () -> CoreStandIn.liveViewModels(WEB) > live);
        // back with no page behind: the screen closes and reports the click
        detail.findViewById(R.id.webHeaderView).findViewById(R.id.btnClose).performClick();
        assertTrue(detail.isFinishing());
        // Closing sends action 10 with the page's url in its params.
        assertEquals(10, CoreStandIn.lastAction(WEB));
        assertEquals("http://127.0.0.1/messages/2", CoreStandIn.lastParams(WEB).asMap().getString("url"));
    }

    @Test
    public void profileHelpRowOpensTheHelpCenter() throws Exception {
        ProfileActivity profile = AccountScreensTest.open("wemeet://page/profile", Map.of(), ProfileActivity.class);
        // the profile view model's UI data (prop 280285) as the core pushes it
        CoreStandIn.setProp(kViewModelProfile, ProfileVm_kUIData, Variant.CREATOR.ofMap(Map.of("list",
                List.of(Map.of("cell_type", 12, "title", "Help", "can_click", true, "red_dot", false, "url", "http://127.0.0.1/help")))).getVariant());
        // Lets the profile screen bind the pushed list, so the help row holds its url before it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(profile.findViewById(R.id.profile_item_helpcenter));
        Intent help = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The row's url reaches the help center as the docs_list_url extra, and the help center is
        // started for a result.
        assertEquals("http://127.0.0.1/help", help.getStringExtra("docs_list_url"));
        page(HelpCenterActivity.class, help).destroy();
    }

    /**
     * Sends a down and an up at view point (1, 1) that share one down time, with the up 10 ms
     * later, so the view sees one short press near its top-left corner.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void memberMenuOpensTheViolationReportWhichEndsItsProcess() throws Exception {
        Intent meeting = new Intent(SdkCore.app, InMeetingActivity.class).putExtra("need_join", false)
                .putExtra("meetingItem", Variant.CREATOR.ofMap(Map.of("meeting_code", "135792468")).getVariant());
        ActivityController<InMeetingActivity> room = Robolectric.buildActivity(InMeetingActivity.class, meeting).setup();
        // The finally block resets the menu's report prop and destroys the room even when an
        // assertion fails.
        try {
            room.get().findViewById(R.id.btnInMeetingMembers).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Calls started until it yields null, which can end only if each call takes one intent
            // off, so the intent read after the prop change is the report screen's and not one
            // left from the room or the member list.
            while (AccountScreensTest.started() != null) {
            }
            // A report url and cookie on the member menu's prop make it start
            // ReportViolationActivity; the cookie reaches that page unchanged.
            CoreStandIn.setProp(kViewModelMeetingMemberMenu, MeetingMemberMenuVm_kReportViolation, Variant.CREATOR.ofMap(Map.of("report_violation_url", "http://127.0.0.1/report",
                    "cookie", "k=v")).getVariant());
            Intent report = AccountScreensTest.started();
            ActivityController<ReportViolationActivity> page = page(ReportViolationActivity.class, report);
            assertEquals("k=v", page.get().getCookie());
            // Clears Robolectric's record of killed processes so the check below sees only what
            // destroying the report page did.
            ShadowProcess.clearKilledProcesses();
            page.destroy();
            // Destroying the report page kills the process it runs in.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            // on a device that is the web process, not the meeting's
            assertEquals(SdkCore.app.getPackageName() + ":wemeet.web", SdkCore.app.getPackageManager()
                    .getActivityInfo(report.getComponent(), 0).processName);
        } finally {
            CoreStandIn.setProp(kViewModelMeetingMemberMenu, MeetingMemberMenuVm_kReportViolation, Variant.CREATOR.ofMap(Map.of("report_violation_url", "")).getVariant());
            room.destroy();
        }
    }
}
