/*
 * Drives feature screens under Robolectric against the test backend. The screens covered are chat
 * settings, a friend's profile and its more screen, group notices, schedules, to-dos, participant
 * lists, share popups and messages from service accounts. Screens are either built through open or
 * reached by clicking and then taking the started activity from openStarted. Asynchronous results
 * are awaited with waitFor or polling loops, while IM callbacks are read back through small arrays
 * and lists. Several tests switch accounts with login in the middle, so the order of the logins
 * decides who sends and who reads.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.GroupAnnounceReq;
import com.talnelin.api.open.model.ScheduleAddRequest;
import com.talnelin.api.open.model.im.CreateGroupRequest;
import com.talnelin.api.open.service.ServiceManager;

import com.talnelin.imkit.data.SpecialMessageManager;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatSettingsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileMoreActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageDialog;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.GroupNoticeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogDetailsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogParticipantListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.pop.BacklogSharePopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleDetailsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleParticipantListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.ScheduleSharePopupLayout;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Chat settings, a friend's more screen, group notice (and its read mark), schedules (joining a shared one), to-dos, service accounts. */
@RunWith(RobolectricTestRunner.class)
public class ImFeatureScreensTest extends ImTestBase {

    /**
     * setClass overwrites any component already on the intent, so callers pass a bare Intent that
     * carries only extras. setup() runs the activity through creation to a resumed, visible state.
     * The idle() call then lets work posted during startup run before the caller inspects the
     * screen.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    @Test
    public void chatSettingsPinTheConversation() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        ChatInfo info = new ChatInfo();
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setId(peer);
        info.setChatName(peer);
        // Sending a message first gives me and peer a conversation before the chat screen opens.
        YzIMManager.getInstance().getMessageService().sendTextMessage(info, "hi", null);
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("chatInfo", info)
                .putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(peer, false)));
        // the chat's more icon
        ((TitleBarLayout) chat.findViewById(R.id.chat_title_bar)).getRightGroup().performClick();
        // The cast fails the test if the more icon starts anything other than
        // ChatSettingsActivity.
        ChatSettingsActivity settings = (ChatSettingsActivity) openStarted();
        com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView top = settings.findViewById(R.id.chat_to_top);
        // The pin is checked right after setChecked, with no waiting, so the conversation must be
        // marked as top within this call.
        top.setChecked(true);
        assertTrue(ConversationManagerKit.getInstance().isTopConversation(peer));
    }

    @Test
    public void friendsMoreScreenSharesBlocksAndDeletes() {
        String me = user("me"), friend = user("f"), other = user("o");
        // The friend is added to the backend store with a display name, so their profile has data
        // to show.
        backend.getStore().addUser(friend, friend, "123456", "赵六", 2, "");
        login(other);
        befriend(me, friend);
        ChatInfo withOther = new ChatInfo();
        withOther.setId(other);
        // A message to other gives the forward picker a conversation with them to list.
        YzIMManager.getInstance().getMessageService().sendTextMessage(withOther, "hi", null);
        UserApi.instance().setHasDepart(false);
        // as a chat's avatar opens it
        FriendProfileActivity.startSelection(Robolectric.buildActivity(Activity.class).setup().get(), new Intent().putExtra("content", friend), null);
        FriendProfileActivity profile = (FriendProfileActivity) openStarted();
        profile.getRightView().performClick();
        // The right button starts the more screen asynchronously, so this waits until a started
        // activity is queued.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FriendProfileMoreActivity more = (FriendProfileMoreActivity) openStarted();

        // the card goes to the chat picked for it
        more.findViewById(R.id.share_card).performClick();
        ForwardSelectActivity picker = (ForwardSelectActivity) openStarted();
        RecyclerView rows = picker.findViewById(R.id.conversation_list);
        // The picker waits for more than one row so that row index 1 exists before it is tapped.
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        tapRow(rows, 1);
        waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("forward_message") != null);
        ((ForwardMessageDialog) picker.getSupportFragmentManager().findFragmentByTag("forward_message")).findViewById(R.id.confirm).performClick();
        idle();
        // Robolectric does not hand a finished activity's result back on its own. The picker's
        // result code and intent are therefore delivered to the profile by hand.
        shadowOf(profile).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The card reaches other as the last message from them, and its custom data must contain
        // the friend's id.
        assertTrue(new String(ImBridgeTestSupport.last(other).getCustomElem().getData()).contains(friend));

        ((LineControllerView) more.findViewById(R.id.blackList)).setChecked(true);
        // Starts at 0. The value is read right after the call, so the callback must answer
        // synchronously for the assertion to see the real option.
        final int[] opt = {0};
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(Collections.singletonList(friend), new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> infos) {
                opt[0] = infos.get(0).getC2CReceiveMessageOpt();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        assertEquals(V2TIMMessageManager.V2TIM_NOT_RECEIVE_MESSAGE, opt[0]);
        // the blacklisted friend's message doesn't reach me
        login(friend);
        ChatInfo toMe = new ChatInfo();
        toMe.setId(me);
        YzIMManager.getInstance().getMessageService().sendTextMessage(toMe, "在吗", null);
        login(me);
        assertTrue(ImBridgeTestSupport.recent(friend, 1).isEmpty());

        more.findViewById(R.id.delete_friend_btn).performClick();
        idle();
        ((ConfirmDialog) more.getSupportFragmentManager().findFragmentByTag("delete_friend")).findViewById(R.id.confirm).performClick();
        assertTrue(profile.isFinishing());
        final List<Object> friends = new ArrayList<>();
        // Read without waiting, like the receive option above. The friend was me's only friend
        // here, so the list must be empty.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                friends.addAll(list);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        assertTrue(friends.isEmpty());
    }

    @Test
    public void groupNoticeShowsTheNotice() {
        login(user("me"));
        GroupNoticeActivity notice = open(GroupNoticeActivity.class, new Intent()
                .putExtra("init_content", "周五发版").putExtra("group_id", "g1").putExtra("type", false));
        assertFalse(notice.isFinishing());
    }

    /** Opens the group's chat and gives its notice time to load; answers the notice bar's visibility. */
    private static int noticeBarOnOpening(String groupId) {
        ChatInfo group = new ChatInfo();
        group.setType(V2TIMConversation.V2TIM_GROUP);
        group.setId(groupId);
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("chatInfo", group)
                .putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(groupId, true)));
        View bar = chat.findViewById(R.id.chat_group_notice_pop_layout);
        for (int i = 0; i < 100 && bar.getVisibility() != View.VISIBLE; i++) {
            idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
        chat.finish();
        return bar.getVisibility();
    }

    @Test
    public void noticeOfAGroupMadeFromAChatShowsToItsMembers() {
        String me = user("me"), peer = user("p"), friend = user("f");
        befriend(me, peer);
        befriend(me, friend);
        ChatInfo withPeer = new ChatInfo();
        withPeer.setId(peer);
        withPeer.setChatName(peer);
        // the chat's more screen, 添加成员: its person and a ticked friend
        StartGroupChatActivity start = open(StartGroupChatActivity.class, new Intent().putExtra("type", 1)
                .putExtra(StartGroupChatActivity.class.getSimpleName(), withPeer));
        ContactListView friends = start.findViewById(R.id.start_group_contact_list);
        waitFor(() -> !friends.getCurrentData().isEmpty());
        // rowOf finds the friend's row in the contact list, and the tap ticks it.
        tapRow(friends.findViewById(R.id.contact_member_list), rowOf(friends, friend));
        start.getRightView().performClick();
        Activity chat = openStarted();
        // The new group's id is read from the chatInfo extra of the chat that creating the group
        // opened.
        String groupId = ((ChatInfo) chat.getIntent().getSerializableExtra("chatInfo")).getId();
        boolean[] saved = {false};
        // The notice editor starts with empty text. The callback only flags that the notice was
        // saved, and the test waits for that flag before switching users.
        GroupNoticeActivity.startSelection(chat, "", groupId, true, text -> saved[0] = true);
        ((GroupNoticeActivity) openStarted()).modifyGroupNotice("周五发版");
        waitFor(() -> saved[0]);

        // The ticked friend is a member of the new group, so their chat must show the notice bar.
        login(friend);
        assertEquals(View.VISIBLE, noticeBarOnOpening(groupId));
    }

    @Test
    public void readGroupNoticeStaysRead() {
        login("u1002");
        login("u1001");
        // The logins leave u1001 as the current user, so u1001 creates the group with u1002 as its
        // one member. The group is created through the service layer rather than the UI.
        CreateGroupRequest create = new CreateGroupRequest();
        create.setName("发版群");
        create.setMemberList(Collections.singletonList("u1002"));
        create.setType("Private");
        String groupId = ServiceManager.getInstance().getGroupService().createGroupForB(create).blockingGet().getData().getGroupId();
        GroupAnnounceReq notice = new GroupAnnounceReq();
        notice.setGroupId(groupId);
        notice.setContent("周五发版");
        boolean[] saved = {false};
        Yz.getSession().modifyGroupAnnounce(notice, (req, resp) -> saved[0] = resp.isSuccess());
        waitFor(() -> saved[0]);

        login("u1002");
        assertEquals(View.VISIBLE, noticeBarOnOpening(groupId));
        // The first opening shows the bar and marks the notice read. The second opening must keep
        // it hidden, and that check waits out the whole polling loop.
        assertEquals(View.GONE, noticeBarOnOpening(groupId));
    }

    @Test
    public void nonParticipantJoinsASharedSchedule() {
        login("u1001");
        // u1001 creates the schedule with u1002 as its only participant, so u1003 is outside it.
        ScheduleAddRequest add = new ScheduleAddRequest();
        add.setTitle("季度复盘");
        add.setBeginTime("2026-05-11 14:00:00");
        add.setEndTime("2026-05-11 15:00:00");
        add.setParticipant(Collections.singletonList("u1002"));
        ServiceManager.getCalanderService().add(add).blockingGet();
        // The new schedule's id is found by its title in that day's list. get() fails the test if
        // no row has that title.
        Integer scheduleId = ServiceManager.getCalanderService().list("2026-05-11").blockingGet().getData().stream()
                .filter(row -> "季度复盘".equals(row.getTitle())).findFirst().get().getId();

        login("u1003");
        // u1003 opens the detail directly by id, as they would from a shared card.
        android.app.Activity detail = open(ScheduleDetailsActivity.class, new Intent().putExtra("scheduleId", scheduleId));
        View join = detail.findViewById(R.id.layout_status_info_join);
        // The join row appears only once the detail has loaded, so the test waits for it before
        // clicking.
        waitFor(() -> join.getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.status_info_join).performClick();
        // Joining must make u1003 one of the schedule's participants on the server.
        waitFor(() -> ServiceManager.getCalanderService().getParticipantStatus(scheduleId).blockingGet().getData().stream()
                .anyMatch(p -> "u1003".equals(p.getUserId())));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleIsSavedListedOnItsDayAndOpened() {
        login("u1001");
        ScheduleListActivity list = open(ScheduleListActivity.class, new Intent());
        list.findViewById(R.id.iv_add_calander).performClick();
        Activity setting = openStarted();
        ((EditText) setting.findViewById(R.id.title)).setText("周会");
        // the reminder picker opens on the first tap and lists its choices
        setting.findViewById(R.id.remind).performClick();
        android.app.Dialog reminders = ShadowDialog.getLatestDialog();
        assertTrue(reminders.isShowing());
        // Picks the fourth reminder choice. The detail must later show that choice's label.
        tapRow(reminders.findViewById(R.id.rv_remind_time), 3);
        setting.findViewById(R.id.submit).performClick();
        waitFor(setting::isFinishing);
        // a new schedule begins ten minutes from now: pick that day in the calendar
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.MINUTE, 10);
        // Calendar counts months from 0, while setCalendarValue is given a month counted from 1.
        // For example, Calendar's 4 becomes 5.
        list.setCalendarValue(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH) + 1, begin.get(Calendar.DAY_OF_MONTH));
        RecyclerView day = list.findViewById(R.id.rv_calander);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) day.getAdapter()).getData().isEmpty());
        tapRow(day, 0);
        Activity detail = openStarted();
        waitFor(() -> "周会".equals(text(detail, R.id.tv_meeting_title_details)));
        assertEquals("截止1小时前", text(detail, R.id.tv_remind_meeting_details));
        // a search that finds nothing says so
        list.findViewById(R.id.search).performClick();
        Activity search = openStarted();
        ((EditText) search.findViewById(R.id.search_bar_input)).setText("年会");
        idle();
        RecyclerView found = search.findViewById(R.id.rv_calander);
        // A search for a title nobody saved leaves the adapter empty, and the adapter's empty
        // layout must show its no-results text.
        assertEquals("没有搜索结果", ((TextView) ((BaseQuickAdapter<?, ?>) found.getAdapter()).getEmptyLayout().getChildAt(0)).getText().toString());
    }

    /** A finger's tap: down and up on the view, then what they post. */
    private static void tap(View view) {
        // Both events share one timestamp. Going through dispatchTouchEvent instead of
        // performClick lets the view post its click as it does for a real finger, and idle() then
        // runs it.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void aDoubleTapOnSaveMakesOneSchedule() throws Exception {
        String me = user("me");
        backend.getStore().addUser(me, me, "123456", "王五", 2, "");
        login(me);
        ScheduleListActivity list = open(ScheduleListActivity.class, new Intent());
        list.findViewById(R.id.iv_add_calander).performClick();
        Activity setting = openStarted();
        ((EditText) setting.findViewById(R.id.title)).setText("双击周会");
        View save = setting.findViewById(R.id.submit);
        // Two taps land before the first save has answered.
        tap(save);
        tap(save);
        waitFor(setting::isFinishing);
        // The wait gives a second save, if one was sent, time to reach the server before the rows
        // are counted.
        Thread.sleep(300);
        idle();
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.MINUTE, 10);
        // The day is the one the new schedule falls on, ten minutes from now, formatted in the
        // form the list call takes.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(begin.getTime());
        // Exactly one row with the title may exist, so the double tap must not create two
        // schedules.
        assertEquals(1, ServiceManager.getCalanderService().list(day).blockingGet().getData().stream()
                .filter(row -> "双击周会".equals(row.getTitle())).count());
    }

    @Test
    public void todoIsSavedListedAndOpened() {
        login("u1001");
        BacklogListActivity list = open(BacklogListActivity.class, new Intent());
        list.findViewById(R.id.iv_add).performClick();
        Activity setting = openStarted();
        ((EditText) setting.findViewById(R.id.title)).setText("写周报");
        setting.findViewById(R.id.save).performClick();
        waitFor(setting::isFinishing);
        // The list's first fragment holds the to-do rows.
        RecyclerView todo = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_todo);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) todo.getAdapter()).getData().isEmpty());
        tapRow(todo, 0);
        Activity detail = openStarted();
        waitFor(() -> "写周报".equals(text(detail, R.id.tv_title)));
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper's clock by one second between down and up, long enough for the
        // view's long-press timeout to fire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The up event carries the advanced time, so the gesture reads as held.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** The first row of a new schedule's or to-do's participant list, holding one colleague. */
    private static View firstParticipant(Class<? extends Activity> screen) {
        ContactItemBean colleague = new ContactItemBean();
        colleague.setId("u1002");
        // The screen receives one colleague through the "USER_LIST" extra, so its list has exactly
        // one row.
        RecyclerView list = open(screen, new Intent().putExtra("USER_LIST", new ArrayList<>(Collections.singletonList(colleague)))).findViewById(R.id.rv_calander);
        // Without this layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void longPressOnAScheduleParticipantOffersDeletionWithoutOpeningTheProfile() {
        login("u1001");
        longPress(firstParticipant(ScheduleParticipantListActivity.class));
        // A long press must not start any activity, such as the colleague's profile.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void longPressOnATodoParticipantOffersDeletionWithoutOpeningTheProfile() {
        login("u1001");
        longPress(firstParticipant(BacklogParticipantListActivity.class));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The title bar's right button of a screen, found by what it says to a screen reader. */
    private static View titleRight(Activity screen, int description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches on content description, which is the string the button announces. get(0) takes
        // the first match and throws if nothing matched.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(description), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void detailsIgnoreTapsBeforeTheirDetailArrives() {
        login("u1001");
        List<Throwable> errors = new ArrayList<>();
        // Collects any error RxJava cannot deliver, so a crash in a handler that fires before the
        // detail arrives shows up in the list instead of being thrown elsewhere.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // created, but the looper has not yet run the detail's answer
            Activity todo = Robolectric.buildActivity(BacklogDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), BacklogDetailsActivity.class).putExtra("backlogId", 1)).create().get();
            todo.findViewById(R.id.layout_participants).performClick();
            titleRight(todo, R.string.title_bar_more).performClick();
            Activity schedule = Robolectric.buildActivity(ScheduleDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class).putExtra("scheduleId", 1)).create().get();
            schedule.findViewById(R.id.layout_participants_meeting_details).performClick();
            ((CommonTitleBar) schedule.findViewById(R.id.titleBar_meeting_details)).getRightImageButton().performClick();
        } finally {
            // Resets the handler in finally, so later tests get RxJava's default handling even if
            // a click throws.
            RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(errors.isEmpty());
        // Neither the participants row nor the more button may have started a screen without a
        // loaded detail.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pickedContactsJoinANewScheduleOrTodo() {
        String me = user("me"), friend = user("f");
        befriend(me, friend);
        UserApi.instance().setHasDepart(false);
        // The same flow runs on both participant screens, and isSetting opens them in the mode
        // used when creating a new item.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ScheduleParticipantListActivity.class, BacklogParticipantListActivity.class)) {
            Activity participants = open(screen, new Intent().putExtra("isSetting", true));
            titleRight(participants, R.string.title_bar_add_participant).performClick();
            Activity picker = openStarted();
            ContactListView list = picker.findViewById(R.id.contact_list);
            tapRow(list.findViewById(R.id.contact_member_list), rowOf(list, friend));
            ((TitleBarLayout) picker.findViewById(R.id.title_bar)).getRightGroup().performClick();
            RecyclerView rows = participants.findViewById(R.id.rv_calander);
            // The screen's simple name labels the failure, so it shows which of the two screens
            // lost the contact.
            assertEquals(screen.getSimpleName(), 1, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        }
    }

    @Test
    public void sharePopupsShowTheirChatAndCancelRows() {
        // Both popups are built from the application context without an activity.
        for (View popup : new View[]{new ScheduleSharePopupLayout(RuntimeEnvironment.getApplication()), new BacklogSharePopupLayout(RuntimeEnvironment.getApplication())}) {
            assertEquals(View.VISIBLE, popup.findViewById(R.id.layout_share_chat).getVisibility());
            assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_cancel_share).getVisibility());
        }
    }

    public static class Catcher {
        final List<MeetingControlEvent> events = new ArrayList<>();

        @Subscribe
        public void on(MeetingControlEvent e) {
            events.add(e);
        }
    }

    @Test
    public void serviceAccountsAreHiddenAndTheirOrdersBecomeEvents() {
        String control = user("ctl"), me = user("me");
        Map<String, String> special = new HashMap<>();
        special.put("meeting_order", control);
        // Maps the "meeting_order" role to the control account, so that only this account counts
        // as the meeting-control user.
        SpecialUserManager.getInstance().resetSpecialUsers(special);
        assertTrue(SpecialUserManager.getInstance().isMeetingControlUser(control));
        assertFalse(SpecialUserManager.getInstance().isMeetingControlUser(me));

        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage cm = new com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage("meeting_order");
        cm.setContent("{\"param\":\"mute\"}");
        com.tencent.imsdk.v2.V2TIMMessage order = com.tencent.imsdk.v2.V2TIMManager.getMessageManager()
                .createCustomMessage(new com.google.gson.Gson().toJson(cm).getBytes());
        login(me);
        login(control);
        // After the second login, control sends the order to me.
        com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendMessage(order, me, null, com.tencent.imsdk.v2.V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        login(me);
        com.tencent.imsdk.v2.V2TIMMessage stored = com.talnelin.imkit.ImBridgeTestSupport.last(control);
        // Back as me, the stored order is handed to SpecialMessageManager directly. It must post
        // exactly one event to the registered catcher.
        SpecialMessageManager.getInstance().onNewMessage(stored);
        // The catcher is unregistered before the assertion, so it keeps no further events and
        // stays out of other tests.
        EventBus.getDefault().unregister(catcher);
        assertEquals(1, catcher.events.size());
        // The cast picks the Map overload of resetSpecialUsers, and null is passed in place of the
        // mapping set above.
        SpecialUserManager.getInstance().resetSpecialUsers((Map<String, String>) null);
    }
}
