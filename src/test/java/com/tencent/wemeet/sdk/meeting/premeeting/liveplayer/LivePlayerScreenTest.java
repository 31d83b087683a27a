/*
 * Opens LivePlayerActivity through the watch_live route and checks that its four view models are
 * live, that properties and clicks pass through them, and that events on the live player service
 * start and stop the player LiveSDKManager keeps in a static field. open() goes through
 * AccountScreensTest.open with a meeting id and a from_type. emit() wraps a params map and returns
 * what CoreStandIn.emit reports, which the service tests expect to be 1.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer;

import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WatchLiveService_kEventStartPlay;
import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WatchLiveService_kEventStopPlay;
import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kWatchLivePlayerService;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLive;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLiveChatReceiver;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLiveChatSender;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatchLiveVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.standin.CoreStandIn;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The live player opens from its route, binds its view models, and the core's live service drives its player. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerScreenTest {
    @Before
    public void start() throws Exception {
        // startClean() runs first, so each test opens the player from a fresh start.
        AccountScreensTest.startClean();
        // a device always has this setting; the screen reads it on create
        Settings.System.putInt(SdkCore.app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    private static LivePlayerActivity open() {
        // The meeting id travels as the string "7", and from_type as the long 1.
        return AccountScreensTest.open("wemeet://page/watch_live", Map.of("meeting_id", "7", "from_type", 1L), LivePlayerActivity.class);
    }

    private static int emit(int event, Map<String, Object> params) {
        // The return value is what CoreStandIn.emit reports, which the tests compare with 1.
        return CoreStandIn.emit(kWatchLivePlayerService, event, Variant.CREATOR.ofMap(params).getVariant());
    }

    @Test
    public void opensFromItsRouteAndReactsToItsViewModel() {
        LivePlayerActivity screen = open();
        // Each of the four view models must have at least one live instance once the screen is
        // open.
        for (int vm : new int[] {kViewModelWatchLive, kViewModelWatchLiveVideo, kViewModelWatchLiveChatReceiver, kViewModelWatchLiveChatSender}) {
            assertTrue("view model " + vm, CoreStandIn.liveViewModels(vm) > 0);
        }
        // The string property lands in the subjectTitle text view.
        CoreStandIn.setProp(kViewModelWatchLive, 150034, Variant.CREATOR.ofString("Quarterly review").getVariant());
        assertEquals("Quarterly review", ((TextView) screen.findViewById(R.id.subjectTitle)).getText().toString());
        // The leave button records action 810016 on the watch-live view model, with 1 under the
        // long key 810029 in its map.
        screen.findViewById(R.id.leavePlayerBtn).performClick();
        assertEquals(810016, CoreStandIn.lastAction(kViewModelWatchLive));
        assertEquals(1, CoreStandIn.lastParams(kViewModelWatchLive).asMap().getInt(810029L));
    }

    @Test
    public void liveServiceStartsAndStopsThePlayer() {
        open();
        // The player is read from LiveSDKManager's static field before any event, so the start and
        // the stop act on this same object.
        TXLivePlayer player = ReflectionHelpers.getStaticField(LiveSDKManager.class, "livePlayer");
        assertEquals(1, emit(WatchLiveService_kEventStartPlay, Map.of("live_url", "http://127.0.0.1/live/7.flv", "meeting_id", "7")));
        // The start event with a live_url makes this player play, and the empty stop event makes
        // it stop.
        assertTrue(player.isPlaying());
        assertEquals(1, emit(WatchLiveService_kEventStopPlay, Map.of()));
        assertFalse(player.isPlaying());
    }

    @Test
    public void aTouchBeforeTheTabsArriveDoesNotCrash() {
        LivePlayerActivity screen = open();
        long now = SystemClock.uptimeMillis();
        // no segment list (150038) yet, so the discussion tab has no view
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        // A throw from the touch would already fail the test, and this check also shows the screen
        // did not finish itself.
        assertFalse(screen.isFinishing());
    }
}
