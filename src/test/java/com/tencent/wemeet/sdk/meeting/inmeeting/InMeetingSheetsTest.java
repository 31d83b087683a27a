/*
 * Drives InMeetingActivity under Robolectric: each test builds the activity with meeting(), pushes
 * view-model properties with prop() or CoreStandIn.setProp, then taps or touches views and checks
 * the action and parameters CoreStandIn last recorded, or what the screen now shows. prop() idles
 * the main looper after each property, so work the activity posted in reaction has run before the
 * next step. find() walks the view tree to reach an entry by id or by visible label. Tests that
 * change shared CoreStandIn values, such as the meeting state, the whiteboard flag or the
 * screen-share props, set them back in finally so later tests start from the same values.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting;

import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelChatting;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInMeetingBullet;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatAuthority;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatMembers;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSimultaneousIcon;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelToolbarScreenShare;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWaitingRoom;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWaitingRoomNotification;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWhiteboardToolbar;
import static com.tencent.wemeet.sdk.appcommon.define.resource.idl.toolbar_screen_share.WRViewModel.Prop_ToolbarScreenShare_kMapPrepareShareScreen;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kUpdateChatExtension;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChattingVm_kUpdatePlusBtnConfig;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.EmojiChatVm_kMsgItem;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatAuthorityVm_kAllowChatList;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatMembersVm_kUserIndexList;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.SimultaneousVm_kSimultaneousIconInfo;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kMoreMenuList;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kScreenOnProp;
import static com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarVm_kShowWhiteboard;
import static com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivityTest.TOOLBAR;
import static com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivityTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetDialog;
import com.tencent.wemeet.sdk.bonus.pay.BonusPayActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SettingChatModeView;
import com.tencent.wemeet.standin.CoreStandIn;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** In the meeting room: the toolbar's more sheet and the chat it opens, the waiting room, the floating share window. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingSheetsTest {
    /**
     * Runs before every test so SdkCore is started, and SdkCore.app exists, before any activity,
     * service or view below is built.
     */
    @Before
    public void start() throws Exception {
        SdkCore.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and view models
     * are bound when this returns. need_join is set to join, and the meetingItem map holds only a
     * meeting code. Every caller destroys the returned controller in finally, and only the
     * waiting-room test passes true.
     */
    static ActivityController<InMeetingActivity> meeting(boolean join) {
        return Robolectric.buildActivity(InMeetingActivity.class, new Intent(SdkCore.app, InMeetingActivity.class)
                .putExtra("need_join", join)
                .putExtra("meetingItem", Variant.CREATOR.ofMap(Map.of("meeting_code", "555000111")).getVariant())).setup();
    }

    /**
     * The map becomes a Variant map and is set as property prop of view model vmType. Idling
     * afterwards runs the handlers the activity posted, so the view already reflects the value
     * when this returns. Calls that use CoreStandIn.setProp directly skip that idle.
     */
    static void prop(int vmType, int prop, Map<String, ?> value) {
        CoreStandIn.setProp(vmType, prop, Variant.CREATOR.ofMap(value).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view whose id equals id, or a shown TextView whose
     * text equals text exactly, and null when nothing matches. Callers pass 0 as id to search by
     * label alone, since a view without an id has View.NO_ID (-1) and does not match 0.
     */
    static View find(View view, int id, String text) {
        // && binds tighter than ||, so this reads as an id match or a shown TextView with equal
        // text. Hidden labels are skipped, which lets the close test see the chat label vanish
        // once the sheet is gone.
        if (view.getId() == id || view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check is part of the loop condition, so a leaf view ends the loop before
        // any cast to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void moreSheetOpensTheChatWhichSendsAMessageAndOffersItsPlusPanel() {
        ActivityController<InMeetingActivity> controller = meeting(false);
        InMeetingActivity activity = controller.get();
        try {
            // Clicking More sends an action to the toolbar view model. The sheet only gets its
            // rows once the property below arrives.
            activity.findViewById(R.id.btnInMeetingMore).performClick();
            assertEquals(48, CoreStandIn.lastAction(TOOLBAR)); // the core answers with the sheet's entries
            // With an order list of one entry, the sheet shows a row carrying the chat label,
            // which the next step clicks. The two empty strings fill the other keys the sheet
            // reads.
            prop(TOOLBAR, ToolbarVm_kMoreMenuList, Map.of("order_list", List.of(Map.of("id", 103)),
                    "cooperation_entrance_text", "", "send_red_packet_permission_denied_tag", ""));
            // find() matches by label because id 0 is passed. The idle after the click lets the
            // fragment transaction commit, so the tag lookup on the next line returns the chat
            // fragment.
            find(activity.getWindow().getDecorView(), 0, activity.getString(R.string.wm_in_meeting_bottom_panel_chat)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getView() is non-null only once the chat fragment has been created and attached,
            // which the idle above ensures.
            View chat = activity.getSupportFragmentManager().findFragmentByTag("inmeeting_chatting").getView();
            ((EditText) chat.findViewById(R.id.etMeetingMessage)).setText("hello");
            chat.findViewById(R.id.btSendMessage).performClick();
            // Sending with "hello" in the box records action 1 on the chat view model, and the
            // text travels under msg_text.
            assertEquals(1, CoreStandIn.lastAction(kViewModelChatting));
            assertEquals("hello", CoreStandIn.lastParams(kViewModelChatting).asMap().getString("msg_text"));
            // the receiver's choice lists what the core gives; the waiting room's row goes back to the chat
            chat.findViewById(R.id.sendToUserName).performClick();
            // user_list holds two rows, status 1 first and status 2 second. The list is then
            // clicked by position.
            prop(kViewModelPrivateChatMembers, PrivateChatMembersVm_kUserIndexList, Map.of("hide_menu", false, "disable_search", true, "not_found_desc", "", "user_list", List.of(
                    Map.of("status", 1, "all_member_desc", "Everyone"), Map.of("status", 2, "all_member_desc", "Waiting room"))));
            ((ViewGroup) chat.findViewById(R.id.rvListMemberSelect)).getChildAt(1).performClick();
            // Child index 1 is the second user_list entry. The status sent with action 10 must
            // therefore be that entry's 2, not the first entry's 1.
            assertEquals(10, CoreStandIn.lastAction(kViewModelChatting));
            assertEquals(2, CoreStandIn.lastParams(kViewModelChatting).asMap().getInt("status"));
            // the + panel holds the entries the core lists; 红包 opens the red-packet form
            prop(kViewModelChatting, ChattingVm_kUpdatePlusBtnConfig, Map.of("is_show_plus_btn", true, "is_show_shot_btn", true, "is_show_album_btn", true,
                    "is_show_red_packets_btn", true, "compression_path", ""));
            // The extensions are a Variant list, not a map, so prop() cannot carry them. No idle
            // follows, and the panel is read when ivSendMore is clicked.
            CoreStandIn.setProp(kViewModelChatting, ChattingVm_kUpdateChatExtension, Variant.CREATOR.ofList(List.of(
                    Map.of("type", 1, "title", "相册", "icon", R.drawable.wm_icon_more_album),
                    Map.of("type", 2, "title", "拍摄", "icon", R.drawable.wm_icon_more_camera),
                    Map.of("type", 3, "title", "红包", "icon", R.drawable.wm_icon_more_red_packets, "params", "{}"))).getVariant());
            chat.findViewById(R.id.ivSendMore).performClick();
            ViewGroup plus = chat.findViewById(R.id.plusLayout);
            String[] titles = {"相册", "拍摄", "红包"};
            // The panel has one child per extension and keeps the order of the list, so child i
            // carries titles[i].
            assertEquals(titles.length, plus.getChildCount());
            for (int i = 0; i < titles.length; i++) {
                assertEquals(titles[i], ((TextView) plus.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
            }
            // Child 2 is the third extension, type 3, the only one with a params string. Clicking
            // it must start BonusPayActivity, as seen through AccountScreensTest.started().
            plus.getChildAt(2).performClick();
            assertEquals(BonusPayActivity.class.getName(), AccountScreensTest.started().getComponent().getClassName());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void moreSheetClosesWhenTheDimmedBackgroundAboveItIsTapped() {
        ActivityController<InMeetingActivity> controller = meeting(false);
        InMeetingActivity activity = controller.get();
        try {
            // Same opening as the chat test: the sheet is populated only after the More click and
            // the menu property.
            activity.findViewById(R.id.btnInMeetingMore).performClick();
            prop(TOOLBAR, ToolbarVm_kMoreMenuList, Map.of("order_list", List.of(Map.of("id", 103)),
                    "cooperation_entrance_text", "", "send_red_packet_permission_denied_tag", ""));
            View window = activity.getWindow().getDecorView();
            String chat = activity.getString(R.string.wm_in_meeting_bottom_panel_chat);
            // Checks the sheet is really open before the tap, so the null check at the end proves
            // the tap closed it.
            assertNotNull(find(window, 0, chat));
            // The tap position is derived from this parent's window location and height. For
            // example, with the parent at y 100 and height 1000, the tap lands at y 600, 20 px in
            // from its left edge.
            View parent = (View) activity.findViewById(R.id.rlInMeetingToolBar).getParent(); // the sheet's parent
            int[] at = new int[2];
            parent.getLocationInWindow(at);
            int y = at[1] + parent.getHeight() / 2; // mid-screen, well above the one row of entries
            long now = System.currentTimeMillis();
            // DOWN and UP go through the decor view at the same point, 20 ms apart, so the touch
            // takes the path a finger would rather than calling a listener directly.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 20, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, at[0] + 20, y, 0));
            // Idling runs the close the tap posted before find() checks for the label.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(find(window, 0, chat)); // the tap above the sheet closed it
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void chatModeDialogListsTheModesOfItsViewModel() {
        ActivityController<InMeetingActivity> controller = meeting(false);
        InMeetingActivity activity = controller.get();
        try {
            // made by the activity's inflater into its content, as a layout that holds the view is
            ViewGroup content = activity.findViewById(android.R.id.content);
            // inflationRootViews is a stack on the activity's inflater. The content view is pushed
            // so the factory sees a parent while it creates SettingChatModeView, and it is popped
            // right after creation, leaving the stack as it was.
            Stack<ViewGroup> roots = ReflectionHelpers.getField(activity.getLayoutInflater(), "inflationRootViews");
            roots.push(content);
            // The Factory2 of baseInflater builds the view as the layout inflater would from XML,
            // here with an empty attribute set.
            LayoutInflater inflater = ReflectionHelpers.getField(activity.getLayoutInflater(), "baseInflater");
            SettingChatModeView modes = (SettingChatModeView) inflater.getFactory2().onCreateView(content,
                    SettingChatModeView.class.getName(), activity, Robolectric.buildAttributeSet().build());
            roots.pop();
            content.addView(modes);
            // Two modes are given, and the idle lets the view take them before onClick opens its
            // dialog.
            CoreStandIn.setProp(kViewModelPrivateChatAuthority, PrivateChatAuthorityVm_kAllowChatList, Variant.CREATOR.ofList(List.of(
                    Map.of("id", 0, "wording", "所有人"), Map.of("id", 1, "wording", "仅主持人"))).getVariant());
            shadowOf(Looper.getMainLooper()).idle();
            modes.onClick();
            ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.setting_chat_mdoe_list_container);
            // The dialog adds one row per entry of kAllowChatList, so two entries give two rows.
            assertEquals(2, rows.getChildCount());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void waitingRoomShowsOnItsStateAndTheHostsNoticeOpensTheMemberList() {
        ActivityController<InMeetingActivity> controller = meeting(true);
        InMeetingActivity activity = controller.get();
        // The view is looked up before the try, so the assertions reach it after every state
        // change.
        View room = activity.findViewById(R.id.waitingRoomView);
        try {
            // The waiting room starts hidden when the meeting opens with need_join true.
            assertEquals(View.GONE, room.getVisibility());
            // The host's notice button records action 1 on the notification view model. The idle
            // then lets the members fragment commit under the tag inmeeting_users.
            activity.findViewById(R.id.waitingRoomNotificationCheckout).performClick();
            assertEquals(1, CoreStandIn.lastAction(kViewModelWaitingRoomNotification));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("inmeeting_users"));
            prop(kViewModelInMeetingBullet, EmojiChatVm_kMsgItem, Map.of("msg_type", 0, "msg_sender", "Ann", "msg_content", "hi")); // a bullet on screen
            Configuration config = new Configuration(ReflectionHelpers.<Configuration>getField(activity, "mCurrentConfig")); // the config the turn is measured against
            config.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(config); // the meeting turns to landscape (the activity handles the change)
            // The meeting state is set after the turn to landscape, so the checks below see the
            // waiting room shown and the activity asking for portrait.
            state(9);
            assertEquals(View.VISIBLE, room.getVisibility());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
            controller.configurationChange(config); // and back as the waiting room asks
            // After the turn back to portrait, the members fragment opened by the notice is gone.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("inmeeting_users"));
            // Clicking the mic checkbox records action 1 on the waiting-room view model, with a
            // boolean true as its parameter.
            room.findViewById(R.id.checkboxWaitingRoomEnableMic).performClick();
            assertEquals(1, CoreStandIn.lastAction(kViewModelWaitingRoom));
            assertTrue(CoreStandIn.lastParams(kViewModelWaitingRoom).asBoolean());
        } finally {
            // state(0) runs in finally, so later tests do not start in this meeting state even
            // when an assertion failed.
            state(0);
            controller.destroy();
        }
    }

    @Test
    public void whiteboardStrokeDrawsOnTheBoard() {
        ActivityController<InMeetingActivity> controller = meeting(false);
        InMeetingActivity activity = controller.get();
        try {
            CoreStandIn.setProp(TOOLBAR, ToolbarVm_kShowWhiteboard, Variant.CREATOR.ofBoolean(true).getVariant()); // the whiteboard opens
            prop(kViewModelWhiteboardToolbar, 250032, Map.of("toolbar_hidden", false, "exit_edit_button_hidden", true)); // editing: the canvas takes strokes
            View board = activity.findViewById(R.id.wbView);
            int[] at = new int[2];
            // The stroke is placed relative to the board's window position: down at (20, 20) from
            // its corner, then a move to (90, 60).
            board.getLocationInWindow(at);
            long now = System.currentTimeMillis();
            View window = activity.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
            // No UP is sent before drawing, so the board must show the stroke while it is still in
            // progress.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, at[0] + 90, at[1] + 60, 0));
            List<Path> drawn = new ArrayList<>();
            // The canvas subclass records every path the board draws into a bitmap of the board's
            // size. Each path is copied so later changes to the passed object do not alter what
            // was recorded.
            board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawPath(Path path, Paint paint) {
                    drawn.add(new Path(path));
                }
            });
            // drawn.get(0) throws if the board drew no path at all. Otherwise the first path must
            // hold the stroke's segment.
            assertFalse(drawn.get(0).isEmpty()); // the stroke so far shows on the board
            // UP ends the stroke so the board is not left mid-gesture before the whiteboard is
            // closed.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, at[0] + 90, at[1] + 60, 0));
        } finally {
            // The whiteboard flag is cleared in finally, so later meetings do not open with the
            // board showing.
            CoreStandIn.setProp(TOOLBAR, ToolbarVm_kShowWhiteboard, Variant.CREATOR.ofBoolean(false).getVariant());
            controller.destroy();
        }
    }

    /**
     * Scans every view the shadow window manager holds and returns the endShareWindow inside the
     * first one that has it, or null. The share test uses it both to find the floating window and
     * to prove it was removed.
     */
    static View floatingWindow() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.endShareWindow) != null) {
                return view.findViewById(R.id.endShareWindow);
            }
        }
        return null;
    }

    @Test
    public void screenShareOpensTheFloatingWindowWhoseTapStopsTheShare() {
        // Registers the system screen-capture permission activity, so the capture request resolves
        // to an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.android.systemui", "com.android.systemui.media.MediaProjectionPermissionActivity"));
        // Overlay permission is granted so the floating share window can be added to the window
        // manager.
        ShadowSettings.setCanDrawOverlays(true);
        // The foreground service is created before the meeting and destroyed last in finally.
        ServiceController<InMeetingForegroundService> service = Robolectric.buildService(InMeetingForegroundService.class).create();
        ActivityController<InMeetingActivity> controller = meeting(false);
        Activity activity = controller.get();
        try {
            CoreStandIn.setProp(kViewModelToolbarScreenShare, Prop_ToolbarScreenShare_kMapPrepareShareScreen, Variant.CREATOR.ofBoolean(true).getVariant()); // the Rooms signal starts a share
            // The share asks for screen capture with startActivityForResult under request code
            // 10002. The test takes that request and answers it with RESULT_OK.
            ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(10002, capture.requestCode);
            shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
            // After the capture result, the toolbar view model's last action is 4.
            assertEquals(4, CoreStandIn.lastAction(TOOLBAR));
            // screen_on true is the property after which the floating window shows, with "Stop" as
            // its text.
            prop(TOOLBAR, ToolbarVm_kScreenOnProp, Map.of("screen_on", true, "text", "Stop"));
            View window = floatingWindow();
            assertNotNull(window);
            long now = System.currentTimeMillis();
            // DOWN and UP at (5, 5) inside the window with no time between them make a tap.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // The tap sends action 4 again, now with floating true, and the window is removed from
            // the window manager.
            assertEquals(4, CoreStandIn.lastAction(TOOLBAR));
            assertTrue(CoreStandIn.lastParams(TOOLBAR).asMap().getBoolean("floating"));
            assertNull(floatingWindow());
        } finally {
            // Both share properties are reset in finally, so a later meeting neither starts a
            // share nor shows the floating window.
            CoreStandIn.setProp(kViewModelToolbarScreenShare, Prop_ToolbarScreenShare_kMapPrepareShareScreen, Variant.CREATOR.ofBoolean(false).getVariant());
            prop(TOOLBAR, ToolbarVm_kScreenOnProp, Map.of("screen_on", false, "text", ""));
            controller.destroy();
            service.destroy();
        }
    }

    @Test
    public void foregroundNotificationShowsTheSmallIconInTheStatusBar() {
        ServiceController<InMeetingForegroundService> service = Robolectric.buildService(InMeetingForegroundService.class).create();
        try {
            // The notification passed to startForeground must carry the small icon resource, read
            // back from the shadow service.
            assertEquals(R.mipmap.wm_notification_small_icon, shadowOf(service.get()).getLastForegroundNotification().getSmallIcon().getResId());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void simultaneousButtonShowsWhenTheCoreMakesItVisible() {
        ActivityController<InMeetingActivity> controller = meeting(false);
        try {
            View button = controller.get().findViewById(R.id.inMeetingSimultaneousButtonView);
            // prop() idles, so the button's visibility already reflects visible true when it is
            // checked.
            prop(kViewModelSimultaneousIcon, SimultaneousVm_kSimultaneousIconInfo, Map.of("visible", true, "title", "English"));
            assertEquals(View.VISIBLE, button.getVisibility());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void landscapeSheetCountsATouchLeftOfItAsOutside() {
        // Landscape qualifiers are set before the meeting is built, so the activity and the sheet
        // see a landscape configuration.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<InMeetingActivity> controller = meeting(false);
        try {
            BottomSheetDialog sheet = new BottomSheetDialog(controller.get());
            sheet.setOwnerActivity(controller.get());
            sheet.setContentView(new View(controller.get()));
            sheet.show();
            int width = controller.get().getResources().getDisplayMetrics().widthPixels;
            // Example: with a width of 800 px the sheet is 400 px wide, so the touch at x 390
            // lands 10 px left of the sheet's half.
            sheet.findViewById(R.id.design_bottom_sheet).getLayoutParams().width = width / 2; // the right half, as BottomSheetFragment sets it
            // A one-element array lets the anonymous listener record the callback, because a
            // captured local must be effectively final.
            boolean[] intercepted = {false};
            // Returning true from shouldTouchOutsizeIntercept makes a touch outside the sheet go
            // to onTouchOutsizeInterceptCallback.
            sheet.setTouchOutsizeInterceptListener(new BottomSheetDialog.TouchOutsizeInterceptListener() {
                public boolean shouldTouchOutsizeIntercept() {
                    return true;
                }

                public void onTouchOutsizeInterceptCallback() {
                    intercepted[0] = true;
                }
            });
            // The DOWN is sent straight to the dialog, at a point left of the sheet and near the
            // top edge.
            sheet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2 - 10, 10, 0));
            assertTrue(intercepted[0]);
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void waitingRoomTitleEndingInASpaceIsShown() {
        // The card is built on the application context with no attribute set, and initView is
        // called by hand before the title is pushed to it.
        WaitingRoomNotificationView card = new WaitingRoomNotificationView(SdkCore.app, null);
        card.initView();
        card.onWaitingMemberChanged(Variant.CREATOR.ofString("Waiting 3 ").getVariant()); // must not throw
        // The title is shown exactly as given, with its trailing space kept.
        assertEquals("Waiting 3 ", ((TextView) card.findViewById(R.id.waitingRoomNotificationTitle)).getText().toString());
    }
}
