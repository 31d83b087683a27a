/*
 * Checks under Robolectric that the splash, the new-user guide and the push reminder screen follow
 * what CoreStandIn sets on their view models. The splash reads a state map whose data reason
 * decides where it goes: reason 3 opens the splash web page, reason 7 follows a scheme with its
 * router data, and in both cases the splash finishes itself. The guide lists one page per image
 * path and sends an action on skip, and the push screen sends an action when opened and shows its
 * title prop.
 */
package com.tencent.wemeet.sdk.splash;

import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelJoinFromNotification;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSplash;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSplashCarousel;
import static com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_kArrayPathList;
import static com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash.WRViewModel.Prop_Splash_kStringSkipButtonText;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinFromNotificationVm_kPushTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.account.SSODomainLoginActivity;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.push.PushRemindActivity;
import com.tencent.wemeet.standin.CoreStandIn;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash navigates where its view model's state says; the guide and push screens follow their view models. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreensTest {
    @Before
    public void start() throws Exception {
        AccountScreensTest.startClean();
    }

    /**
     * Wraps the data as state 2; both splash cases below use state 2 and differ only in the data's
     * reason.
     */
    private static Variant state(Map<String, Object> data) {
        return Variant.CREATOR.ofMap(Map.of("state", 2, "data", data)).getVariant();
    }

    @Test
    public void splashNavigatesByItsStateReason() {
        ActivityController<SplashActivity> web = Robolectric.buildActivity(SplashActivity.class).setup();
        // Calls started until it yields null, so the next intent read is the one the state change
        // below causes.
        while (AccountScreensTest.started() != null) {
        }
        // the view model's state is the MVVM state prop (android.R.attr.theme)
        CoreStandIn.setProp(kViewModelSplash, android.R.attr.theme, state(Map.of("reason", 3, "url", "http://127.0.0.1/ad", "scheme", "", "sig", "s1")));
        Intent intent = AccountScreensTest.started();
        assertEquals(SplashWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad", intent.getStringExtra("url"));
        assertEquals("ticket=s1", intent.getStringExtra("cookie"));
        assertTrue(web.get().isFinishing());
        // Ends the first splash's lifecycle before the second one is built.
        web.pause().stop().destroy();

        Map<String, Object> routerData = Map.of("time_stamp", 42L, "scheme_router_action", 3L);
        // The state is set before the second splash exists, so that splash acts on it during
        // setup; each router_data entry becomes a long extra and the scheme's from query value a
        // string extra.
        CoreStandIn.setProp(kViewModelSplash, android.R.attr.theme,
                state(Map.of("reason", 7, "scheme", "wemeet://page/sso_input_domain?from=splash", "router_data", routerData)));
        SplashActivity routed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        intent = AccountScreensTest.started();
        assertEquals(SSODomainLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42L, intent.getLongExtra("time_stamp", 0));
        assertEquals(3L, intent.getLongExtra("scheme_router_action", 0));
        assertEquals("splash", intent.getStringExtra("from"));
        assertTrue(routed.isFinishing());
    }

    @Test
    public void guideShowsItsPagesAndPushScreenHandsOnItsRouterData() {
        NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
        CoreStandIn.setProp(kViewModelSplashCarousel, Prop_Splash_kArrayPathList, Variant.CREATOR.ofList(Arrays.asList(
                Map.of("path", "/a.png"), Map.of("path", "/b.png"), Map.of("path", "/c.png"))).getVariant());
        // Three paths give three pages in the guide's list.
        assertEquals(3, ((RecyclerView) guide.findViewById(R.id.userGuideList)).getAdapter().getItemCount());
        CoreStandIn.setProp(kViewModelSplashCarousel, Prop_Splash_kStringSkipButtonText, Variant.CREATOR.ofString("Skip").getVariant());
        TextView skip = guide.findViewById(R.id.btn_skip);
        assertEquals("Skip", skip.getText().toString());
        skip.performClick();
        // Skip sends action 710031 to the carousel view model.
        assertEquals(710031, CoreStandIn.lastAction(kViewModelSplashCarousel));

        Map<String, Object> extras = new HashMap<>();
        extras.put("meeting_id", "m1");
        PushRemindActivity push = AccountScreensTest.open("wemeet://page/premeeting/join_from_notification", extras, PushRemindActivity.class);
        // Opening the route alone makes the push screen send action 5; the title prop then shows
        // in the first child of appPushView.
        assertEquals(5, CoreStandIn.lastAction(kViewModelJoinFromNotification));
        CoreStandIn.setProp(kViewModelJoinFromNotification, JoinFromNotificationVm_kPushTitle, Variant.CREATOR.ofString("Meeting starts").getVariant());
        assertEquals("Meeting starts", ((TextView) ((android.view.ViewGroup) push.findViewById(R.id.appPushView)).getChildAt(0)).getText().toString());
    }
}
