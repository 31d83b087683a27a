/*
 * Runs the app under Robolectric from its login screen against a BackendServer started in this
 * process for each test. setUp points the API client, the HTTP base url and the disk and document
 * urls at that server, and tearDown stops it. The login helper types credentials and polls the
 * main looper until a screen starts or the error shows, and screenshot saves screens only when
 * screens.dir is set. The tests cover a good login and its main tabs, a session ended on the
 * server, the workbench apps and a refused password.
 */
package com.work.mw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnelin.api.open.ApiClient;
import com.talnelin.api.open.ApiConfig;
import com.talnelin.document.activity.DocumentActivity;
import com.talnelin.document.util.DocumentManager;
import com.talnelin.imkit.data.AppStatusManager;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.model.work.BaseWorkApp;
import com.talnelin.imkit.model.work.DocumentApp;
import com.talnelin.imkit.model.work.DriverApp;
import com.talnelin.imkit.model.work.MeetingApp;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.service.EventBusService;
import com.talnelin.meeting.activity.StartMeetingNowActivity;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.netdisk.activity.NetDiskHomeActivity;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.util.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The program from its launcher against the in-process backend. With -Dscreens.dir=DIR each screen
 * reached is saved there as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * A new server per test, created in setUp and stopped in tearDown.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; getPort then gives the real one, so every url
        // below is rebuilt for each test.
        backend = new BackendServer(0).start();
        String host = "http://127.0.0.1:" + backend.getPort() + "/";
        // These settings are static and shared by all later code, so each request in the test
        // reaches this server; the disk and document paths hang off the same host.
        ApiClient.setApiConfig(new ApiConfig(host, host + "disk/"));
        EasyHttp.setBaseUrl(host);
        NetDiskManager.meetingDiskUrl = host + "meetingDisk/";
        DocumentManager.meetingDocUrl = host + "meetingDoc/";
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Lets the screen's network answers arrive, then saves it. */
    public static void screenshot(Activity activity, String name) throws Exception {
        String dir = System.getProperty("screens.dir");
        // Without screens.dir nothing is idled or drawn, so screenshots add no time to the tests.
        if (dir == null) {
            return;
        }
        // Forty rounds of idling with 25 ms sleeps, about one second, give answers from background
        // threads time to reach the main looper before drawing.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap has the decor view's laid-out size; the native graphics mode on the class
        // makes the canvas draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File(dir).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Types the credentials, taps login and runs the main looper until the answer is shown or a screen starts. */
    private Intent login(LoginActivity activity, String mobile, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.mw_login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.mw_login_password)).setText(password);
        activity.findViewById(R.id.mw_login_button).performClick();
        // Polls for up to 10 seconds; each round drains the main looper, then checks for a started
        // screen or a visible error.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Returns null when the error shows and no screen has started, which is what a refused
            // login gives.
            if (next != null || activity.findViewById(R.id.mw_login_error).getVisibility() == View.VISIBLE) {
                return next;
            }
            // Sleeping lets the background threads that talk to the server make progress between
            // rounds.
            Thread.sleep(5);
        }
        throw new AssertionError("no answer to login");
    }

    @Test
    public void launcherLogsInAndOpensTheMainScreen() throws Exception {
        UserApi.instance().clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screenshot(login, "1-login");
        // These credentials must belong to user u1001 in the server's store, as the asserts below
        // check.
        Intent next = login(login, "13800000001", "123456");
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1001", SharedUtils.getString("userId"));
        // The saved token must be one the server's store maps back to the same user.
        assertEquals("u1001", backend.getStore().userOfToken(SharedUtils.getString("userToken")));
        assertEquals(AppStatusManager.STATUS_NORMAL, AppStatusManager.getInstance().getStatus());
        assertTrue(SpecialUserManager.getInstance().isMeetingControlUser("sys_meeting_order"));
        // A good login also starts EventBusService.
        assertEquals(EventBusService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(4, main.getTabCount());
        // the login's profile: the contacts tab lists the user's department at once
        main.select(1);
        ContactListView contacts = main.findViewById(com.talnelin.imkit.R.id.contact_listview);
        // The entry at index 2 of the contacts data must be the department from the login's
        // profile.
        assertEquals("总部", contacts.getCurrentData().get(2).getNickname());
        screenshot(main, "2-main");
        for (int i = 0; i < main.getTabCount(); i++) {
            main.select(i);
            screenshot(main, "3-tab-" + i);
        }
    }

    @Test
    public void expiredSessionLogsOutToTheLauncher() throws Exception {
        Intent next = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
        // Ends every session of u1001 on the server while the app still holds the token.
        backend.getStore().logoutAll("u1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Selecting the last tab must send the ended token to the server; the loop then waits up
        // to 10 seconds for any screen started by the application.
        main.select(main.getTabCount() - 1);
        long end = System.currentTimeMillis() + 10000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(5);
        }
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The logout also removes the saved token.
        assertNull(SharedUtils.getString("userToken"));
    }

    @Test
    public void workbenchAppsOpenTheirModules() throws Exception {
        MeetingApp meeting = new MeetingApp();
        meeting.setCurrentUserId("u1001");
        DriverApp disk = new DriverApp();
        disk.setCurrentUserId("u1001");
        DocumentApp docs = new DocumentApp();
        docs.setCurrentUserId("u1001");
        BaseWorkApp[] apps = {meeting, disk, docs};
        // screens lines up with apps by index: the meeting, disk and document apps must open these
        // three screens in that order.
        Class<?>[] screens = {StartMeetingNowActivity.class, NetDiskHomeActivity.class, DocumentActivity.class};
        for (int i = 0; i < apps.length; i++) {
            // The workbench click listener must open the app's screen and pass the current user id
            // as the userId extra.
            YzIMManager.getInstance().getWorkAppItemClickListener().onWorkAppClick(apps[i]);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("u1001", started.getStringExtra("userId"));
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            Activity entry = Robolectric.buildActivity(screen, started).setup().get();
            screenshot(entry, "4-" + screen.getSimpleName());
            long end = System.currentTimeMillis() + 5000;
            // peek does not take the intent off, so getNextStartedActivity below returns the same
            // one; waits at most 5 seconds for the entry screen to start another.
            while (shadowOf(entry).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            Intent next = shadowOf(entry).getNextStartedActivity();
            // If the entry screen starts nothing in time, only the entry is saved.
            if (next != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> home = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screenshot(Robolectric.buildActivity(home, next).setup().get(), "5-" + home.getSimpleName());
            }
        }
    }

    @Test
    public void refusedLoginShowsTheApiMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // login returns null here because the error shows; the error view then holds the server's
        // message.
        login(login, "13800000001", "wrong");
        assertEquals("手机号或密码错误", ((TextView) login.findViewById(R.id.mw_login_error)).getText().toString());
        screenshot(login, "1-login-refused");
    }
}
