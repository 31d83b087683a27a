/*
 * Robolectric tests for the picker screens that hand choices back to whoever opened them. The
 * pickers covered are the department member picker, the meetings address book, the external friend
 * picker, the contact picker for schedules and meetings, the forward target picker and the
 * department-style share picker. Each test seeds accounts and chats with login, befriend and
 * chatWith, then opens the picker through its static start method with a callback that appends
 * what comes back to a list. It taps rows, confirms, and checks the recorded data, the activity
 * result or the messages stored for each target. Many waits poll, because the server answers a
 * tick asynchronously and the answer replaces the tapped row objects in the selection.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.api.open.model.ScheduleAddRequest;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ContactListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ExternalFriendActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageDialog;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleDetailsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.service.EventBusService;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/** Department picker, contact picker, forward target picker: the picks reach the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImPickersTest extends ImTestBase {

    /**
     * Sends one text to the peer so a conversation with that user exists and can appear among
     * recent chats. The callback is null, so a failed send is not reported here.
     */
    private static void chatWith(String peer) {
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        YzIMManager.getInstance().getMessageService().sendTextMessage(chat, "hi", null);
    }

    @Test
    public void departmentPickerKeepsTheChosenAndHandsBackTheTappedColleague() {
        login("u1002");
        login("u1001");
        chatWith("u1002");
        // The callback appends each delivered data object, so index 0 holds the first hand-back.
        List<Object> back = new ArrayList<>();
        // as the schedule screen asks for participants: the chosen ones and its add tile's null id
        StartGroupChatHasDeptActivity.startSelection(RuntimeEnvironment.getApplication(), 5, new ArrayList<>(Arrays.asList("u1003", null)),
                new Intent(RuntimeEnvironment.getApplication(), StartGroupChatHasDeptActivity.class), (data, tag) -> back.add(data));
        Activity picker = openStarted();
        ContactListView list = picker.findViewById(R.id.group_create_member_list);
        // Two ids were passed and one of them is null, yet the test waits for exactly one
        // preselected contact before tapping.
        waitFor(() -> list.getSelectContact().size() == 1);
        int row = rowOf(list, "u1002");
        tapRow(list.findViewById(R.id.contact_member_list), row);
        // the server's answer replaces the tapped row with the selection it keeps
        waitFor(() -> list.getSelectContact().size() == 2 && list.getSelectContact().get(1) != list.getCurrentData().get(row));
        // Confirming delivers the selection through the callback in order: the preselected
        // colleague first, then the tapped one.
        picker.findViewById(R.id.contact_start_group).performClick();
        List<?> picked = (List<?>) back.get(0);
        assertEquals("u1003", ((ContactItemBean) picked.get(0)).getId());
        assertEquals("u1002", ((ContactItemBean) picked.get(1)).getId());
    }

    @Test
    public void meetingsAddressBookOpensExternalFriendsAndTheRootDepartment() {
        login(user("me"));
        // These UserApi values give the address book a department section whose root has id 1.
        UserApi.instance().setHasDepart(true);
        UserApi.instance().setRootDeptId(1L);
        UserApi.instance().setRootDeptName("总部");
        // as the meeting module asks for participants, with no chats yet
        ServiceController<EventBusService> service = Robolectric.buildService(EventBusService.class).create();
        // The event is posted while the EventBusService exists, so the service can react and open
        // the picker. The service is destroyed only after idle has let the event be handled.
        EventBus.getDefault().post(new CallUpAddressBookEvent());
        idle();
        service.destroy();
        ContactListView list = openStarted().findViewById(R.id.group_create_member_list);
        RecyclerView rows = list.findViewById(R.id.contact_member_list);
        // With no chats yet, row 0 is the external friends entry and row 1 is the root department.
        tapRow(rows, 0);
        assertEquals(ExternalFriendActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        tapRow(rows, 1);
        ContactListView dept = openStarted().findViewById(R.id.dept_list);
        // Once loaded, the root department lists two entries, and the first is the expected
        // sub-department.
        waitFor(() -> dept.getCurrentData().size() == 2);
        assertEquals("研发部", dept.getCurrentData().get(0).getNickname());
    }

    @Test
    public void externalFriendPickerKeepsItsPicksWhenATickFails() {
        String me = user("me"), friend = user("f");
        befriend(me, friend);
        UserApi.instance().setRootDeptId(1L);
        ContactItemBean picked = new ContactItemBean();
        picked.setId("u1002");
        List<Object> back = new ArrayList<>();
        // as the department picker opens it, with what was picked before
        ExternalFriendActivity.startSelection(Robolectric.buildActivity(Activity.class).setup().get(), new Intent(RuntimeEnvironment.getApplication(), ExternalFriendActivity.class)
                .putExtra("SELECT_MODE", true).putExtra("deptUserList", new ArrayList<>(Collections.singletonList(picked))), (data, action) -> back.add(data));
        // The earlier pick, u1002, reaches the picker through the deptUserList extra. The test
        // checks that it is handed back even when a later tick fails.
        ExternalFriendActivity picker = (ExternalFriendActivity) openStarted();
        ContactListView list = picker.findViewById(R.id.contact_listview);
        waitFor(() -> !list.getCurrentData().isEmpty());
        // the network drops while the friend is ticked
        com.talnelin.api.open.ApiClient.setApiConfig(new com.talnelin.api.open.ApiConfig("http://127.0.0.1:1/", "http://127.0.0.1:1/disk/"));
        new ServiceManager();
        tapRow(list.findViewById(R.id.contact_member_list), rowOf(list, friend));
        // Even with the request behind the tick failing, the selection ends up holding one entry.
        waitFor(() -> list.getSelectContact().size() == 1);
        // Leaving through the back action hands the selection to the callback, and its first entry
        // must still be the earlier pick.
        picker.onLeftClick();
        assertEquals("u1002", ((ContactItemBean) ((List<?>) back.get(0)).get(0)).getId());
    }

    @Test
    public void externalFriendsOpenedToBrowseAnswerNoEarlierPicker() {
        login(user("me"));
        List<Object> back = new ArrayList<>();
        ExternalFriendActivity.startSelection(Robolectric.buildActivity(Activity.class).setup().get(), new Intent(RuntimeEnvironment.getApplication(), ExternalFriendActivity.class)
                .putExtra("SELECT_MODE", true), (data, action) -> back.add(action));
        org.robolectric.android.controller.ActivityController<ExternalFriendActivity> picker = Robolectric.buildActivity(ExternalFriendActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // In select mode, the back action reports "back" to the callback registered by
        // startSelection.
        picker.get().onLeftClick();
        // The picker is fully torn down before the second opening, so any callback still held from
        // it would show up as a second entry.
        picker.pause().stop().destroy();
        assertEquals(Collections.singletonList("back"), back);
        // later the contacts tab opens it to browse, and the user goes back
        Robolectric.buildActivity(ExternalFriendActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExternalFriendActivity.class)).setup().get().onLeftClick();
        // Opened without startSelection, the screen must not reach the earlier callback, so the
        // list still holds a single "back".
        assertEquals(Collections.singletonList("back"), back);
    }

    @Test
    public void groupMadeFromTwoPicksHasThreeMembers() {
        login("u1002");
        login("u1003");
        login("u1001");
        UserApi.instance().setNickName("张三");
        chatWith("u1002");
        chatWith("u1003");
        StartGroupChatHasDeptActivity.startSelection(RuntimeEnvironment.getApplication(),
                new Intent(RuntimeEnvironment.getApplication(), StartGroupChatHasDeptActivity.class), (data, tag) -> { });
        Activity picker = openStarted();
        ContactListView list = picker.findViewById(R.id.group_create_member_list);
        for (String pick : Arrays.asList("u1002", "u1003")) {
            int row = rowOf(list, pick);
            // The click goes straight to the adapter's item listener rather than through a view
            // tap.
            list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), list, row);
            // Each wait ends once the selection holds this id as an object different from the row,
            // meaning the server's answer has replaced the row.
            waitFor(() -> list.getSelectContact().stream().anyMatch(c -> c.getId().equals(pick) && c != list.getCurrentData().get(row)));
        }
        // Clearing queued starts leaves the chat opened after group creation as the next started
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        picker.findViewById(R.id.contact_start_group).performClick();
        // The picker finishes once the group has been created, and the chat for it has been
        // started.
        waitFor(picker::isFinishing);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The new group's id is read from the chatInfo extra of that chat intent.
        String groupId = ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId();
        List<Object> members = new ArrayList<>();
        // Members are read with the ALL filter from offset 0. The assertion right after the call
        // relies on onSuccess having already run.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                members.addAll(result.getMemberInfoList());
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        // Three members: the creator plus the two picks.
        assertEquals(3, members.size());
    }

    @Test
    public void contactPickerHandsBackTheTappedFriend() {
        String me = user("me"), friend = user("f");
        befriend(me, friend);
        List<Object> back = new ArrayList<>();
        ContactListActivity.startScheduleSelectUsers(RuntimeEnvironment.getApplication(), null, (data, tag) -> back.add(data));
        Activity picker = openStarted();
        ContactListView list = picker.findViewById(R.id.contact_list);
        tapRow(list.findViewById(R.id.contact_member_list), rowOf(list, friend));
        ((com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout) picker.findViewById(R.id.title_bar)).getRightGroup().performClick();
        // The title bar's right group confirms and delivers the ticked friend as the first element
        // of the handed-back list.
        assertEquals(friend, ((ContactItemBean) ((List<?>) back.get(0)).get(0)).getId());
    }

    @Test
    public void aFinishedSchedulePickLeavesALaterMeetingPickerNothingToConfirmWhenNoneIsTicked() {
        String me = user("me"), friend = user("f");
        befriend(me, friend);
        List<Object> back = new ArrayList<>();
        ContactListActivity.startScheduleSelectUsers(RuntimeEnvironment.getApplication(), null, (data, tag) -> back.add(data));
        org.robolectric.android.controller.ActivityController<ContactListActivity> schedule = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idle();
        ContactListView list = schedule.get().findViewById(R.id.contact_list);
        tapRow(list.findViewById(R.id.contact_member_list), rowOf(list, friend));
        ((TitleBarLayout) schedule.get().findViewById(R.id.title_bar)).getRightGroup().performClick();
        // The schedule picker is fully destroyed after its confirm, so the meeting picker that
        // follows can only see state that outlives it.
        schedule.pause().stop().destroy();
        // Exactly one hand-back came from the schedule pick.
        assertEquals(1, back.size());
        // later a meeting pick: the friend ticked, then unticked
        ContactListActivity.startMeetingSelectUsers(RuntimeEnvironment.getApplication(), null);
        Activity meeting = openStarted();
        ContactListView rows = meeting.findViewById(R.id.contact_list);
        tapRow(rows.findViewById(R.id.contact_member_list), rowOf(rows, friend));
        // A second tap on the same row unticks the friend, leaving nothing selected.
        tapRow(rows.findViewById(R.id.contact_member_list), rowOf(rows, friend));
        // With nothing ticked, the confirm action in the title bar must be hidden.
        assertEquals(android.view.View.GONE, ((TitleBarLayout) meeting.findViewById(R.id.title_bar)).getRightGroup().getVisibility());
    }

    @Test
    public void forwardPickerReturnsTheTickedChats() {
        String me = user("me"), a = user("a"), b = user("b");
        login(a);
        login(b);
        login(me);
        chatWith(a);
        chatWith(b);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForwardedMessageBean text = new ForwardedMessageBean();
        text.setText("会议纪要");
        ForwardSelectActivity.startForward(caller, text, 7, 0);
        ForwardSelectActivity picker = (ForwardSelectActivity) openStarted();
        RecyclerView rows = picker.findViewById(R.id.conversation_list);
        // Rows 1 and 2 are tapped below, so the wait requires more than two items before going on.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        // multi-select, tick both chats, confirm
        TitleBarLayout bar = ((ForwardSelectLayout) picker.findViewById(R.id.forward_layout)).getTitleBar();
        // The first right-group click switches the list to multi-select. The second, after both
        // ticks, confirms.
        bar.getRightGroup().performClick();
        tapRow(rows, 1);
        tapRow(rows, 2);
        bar.getRightGroup().performClick();
        // Confirming shows a dialog fragment tagged forward_message, and its confirm button
        // completes the pick.
        waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("forward_message") != null);
        ((ForwardMessageDialog) picker.getSupportFragmentManager().findFragmentByTag("forward_message")).findViewById(R.id.confirm).performClick();
        idle();
        // Result code 101 and the parcelable list under forward_select_conversation_key are what
        // the caller receives, and both ticked chats must be in that list.
        assertEquals(101, shadowOf(picker).getResultCode());
        ArrayList<ConversationBean> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("forward_select_conversation_key");
        assertEquals(2, chosen.size());
    }

    @Test
    public void departmentForwardPickerListsRecentChatsAndGroupsAndEachShareReachesEachTargetOnce() {
        String me = user("me"), peer = "u1002";
        // The current user is added to the backend store directly, with these fields, before
        // logging in.
        backend.getStore().addUser(me, me, "123456", "张三", 2, "");
        login(peer);
        login(me);
        chatWith(peer);
        ChatInfo team = new ChatInfo();
        // The group id comes from group(). Sending "hi" there makes the group one of the current
        // user's conversations.
        team.setId(group());
        team.setGroup(true);
        YzIMManager.getInstance().getMessageService().sendTextMessage(team, "hi", null);
        UserApi.instance().setHasDepart(true);
        // 王五's card, shared from his profile's more screen
        FriendProfileActivity.startSelection(Robolectric.buildActivity(Activity.class).setup().get(), new Intent().putExtra("content", "u1003"), null);
        FriendProfileActivity profile = (FriendProfileActivity) openStarted();
        // The profile's right view starts a more screen asynchronously, so the test waits until a
        // start is queued.
        profile.getRightView().performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // share_card on that more screen opens the share picker.
        openStarted().findViewById(R.id.share_card).performClick();
        Activity picker = openStarted();
        // external friends and the root department, the chats, then the groups after them
        assertEquals(4, ((ContactListView) picker.findViewById(R.id.group_create_member_list)).getCurrentData().size());
        tickGroupThenPersonAndSend(picker, team.getId(), peer);
        // The picker's result code and intent are delivered to the profile by hand, as a return
        // from the picker would deliver them.
        shadowOf(profile).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // then the same user shares a schedule from its details to the same two
        ScheduleAddRequest add = new ScheduleAddRequest();
        add.setTitle("季度复盘");
        add.setBeginTime("2026-05-11 14:00:00");
        add.setEndTime("2026-05-11 15:00:00");
        // blockingGet waits for the schedule to be created. Its id is then looked up by title in
        // that day's list.
        ServiceManager.getCalanderService().add(add).blockingGet();
        Integer scheduleId = ServiceManager.getCalanderService().list("2026-05-11").blockingGet().getData().stream()
                .filter(row -> "季度复盘".equals(row.getTitle())).findFirst().get().getId();
        Activity detail = Robolectric.buildActivity(ScheduleDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailsActivity.class)
                .putExtra("scheduleId", scheduleId)).setup().get();
        // The details screen loads asynchronously. Its title appearing shows it has loaded before
        // share is tapped.
        waitFor(() -> "季度复盘".equals(((TextView) detail.findViewById(R.id.tv_meeting_title_details)).getText().toString()));
        detail.findViewById(R.id.layout_status_share).performClick();
        tickGroupThenPersonAndSend(openStarted(), team.getId(), peer);

        // each share is in the group's chat once and in the person's once
        List<V2TIMMessage> inGroup = new ArrayList<>();
        // Up to 20 group messages are read. The loop below relies on this callback having already
        // filled inGroup.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(team.getId(), 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                inGroup.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        List<V2TIMMessage> withPeer = ImBridgeTestSupport.recent(peer, 20);
        for (String share : Arrays.asList("u1003", "季度复盘")) {
            // Each marker, the shared user id and the schedule title, must appear in exactly one
            // custom message per target. A share sent twice, or to the wrong chat, fails here.
            assertEquals(share, 1, sharesOf(share, inGroup));
            assertEquals(share, 1, sharesOf(share, withPeer));
        }
    }

    /**
     * Ticks the group, then the person, each waiting for the server's answer (which replaces the
     * ticked rows with the selection it keeps), then sends through the forward dialog.
     */
    private static void tickGroupThenPersonAndSend(Activity picker, String groupId, String peer) {
        ContactListView list = picker.findViewById(R.id.group_create_member_list);
        RecyclerView rows = list.findViewById(R.id.contact_member_list);
        // The row objects are captured before tapping because each wait below detects the server's
        // answer by these objects no longer being in the selection.
        ContactItemBean groupRow = list.getCurrentData().get(rowOf(list, groupId)), peerRow = list.getCurrentData().get(rowOf(list, peer));
        tapRow(rows, rowOf(list, groupId));
        waitFor(() -> !list.getSelectContact().isEmpty() && !list.getSelectContact().contains(groupRow));
        // the picker counts only what is ticked on it
        assertEquals(Collections.singletonList(groupId), list.getSelectContact().stream().map(ContactItemBean::getId).collect(Collectors.toList()));
        tapRow(rows, rowOf(list, peer));
        waitFor(() -> list.getSelectContact().size() == 2 && !list.getSelectContact().contains(peerRow));
        // Confirming on the picker brings up the forward_message dialog, and its confirm button
        // sends the share.
        picker.findViewById(R.id.contact_start_group).performClick();
        idle();
        ((ForwardMessageDialog) ((FragmentActivity) picker).getSupportFragmentManager().findFragmentByTag("forward_message"))
                .findViewById(R.id.confirm).performClick();
        idle();
    }

    /**
     * Counts messages that have a custom element whose payload, decoded with the default charset,
     * contains the marker. The null check skips every other message type.
     */
    private static long sharesOf(String marker, List<V2TIMMessage> messages) {
        return messages.stream().filter(m -> m.getCustomElem() != null && new String(m.getCustomElem().getData()).contains(marker)).count();
    }
}
