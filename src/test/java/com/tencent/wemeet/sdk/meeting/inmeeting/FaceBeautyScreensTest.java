/*
 * Robolectric tests for the face-beauty screen and the lab settings list, both driven through the
 * AiSettings view model that CoreStandIn records. Each test sets props on that view model to play
 * the core's side, then reads lastAction and lastParams to see what the screen sent back. The
 * first test opens the screen by two routes and finishes only the second one's lifecycle. It feeds
 * the screen its lists and camera, waits out the preview delay, then clicks a beauty row and moves
 * the level slider. The second test seeds the lab rows before the settings list opens and taps the
 * single row.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting;

import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAiSettings;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kBeautyFilterIsLiteVersion;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kBeautyInfo;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kDefaultCamera;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.AiSettingsVm_kUiData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.standin.CoreStandIn;
import com.tencent.xcast.GLSingleVideoView;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The face-beauty screen (AiSettings, VM 83) and the lab settings list that shares its view model. */
@RunWith(RobolectricTestRunner.class)
public class FaceBeautyScreensTest {
    /**
     * The view model type used as the key for every CoreStandIn call in this class.
     */
    static final int AI = kViewModelAiSettings;

    /**
     * Runs before every test, so each test begins from the state AccountScreensTest.startClean()
     * sets up.
     */
    @Before
    public void start() throws Exception {
        AccountScreensTest.startClean();
    }

    /**
     * Builds one row for the beauty or filter list with a 0 to 10 range; its type is what a click
     * sends, so item(2, "Whiten") comes back as beauty_current_type 2.
     */
    static Map<String, Object> item(long type, String title) {
        return Map.of("type", type, "title", title, "max_value", 10.0, "min_value", 0.0);
    }

    /**
     * Advances the main looper's clock by ms and runs tasks posted within it; for example,
     * idle(600) covers the 500 ms preview wait.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void faceBeautyOpensFromBothRoutesPreviewsTheCameraAndSendsChoices() {
        // Ends the loop holding the controller from the second route; the first route's screen is
        // created but not driven further.
        ActivityController<UserFaceBeautyActivity> screen = null;
        for (String scheme : new String[] {"wemeet://page/facebeauty", "wemeet://page/inmeeting/setting/facebeauty"}) {
            Intent intent = AccountScreensTest.route(scheme, Map.of());
            assertEquals(UserFaceBeautyActivity.class.getName(), intent.getComponent().getClassName());
            // Counting before create() lets the assertion below show that create() bound a new
            // AiSettings view model.
            int before = CoreStandIn.liveViewModels(AI);
            screen = Robolectric.buildActivity(UserFaceBeautyActivity.class, intent).create();
            assertTrue(scheme, CoreStandIn.liveViewModels(AI) > before);
        }
        // The view model binds as AiSettingsView is created, before its children: the core's values
        // (weighted version, its lists, the camera) come once the screen is created, before its first frame.
        CoreStandIn.setProp(AI, AiSettingsVm_kBeautyFilterIsLiteVersion, Variant.CREATOR.ofBoolean(false).getVariant());
        assertEquals(21, CoreStandIn.lastAction(AI)); // the weighted version asks for its lists
        // The list order sets the row positions used below: Reset is child 0 and Whiten is child
        // 1.
        CoreStandIn.setProp(AI, AiSettingsVm_kBeautyInfo, Variant.CREATOR.ofMap(Map.of(
                "beauty_list", List.of(item(0, "Reset"), item(2, "Whiten")),
                "filter_list", List.of(item(0, "None"), item(3, "Cloud")))).getVariant());
        CoreStandIn.setProp(AI, AiSettingsVm_kDefaultCamera, Variant.CREATOR.ofString("front").getVariant());
        // Runs the rest of the lifecycle only after the props are in place, so the first layout
        // already has the lists and the camera.
        Activity activity = screen.start().postCreate(null).resume().visible().get();
        idle(600); // the first preview waits 500 ms
        // After the delay, the last action read is 0, no longer the 21 sent for the lists.
        assertEquals(0, CoreStandIn.lastAction(AI));
        assertEquals("front", ((GLSingleVideoView) activity.findViewById(R.id.gl_user_beauty_video_view)).getViewId());

        View beauty = activity.findViewById(R.id.activityUserFaceBeauty);
        // Child 1 exists only once the RecyclerView has laid out both rows from the beauty list.
        View whiten = ((RecyclerView) beauty.findViewById(R.id.rv_beauty_list)).getChildAt(1);
        assertEquals("Whiten", ((TextView) whiten.findViewById(R.id.tv_beauty_list_txt)).getText().toString());
        // The click goes to the row's layout, which holds the listener, not to its text.
        whiten.findViewById(R.id.ll_beauty_list_layout).performClick();
        assertEquals(16, CoreStandIn.lastAction(AI));
        // getInteger returns a boxed value; the cast to long lets it compare with 2L.
        assertEquals(2L, (long) CoreStandIn.lastParams(AI).asMap().getInteger("beauty_current_type"));

        SeekBar level = beauty.findViewById(R.id.seekBeautyLevel); // the slider the view positions
        // Calls the listener directly with fromUser true, as a drag would, and so skips any
        // setProgress path.
        shadowOf(level).getOnSeekBarChangeListener().onProgressChanged(level, 7, true);
        // Waits 150 ms on the main looper before reading what the slider sent.
        idle(150);
        assertEquals(17, CoreStandIn.lastAction(AI));
        // A delta of 0 means the level must arrive as exactly 7.0, the slider's progress
        // unchanged.
        assertEquals(7.0, CoreStandIn.lastParams(AI).asMap().getDouble("beauty_current_level"), 0);
    }

    @Test
    public void settingsListLabRowsAndSendsTheirType() {
        // The lab rows are set before the screen opens, so its first fill of the list already
        // holds this one entry row of type 8.
        CoreStandIn.setProp(AI, AiSettingsVm_kUiData, Variant.CREATOR.ofList(List.of(Map.of("type", 8L, "name", "Beauty",
                "is_switch", false, "is_entry", true, "is_support", true, "section", false))).getVariant());
        Activity settings = InMeetingScreensTest.open(SettingActivity.class,
                AccountScreensTest.route("wemeet://page/setting", Map.of()), AI).get();
        assertEquals(12, CoreStandIn.lastAction(AI)); // onResume refreshes the lab list
        // Child 0 is the only row, built from the type 8 entry.
        View row = ((RecyclerView) settings.findViewById(R.id.lsBetaSetting)).getChildAt(0);
        assertEquals(R.id.labsettings_item_facebeauty, row.getId());
        // The tap is a touch down and then an up at (1, 1) rather than performClick; action 8
        // below matches the row's type.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(8, CoreStandIn.lastAction(AI));
    }
}
