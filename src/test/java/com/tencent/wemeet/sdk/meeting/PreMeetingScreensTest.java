/*
 * Robolectric tests for the pre-meeting screens that reuse AccountScreensTest's reset and routing
 * helpers. Most tests route a scheme, build the started Activity through the local open helper,
 * then push props with setProp and read the actions sent with lastAction. Other tests drive
 * widgets and helpers directly: the meeting-code and cast-code fields, the time picker, the
 * permission processor and the dialog toast. The local map, route, open, click and openAll helpers
 * turn flat argument lists into these calls and add the assertions.
 */
package com.tencent.wemeet.sdk.meeting;

import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAfterMeetingAward;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAfterMeetingGuide;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAppAbout;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelChattingRecord;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelGuide;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsCloudRecord;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsDetail;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsList;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHomeMeetingList;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInputRoomsCode;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelJoin;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelLanguageSelect;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelLiveRecordList;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMain;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingInfo;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPeriodMeetingList;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPersonalMeetingSetting;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateMain;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfile;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileAuthentication;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileEmail;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileNickName;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelProfileUnbindWechat;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQuickMeetingSetting;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQuickMeetingTips;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSchedule;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleInviteWework;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleQueryContact;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleSelect;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScheduleUntilSetting;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelShortProfile;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelUpgrade;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWatermark;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.AppAboutVm_kUIData;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.RProp.MainVm_kNickName;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.PeriodMeetingListVm_kMeetingList;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.ScheduleVm_kTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.style.ScaleXSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.base.BaseActivity;
import com.tencent.wemeet.sdk.base.widget.CastCodeEditText;
import com.tencent.wemeet.sdk.base.widget.MeetingCodeEditText;
import com.tencent.wemeet.sdk.base.widget.wheel.builder.TimePickerBuilder;
import com.tencent.wemeet.sdk.meeting.historymeeting.*;
import com.tencent.wemeet.sdk.meeting.aftermeeting.*;
import com.tencent.wemeet.sdk.meeting.meetingnotify.MeetingNotifyActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.chat.ChatRecordActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.guestguide.GuestGuideActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.home.*;
import com.tencent.wemeet.sdk.meeting.premeeting.join.JoinActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.profile.*;
import com.tencent.wemeet.sdk.meeting.premeeting.qiuck.QuickMeetingSettingActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.rooms.RoomsMeetingSettingActivity;
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.*;
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.WeChatPrivateMeetView;
import com.tencent.wemeet.sdk.meeting.settings.*;
import com.tencent.wemeet.sdk.meeting.settings.language.LanguageSelectListActivity;
import com.tencent.wemeet.sdk.permissionutils.IPermissionController;
import com.tencent.wemeet.sdk.permissionutils.IPermissionHandler;
import com.tencent.wemeet.sdk.permissionutils.PermissionProcessor;
import com.tencent.wemeet.sdk.uikit.toast.DialogToast;
import com.tencent.wemeet.sdk.uikit.toast.ToastLayout;
import com.tencent.wemeet.sdk.uikit.toast.WmToast;
import com.tencent.wemeet.standin.CoreStandIn;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The pre-meeting screens open from their routes (or callers), bind their view models and react to them. */
@RunWith(RobolectricTestRunner.class)
public class PreMeetingScreensTest {
    @Before
    public void start() throws Exception {
        // Uses the same reset as the account tests, so screens and the current activity from an
        // earlier test don't leak in.
        AccountScreensTest.startClean();
    }

    /**
     * Builds a map from alternating key and value arguments. For example, map("a", 1, "b", 2)
     * gives {a=1, b=2}. Keys must be Strings or the cast throws. An odd count throws at kv[i + 1],
     * and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The core opens the scheme through the router service; returns the Intent the SDK started. */
    private static Intent route(String scheme, Object... params) {
        // Extras are passed as pairs, so route(s, "meeting_id", 7L) routes s with the extras
        // {meeting_id=7}.
        return AccountScreensTest.route(scheme, map(params));
    }

