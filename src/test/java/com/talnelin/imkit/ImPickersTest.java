package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ContactListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageDialog;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** S9 department picker, S10 contact picker, S11 forward target picker: the picks reach the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImPickersTest extends ImTestBase {

    private static void chatWith(String peer) {
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        YzIMManager.getInstance().getMessageService().sendTextMessage(chat, "hi", null);
    }

    private static int rowOf(ContactListView list, String id) {
        for (int i = 0; i < list.getCurrentData().size(); i++) {
            if (id.equals(list.getCurrentData().get(i).getId())) {
                return i;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    @Test
    public void departmentPickerHandsBackTheTappedColleague() {
        login("u1002");
        login("u1001");
        chatWith("u1002");
        List<Object> back = new ArrayList<>();
        // as the schedule screen asks for participants
        StartGroupChatHasDeptActivity.startSelection(RuntimeEnvironment.getApplication(), 5, new ArrayList<>(),
                new Intent(RuntimeEnvironment.getApplication(), StartGroupChatHasDeptActivity.class), (data, tag) -> back.add(data));
        Activity picker = openStarted();
        ContactListView list = picker.findViewById(R.id.group_create_member_list);
        int row = rowOf(list, "u1002");
        tapRow(list.findViewById(R.id.contact_member_list), row);
        // the server's answer replaces the tapped row with the selection it keeps
        waitFor(() -> !list.getSelectContact().isEmpty() && list.getSelectContact().get(0) != list.getCurrentData().get(row));
        picker.findViewById(R.id.contact_start_group).performClick();
        assertEquals("u1002", ((ContactItemBean) ((List<?>) back.get(0)).get(0)).getId());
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
        assertEquals(friend, ((ContactItemBean) ((List<?>) back.get(0)).get(0)).getId());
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
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        // multi-select, tick both chats, confirm
        TitleBarLayout bar = ((ForwardSelectLayout) picker.findViewById(R.id.forward_layout)).getTitleBar();
        bar.getRightGroup().performClick();
        tapRow(rows, 1);
        tapRow(rows, 2);
        bar.getRightGroup().performClick();
        waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("forward_message") != null);
        ((ForwardMessageDialog) picker.getSupportFragmentManager().findFragmentByTag("forward_message")).findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(101, shadowOf(picker).getResultCode());
        ArrayList<ConversationBean> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("forward_select_conversation_key");
        assertEquals(2, chosen.size());
    }

    @Test
    public void departmentForwardPickerListsRecentChatsAndGroups() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        chatWith(peer);
        ChatInfo team = new ChatInfo();
        team.setId(group());
        team.setGroup(true);
        YzIMManager.getInstance().getMessageService().sendTextMessage(team, "hi", null);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StartGroupChatHasDeptActivity.startForward(caller, new ForwardedMessageBean(), 7, 0);
        ContactListView list = openStarted().findViewById(R.id.group_create_member_list);
        // the chats, then the groups after them
        assertEquals(2, list.getCurrentData().size());
        rowOf(list, peer);
    }
}
