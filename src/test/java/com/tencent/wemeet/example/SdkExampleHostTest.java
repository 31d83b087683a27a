package com.tencent.wemeet.example;

import static com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kJoinResult;
import static com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kLoginResult;
import static com.tencent.wemeet.sdk.appcommon.define.RProp.SdkMainViewVm_kLogoutResult;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionForwardHomePage;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionJoin;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.SdkMain_kActionLogin;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSdkMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.AppInitializer;
import com.tencent.wemeet.sdk.WemeetSDK;
import com.tencent.wemeet.sdk.WemeetSdkApi;
import com.tencent.wemeet.sdk.WemeetSession;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.data.JoinParams;
import com.tencent.wemeet.sdk.impl.WemeetServiceHost;
import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.auth.AuthCallback;
import com.tencent.wemeet.sdk.ipc.meeting.MeetingCallback;
import com.tencent.wemeet.sdk.launch.LaunchManager;
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.guestguide.GuestGuideActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.home.HomeActivity;
import com.tencent.wemeet.sdk.service.WemeetBinder;
import com.tencent.wemeet.standin.CoreStandIn;
import com.work.mw.AppStartTest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The meeting SDK's example host, under Robolectric with the native core's stand-in: it does what a
 * host application does and shows what each call opens or reports. Its start (WemeetSDK.attachBaseContext
 * from Application.attachBaseContext, then initialize with its InitParams) is SdkCore.start, since the
 * SDK starts once per process for every SDK test; then it sets the auth and meeting callbacks and calls
 * login, join, forwardHome and logout. The stand-in is given, through CoreStandIn, the screens and
 * results a real core would answer with. With -Dscreens.dir=DIR (and -Drobolectric.graphicsMode=NATIVE,
 * which draws) each screen reached is saved there as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExampleHostTest {
    private static final List<String> reports = new CopyOnWriteArrayList<>();

    private static WemeetSdkApi startSdk() throws Exception {
        AccountScreensTest.startClean();
        WemeetSdkApi sdk = WemeetSDK.getInstance();
        sdk.setAuthCallback(new AuthCallback() {
            @Override
            public void onLogin(int resultCode) {
                reports.add("onLogin " + resultCode);
            }

            @Override
            public void onLogout(int resultCode) {
                reports.add("onLogout " + resultCode);
            }

            @Override
            public void onAuthCodeRefresh(RemoteCallback.AuthCodeCallback tryCallback) {
                reports.add("onAuthCodeRefresh");
            }

            @Override
            public void onForcedLogout(int resultCode) {
                reports.add("onForcedLogout " + resultCode);
            }
        });
        sdk.setMeetingCallback(new MeetingCallback() {
            @Override
            public void onJoinMeeting(int resultCode) {
                reports.add("onJoinMeeting " + resultCode);
            }

            @Override
            public void onLeaveMeeting(int resultCode) {
                reports.add("onLeaveMeeting " + resultCode);
            }

            @Override
            public void onDissolveMeeting(int exitCode, String message, boolean isHost) {
                reports.add("onDissolveMeeting " + exitCode);
            }
        });
        return sdk;
    }

    /** Waits for the screen the SDK opens; with -Dscreens.dir, shows it and saves it there. */
    private static void screen(Class<? extends Activity> expected, String name) throws Exception {
        Intent[] started = new Intent[1];
        SdkCore.await(expected.getSimpleName(), () -> (started[0] = AccountScreensTest.started()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        String dir = System.getProperty("screens.dir");
        if (dir == null) {
            return;
        }
        try {
            AppStartTest.screenshot(Robolectric.buildActivity(expected, started[0]).setup().get(), name);
        } catch (RuntimeException e) {
            // the screens are the meeting SDK's: one that can't be shown is named, not saved
            System.out.println(name + ": " + expected.getSimpleName() + " not shown: " + e);
        }
    }

    private static Variant result(Map<String, Object> fields) {
        return Variant.CREATOR.ofMap(fields).getVariant();
    }

    /** Each host call goes through WemeetService to the SdkMain view model, which opens its screen or reports. */
    @Test
    public void exampleHostLogsInJoinsGoesHomeAndLogsOut() throws Exception {
        WemeetSdkApi sdk = startSdk();
        while (AccountScreensTest.started() != null) {
        }
        CoreStandIn.route(kViewModelSdkMain, SdkMain_kActionLogin, "wemeet://page/login");
        CoreStandIn.route(kViewModelSdkMain, SdkMain_kActionJoin, "wemeet://page/inmeeting");
        CoreStandIn.route(kViewModelSdkMain, SdkMain_kActionForwardHomePage, "wemeet://page/home");

        sdk.login();
        screen(GuestGuideActivity.class, "1-login");
        CoreStandIn.setProp(kViewModelSdkMain, SdkMainViewVm_kLoginResult, result(Map.<String, Object>of("code", 0L, "msg", "")));
        SdkCore.await("login report", () -> reports.contains("onLogin 0"));

        sdk.join(new JoinParams("123456789", "Host", true, false));
        screen(InMeetingActivity.class, "2-join");
        CoreStandIn.setProp(kViewModelSdkMain, SdkMainViewVm_kJoinResult,
                result(Map.<String, Object>of("code", 0L, "msg", "", "meeting_id", 42L)));
        SdkCore.await("join report", () -> reports.contains("onJoinMeeting 0"));

        sdk.forwardHome();
        screen(HomeActivity.class, "3-home");

        sdk.logout();
        SdkCore.await("logout", () -> CoreStandIn.lastAction(kViewModelSdkMain) == 1);
        CoreStandIn.setProp(kViewModelSdkMain, SdkMainViewVm_kLogoutResult, result(Map.<String, Object>of("code", 0L)));
        SdkCore.await("logout report", () -> reports.contains("onLogout 0"));
    }

    /** initialize binds WemeetService, whose start-up tasks start the core and announce it loaded. */
    @Test
    public void sdkStartsThroughItsOwnService() throws Exception {
        WemeetSdkApi sdk = startSdk();
        assertEquals(Process.myPid(), ((WemeetServiceHost) sdk).getServicePid());
        assertEquals("test-key", WemeetBinder.Companion.getInitParams().getSdkKey());
        assertTrue(LaunchManager.INSTANCE.getHasStartUp());
        assertTrue(AppInitializer.INSTANCE.isInitialized());
        assertTrue(WemeetSession.INSTANCE.getAppCommonLoaded());
        assertEquals(1, CoreStandIn.liveViewModels(kViewModelSdkMain));
    }
}