    private static Intent started(String what) {
        Intent intent = AccountScreensTest.started();
        // Fails with the given label when a caller was expected to start a screen but nothing was
        // queued.
        assertNotNull(what, intent);
        return intent;
    }

    /** Starts the screen; a view of it got a view model of the type (0: the screen binds none). */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent, int vmType) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The live count is taken before the build, so only view models created by this screen
        // raise it.
        int before = CoreStandIn.liveViewModels(vmType);
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        // Idles the looper so bindings the screen posts during setup have happened before the
        // count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cls.getSimpleName(), vmType == 0 || CoreStandIn.liveViewModels(vmType) > before);
        return screen;
    }

    private static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // buttons drop clicks in their first second
        // Unlike View.performClick, checkedPerformClick refuses a view that is not visible and
        // enabled. The assertion also requires that a click listener ran.
        assertTrue(shadowOf((View) screen.findViewById(id)).checkedPerformClick());
    }

    /** Rows of (scheme, screen class, view-model type): each opens from its route, then closes. */
    @SuppressWarnings("unchecked")
    private static void openAll(Object... rows) {
        // Rows are read in triples. An argument count that is not a multiple of three throws at
        // rows[i + 1] or rows[i + 2].
        for (int i = 0; i < rows.length; i += 3) {
            // Each screen is paused, stopped and destroyed before the next route, so at most one
            // of these screens is alive at a time.
            open((Class<Activity>) rows[i + 1], route((String) rows[i]), (Integer) rows[i + 2]).pause().stop().destroy();
        }
    }

    @Test
    public void screensOpenFromTheirRoutes() {
        // Three schemes land on GuestGuideActivity. The login and sso routes must bind the guide
        // view model, while the guide route is checked against the private-main type instead. Rows
        // with 0 check only the landing class.
        openAll("wemeet://page/login", GuestGuideActivity.class, kViewModelGuide,
                "wemeet://auth/sso", GuestGuideActivity.class, kViewModelGuide,
                "wemeet://page/guide", GuestGuideActivity.class, kViewModelPrivateMain,
                "wemeet://page/home", HomeActivity.class, kViewModelMain,
                "wemeet://page/upgrade", AnnouncementActivity.class, kViewModelUpgrade,
                "wemeet://page/premeeting/join", JoinActivity.class, kViewModelJoin,
                "wemeet://page/quick_meeting_setting", QuickMeetingSettingActivity.class, kViewModelQuickMeetingSetting,
                "wemeet://page/rooms_meeting_setting", RoomsMeetingSettingActivity.class, kViewModelInputRoomsCode,
                "wemeet://page/period_meeting_recurring_setting", MeetingRepeatFrequencyChooseActivity.class, 0,
                "wemeet://page/premeeting/schedule_select", ScheduleMeetingTypeSelectActivity.class, kViewModelScheduleSelect,
                "wemeet://page/history/meeting_list", HistoryMeetingActivity.class, kViewModelHistoricalMeetingsList,
                "wemeet://page/history/cloud_record_list", HistoryCloudRecordActivity.class, kViewModelHistoricalMeetingsCloudRecord,
                "wemeet://page/live_record_list", LiveRecordActivity.class, kViewModelLiveRecordList,
                "wemeet://page/after_meeting_award", AfterMeetingAwardActivity.class, kViewModelAfterMeetingAward,
                "wemeet://page/native_activity_guide", FinishGuideActivity.class, kViewModelAfterMeetingGuide,
                "wemeet://page/chatrecord", ChatRecordActivity.class, kViewModelChattingRecord,
                "wemeet://page/profile", ProfileActivity.class, kViewModelProfile,
                "wemeet://page/profile/short_profile", ShortProfileActivity.class, kViewModelShortProfile,
                "wemeet://page/profile/nickname", ProfileNickNameActivity.class, kViewModelProfileNickName,
                "wemeet://page/profile/email", ProfileEmailActivity.class, kViewModelProfileEmail,
                "wemeet://page/profile/unbind_wechat", ProfileUnbindWeChatActivity.class, kViewModelProfileUnbindWechat,
                "wemeet://page/profile/authentication", ProfileAuthenticationActivity.class, kViewModelProfileAuthentication,
                "wemeet://page/profile/aboutus", AppAboutActivity.class, kViewModelAppAbout,
                "wemeet://page/personal_meeting_setting", PersonalMeetingSettingActivity.class, kViewModelPersonalMeetingSetting,
                "wemeet://page/language_select", LanguageSelectListActivity.class, kViewModelLanguageSelect,
                "wemeet://page/watermark", ScreenShareWaterMarkActivity.class, kViewModelWatermark);
    }

    @Test
    public void scheduleScreensOpenFromTheirRoutesAndCallersAndScheduleSaves() {
        // Routes the until-setting screen with one rule of type 1, selected as type 1.
        open(MeetingFinishRepeatActivity.class, route("wemeet://page/period_meeting_until_setting",
                "rule_list", Arrays.asList(map("type", 1L, "title", "Until")), "selected_rule_type", 1L), kViewModelScheduleUntilSetting);
        // The occurrence list is set before the period screen exists. The check below shows the
        // view model created on opening still receives it.
        CoreStandIn.setProp(kViewModelPeriodMeetingList, PeriodMeetingListVm_kMeetingList, Variant.CREATOR.ofList(Arrays.asList(map("type", 0, "title", "May", "subtitle", ""),
                map("type", 1, "date_text", "05-06", "week_date_text", "Mon", "time_text", "10:00-11:00"))).getVariant());
        Activity period = open(PeriodMeetingListActivity.class, route("wemeet://page/period_meeting_list",
                "meeting_info", map("meeting_id", 7L, "subject", "Weekly")), kViewModelPeriodMeetingList).get();
        RecyclerView occurrences = period.findViewById(R.id.listPeriodListInfoList);
        // findViewHolderForAdapterPosition returns null when no holder is bound at position 0, so
        // this chain also fails on an empty list.
        assertEquals("05-06", ((TextView) occurrences.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDate)).getText().toString());
        // This detail screen and the earlier ones are never destroyed, so several screens stay
        // alive for the rest of the test.
        open(MeetingDetailInfoActivity.class, route("wemeet://page/premeeting/meetinginfo", "meeting_id", 7L), kViewModelMeetingInfo);
        Activity schedule = open(ScheduleActivity.class, route("wemeet://page/premeeting/schedule"), kViewModelSchedule).get();
        // Starts the time-zone list from the schedule screen with index 2; started() then reads
        // that Intent, and opening it must bind another view model of the schedule type.
        TimeZoneListActivity.Companion.startFromSelectIndex(schedule, 2);
        open(TimeZoneListActivity.class, started("time zones"), kViewModelSchedule);
        Variant users = Variant.CREATOR.ofList(Arrays.asList(map("nick_name", "Ada", "user_id", "1"))).getVariant();
        // The invitee editor and the corporate invitee view use the same starter class, caller and
        // users, but each must bind a different view-model type.
        InviteUserActivity.Companion.startInviteeEditActivity(schedule, 1, users);
        open(InviteUserActivity.class, started("invitees"), kViewModelScheduleQueryContact);
        InviteUserActivity.Companion.startWeWorkViewActivity(schedule, 1, users);
        open(InviteUserActivity.class, started("corporate invitees"), kViewModelScheduleInviteWework);
        // a prop given to type 9 reaches the live Schedule view models, and later ones when they attach
        CoreStandIn.setProp(kViewModelSchedule, ScheduleVm_kTitle, Variant.CREATOR.ofString("Design review").getVariant());
        // The subject field shows the title prop, so the schedule screen is still bound while the
        // other screens are open.
        assertEquals("Design review", ((TextView) schedule.findViewById(R.id.etScheduleSubject)).getText().toString());
        click(schedule, R.id.buttonNext);
        // Tapping next on the schedule screen sends action 1.
        assertEquals(1, CoreStandIn.lastAction(kViewModelSchedule));
        Intent subject = new Intent(schedule, MeetingSubjectDetailActivity.class).putExtra("meeting_subject", "Roadmap");
        // The subject detail is started with a plain Intent rather than a route. Type 0 skips the
        // binding check, and only the subject extra is checked.
        Activity detail = open(MeetingSubjectDetailActivity.class, subject, 0).get();
        assertEquals("Roadmap", ((TextView) detail.findViewById(R.id.tvSubjectDetail)).getText().toString());
    }

    @Test
    public void timePickerWithDefaultOptionsShowsOverTheScreenAndHandsOverThePickedTime() {
        Activity schedule = open(ScheduleActivity.class, route("wemeet://page/premeeting/schedule"), kViewModelSchedule).get();
        View field = schedule.findViewById(R.id.etScheduleBeginTime);
        List<View> picked = new ArrayList<>();
        // The picker keeps all default options and is anchored to the begin-time field; its
        // callback records the view it reports.
        new TimePickerBuilder(schedule, (date, v) -> picked.add(v)).build().show(field); // no dialog
        ArrayList<View> ok = new ArrayList<>();
        // Searches the screen's own decor view for the platform OK label. Finding exactly one
        // means the picker was added to the activity window rather than a separate one.
        schedule.getWindow().getDecorView().findViewsWithText(ok, schedule.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ok.size());
        ok.get(0).performClick();
        // The list holds only the field, so the callback ran once and reported the view the picker
        // was shown for.
        assertEquals(Arrays.asList(field), picked);
    }

    @Test
    public void inviteesKeepOnePageAndTheEditedListWhenTheScreenIsRecreated() {
        Activity schedule = open(ScheduleActivity.class, route("wemeet://page/premeeting/schedule"), kViewModelSchedule).get();
        InviteUserActivity.Companion.startInviteeEditActivity(schedule, 1, Variant.CREATOR.ofList(Arrays.asList(map("nick_name", "Ada", "app_uid", "1"))).getVariant());
        ActivityController<InviteUserActivity> invitees = open(InviteUserActivity.class, started("invitees"), kViewModelScheduleQueryContact);
        // The screen's first fragment is taken as the invitee page; the cast fails if a different
        // fragment comes first.
        InviteUserFragmentBase page = (InviteUserFragmentBase) invitees.get().getSupportFragmentManager().getFragments().get(0);
        page.requestUpdateInvitedUserItems(Arrays.asList(Variant.CREATOR.ofMap(map("nick_name", "Ada", "app_uid", "1")),
                Variant.CREATOR.ofMap(map("nick_name", "Bo", "app_uid", "2")))); // the user adds Bo
        invitees.recreate(); // e.g. the device rotates
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation there must be exactly one fragment, not a restored page plus a newly
        // added one.
        assertEquals(1, invitees.get().getSupportFragmentManager().getFragments().size());
        // Both invitees survive recreation, so the list edited before the rotation is kept rather
        // than rebuilt from the two-user Intent's original one user.
        assertEquals(2, invitees.get().getInvitedUserItems().size());
    }

    @Test
    public void aViewedPrivateMeetingCardOffersAddToCalendar() {
        ActivityController<MeetingDetailInfoActivity> detail = open(MeetingDetailInfoActivity.class, route("wemeet://page/premeeting/meetinginfo", "meeting_id", 8L), kViewModelMeetingInfo);
        try { // the meeting shows as a private-meeting card, whose view gets the item too
            // The item carries card_view_mode set to true and an empty phone-number list, so the
            // detail shows the card view this test inspects.
            CoreStandIn.setProp(kViewModelMeetingInfo, android.R.attr.theme, Variant.CREATOR.ofMap(map("state", 2, "data", map("action", 1, "meeting_item",
                    map("meeting_id", 8L, "meeting_code", "123456789", "card_view_mode", true, "meeting_pstn_numbers", Arrays.asList())))).getVariant());
            WeChatPrivateMeetView card = detail.get().findViewById(R.id.wechatPrivateMeetingInfoView);
            card.isCreatedView(false); // viewed here, not just created
            // Opens the more sheet with no core-supplied items; the calendar action must still be
            // offered.
            card.onShowMoreActionSheet(Variant.CREATOR.ofMap(map("items", Arrays.asList())));
            assertEquals(View.VISIBLE, card.findViewById(R.id.mActionMeetingAddCalendar).getVisibility());
        } finally {
            // Tears the screen down even when an assertion above failed.
            detail.pause().stop().destroy();
            // A prop set on a type also reaches view models that attach later. The meeting-info
            // type is therefore put back to state 0 with empty data, so screens opened afterwards
            // don't start as this card.
            CoreStandIn.setProp(kViewModelMeetingInfo, android.R.attr.theme, Variant.CREATOR.ofMap(map("state", 0, "data", map())).getVariant());
        }
    }

    @Test
    public void historyDetailAndMeetingTipsOpenWithTheirExtras() {
        // Routes the history detail with all the time extras it reads; the tips screen below is
        // routed with its code, subject and inviter.
        open(HistoryMeetingDetailInfoActivity.class, route("wemeet://page/history/meeting_info", "meeting_id", 7L,
                "period_id", 0L, "meeting_join_time", 1L, "meeting_elapsed_time", 60L, "meeting_begin_time", 1L), kViewModelHistoricalMeetingsDetail);
        // Only the tips screen is destroyed here; the history detail stays open until the test
        // ends.
        open(MeetingNotifyActivity.class, route("wemeet://page/tips/quick_meeting_tips", "meeting_code", "123456789",
                "subject", "Sync", "inviter", "Ada"), kViewModelQuickMeetingTips).pause().stop().destroy();
    }

    @Test
    public void homeShowsTheNicknameAndTheMeetings() {
        // the core knows the nickname and the meetings before home opens: they reach the views once their children exist
        CoreStandIn.setProp(kViewModelMain, MainVm_kNickName, Variant.CREATOR.ofMap(map("nick_name", "Ada", "nick_name_color", "#FF1F2329", "phone", "138")).getVariant());
        // Sets one meeting with a one-hour span before home opens, so the list's first data
        // arrives at attach time.
        CoreStandIn.setProp(kViewModelHomeMeetingList, android.R.attr.theme, Variant.CREATOR.ofMap(map("state", 0, "data", map("meeting_list", Arrays.asList(
                map("meeting_id", 7L, "subject", "Weekly", "begin_time", 1700000000L, "end_time", 1700003600L, "week", "Tue"))))).getVariant());
        Activity home = open(HomeActivity.class, route("wemeet://page/home"), kViewModelMain).get();
        assertEquals("Ada", ((TextView) home.findViewById(R.id.tvHomeUsername)).getText().toString());
        RecyclerView meetings = home.findViewById(R.id.rvMeetingList);
        // Bitmap.createBitmap throws when the width or height is 0, so this also requires that the
        // list was laid out with a size.
        meetings.draw(new Canvas(Bitmap.createBitmap(meetings.getWidth(), meetings.getHeight(), Bitmap.Config.ARGB_8888))); // rows and their day header
        // The first child must be the meeting row showing the subject.
        assertEquals("Weekly", ((TextView) meetings.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void joinSendsTheEnteredCode() {
        Activity join = open(JoinActivity.class, route("wemeet://page/premeeting/join"), kViewModelJoin).get();
        MeetingCodeEditText code = join.findViewById(R.id.etMeetingCode);
        // Only digits are typed. getMeetingCode later returns them without any display formatting.
        code.setText("123456789");
        click(join, R.id.meeting_join_btn);
        // Tapping join sends action 14, and the code read back is the nine digits.
        assertEquals(14, CoreStandIn.lastAction(kViewModelJoin));
        assertEquals("123456789", code.getMeetingCode().toString());
    }

    @Test
    public void backspaceOverTheSecondSeparatorOfAnElevenDigitCodeDropsTheDigitBeforeIt() {
        Activity join = open(JoinActivity.class, route("wemeet://page/premeeting/join"), kViewModelJoin).get();
        MeetingCodeEditText code = join.findViewById(R.id.etMeetingCode);
        code.setText("12345678901");
        // Eleven digits show as groups of 3, 4 and 4, joined by no-break spaces, which makes 13
        // characters.
        assertEquals("123\u00a04567\u00a08901", code.getText().toString());
        // The second ScaleXSpan starts at index 8, the second separator: digits take 0 to 2, a
        // separator 3, digits 4 to 7, a separator 8.
        assertEquals(8, code.getText().getSpanStart(code.getText().getSpans(0, 13, ScaleXSpan.class)[1]));
        // The cursor is set just after the second separator.
        code.setSelection(9);
        code.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // Backspace there removes the 7 before the separator rather than only the space:
        // 12345678901 becomes 1234568901.
        assertEquals("1234568901", code.getMeetingCode().toString());
    }

    @Test
    public void roomsCastCodeStaysFifteenCharactersWhenOneIsTypedInTheMiddle() {
        Activity rooms = open(RoomsMeetingSettingActivity.class, route("wemeet://page/rooms_meeting_setting"), kViewModelInputRoomsCode).get();
        CastCodeEditText code = rooms.findViewById(R.id.etMeetingCode);
        // The field starts full with fifteen characters.
        code.setText("ABCDEFGHIJKLMNO");
        code.setSelection(5);
        code.getText().insert(5, "X");
        // The typed X enters the code at index 4 and the last character O falls off, so the code
        // stays fifteen characters.
        assertEquals("ABCDXEFGHIJKLMN", code.getCastCode().toString());
    }

    @Test
    public void meetingDetailJoinsAndCancelsFromItsMoreSheet() {
        Activity detail = open(MeetingDetailInfoActivity.class, route("wemeet://page/premeeting/meetinginfo", "meeting_id", 8L), kViewModelMeetingInfo).get();
        // Tapping join on the detail screen sends action 3.
        click(detail, R.id.btnJoinMeeting);
        assertEquals(3, CoreStandIn.lastAction(kViewModelMeetingInfo));
        // the meeting's item puts share and more in the header; more asks the core for its sheet
        CoreStandIn.setProp(kViewModelMeetingInfo, android.R.attr.theme, Variant.CREATOR.ofMap(map("state", 0, "data", map("action", 1,
                "meeting_item", map("meeting_id", 8L, "subject", "Weekly", "meeting_pstn_numbers", Arrays.asList())))).getVariant());
        // Tapping more in the header sends action 8.
        click(detail, R.id.iv_right);
        assertEquals(8, CoreStandIn.lastAction(kViewModelMeetingInfo));
        // the sheet's items reach the detail's view model of type 10 (and any other view of that type on the screen)
        CoreStandIn.setProp(kViewModelMeetingInfo, 180126, Variant.CREATOR.ofMap(map("action", 9, "items", Arrays.asList(
                map("title", "Cancel meeting", "destructive", true)))).getVariant());
        // The sheet built from these items is the dialog held by the activity's action-sheet
        // holder; its first button label must be the item title.
        TextView cancel = ((BaseActivity) detail).getActionSheetHolder().getActionSheetDialog().findViewById(R.id.action_sheet_button);
        assertEquals("Cancel meeting", cancel.getText().toString());
        ((View) cancel.getParent().getParent()).performClick();
        // Choosing the item sends action 9 with the chosen item's title in the parameters.
        assertEquals(9, CoreStandIn.lastAction(kViewModelMeetingInfo));
        assertEquals("Cancel meeting", CoreStandIn.lastParams(kViewModelMeetingInfo).asMap().getString("title"));
    }

    @Test
    public void aboutShowsFeedbackAgainOnceTheCoreReEnablesIt() {
        Activity about = open(AppAboutActivity.class, route("wemeet://page/profile/aboutus"), kViewModelAppAbout).get();
        // The same link map is used for terms and privacy; only the feedback flag changes between
        // the two updates.
        Map<String, Object> link = map("title", "Terms", "url", "https://example.com/terms");
        for (boolean enabled : new boolean[] {false, true}) { // the core hides feedback, then shows it again
            CoreStandIn.setProp(kViewModelAppAbout, AppAboutVm_kUIData, Variant.CREATOR.ofMap(map("feed_back", map("title", "Feedback", "url", "https://example.com/fb"),
                    "is_enable_feed_back", enabled, "version_text", "1.0", "terms_service", link, "privacy", link, "and", "and")).getVariant());
            // Idles after each update, so the hidden state is applied before feedback is shown
            // again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView items = about.findViewById(R.id.rvAboutItems);
        // The count is read after the re-enabling update, so it must match a single item.
        assertEquals(1, items.getAdapter().getItemCount());
    }

    @Test
    public void interruptedPermissionRequestIsDeniedAndTheNextOneIsAsked() {
        List<String> asked = new ArrayList<>();
        List<String> told = new ArrayList<>();
        // Reports every permission as not granted and never asks for a rationale; the rationale
        // dialog permits at once. Each request is recorded by its first permission.
        PermissionProcessor processor = new PermissionProcessor(new IPermissionController() {
            @Override public void requestPermissionsActual(String[] permissions) { asked.add(permissions[0]); }
            @Override public boolean isPermissionGrantedCompat(String permission) { return false; }
            @Override public boolean shouldShowRequestPermissionRationaleCompat(String permission) { return false; }
            @Override public void showPermissionRationaleDialog(IPermissionHandler handler, Function0<Unit> permit) { permit.invoke(); }
            @Override public void showPermissionSettingsGuideDialog(IPermissionHandler handler) { }
        });
        // Two requests are queued one after another, camera first.
        processor.requestPermission(permissionHandler(Manifest.permission.CAMERA, told));
        processor.requestPermission(permissionHandler(Manifest.permission.RECORD_AUDIO, told));
        // the system interrupted the camera request: both arrays come back empty
        processor.checkPermissionResult(new String[0], new int[0]);
        // Empty result arrays count as a denial of the pending camera request only; no grant and
        // no audio denial are reported.
        assertEquals(Arrays.asList("denied " + Manifest.permission.CAMERA), told);
        // Both permissions were passed on by the end, camera before audio.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked);
    }

    private static IPermissionHandler permissionHandler(String name, List<String> told) {
        // Records each outcome as granted or denied plus the permission, so the test can assert
        // the order of callbacks.
        return new IPermissionHandler() {
            @Override public String getPermission() { return name; }
            @Override public String getDialogText(int type) { return null; }
            @Override public void onGuideDialogButtonClicked(int type) { }
            @Override public void onPermissionGranted(String permission) { told.add("granted " + permission); }
            @Override public void onShowRationale() { }
            @Override public void onPermissionDenied(String permission, boolean ifAskAgain) { told.add("denied " + permission); }
        };
    }

    @Test
    public void dialogToastShowsAgainAfterItDismissedItself() {
        Activity home = open(HomeActivity.class, route("wemeet://page/home"), kViewModelMain).get();
        // Makes a short fat-style toast on the home screen, with null as the last argument.
        DialogToast toast = DialogToast.Companion.makeText(home, "Copied", WmToast.LENGTH_SHORT, ToastLayout.STYLE_FAT, null);
        toast.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the short toast closes after 2 s
        toast.show(); // must not throw IllegalStateException
        // The second show must leave the toast marked as shown.
        assertTrue(toast.getShown());
    }
}
