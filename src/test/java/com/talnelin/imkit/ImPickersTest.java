package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ContactListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageDialog;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** S9 department picker, S10 contact picker, S11 forward target picker: the pick reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class ImPickersTest extends ImTestBase {

    private static final V2TIMCallback OK = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }
    };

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
    public void departmentPickerKeepsTheChosenAndHandsBackTheTappedColleague() {
        login("u1002");
        login("u1001");
        chatWith("u1002");
        List<Object> back = new ArrayList<>();
        // as the schedule screen asks for participants: the chosen ones and its add tile's null id
        StartGroupChatHasDeptActivity.startSelection(RuntimeEnvironment.getApplication(), 5, new ArrayList<>(Arrays.asList("u1003", null)),
                new Intent(RuntimeEnvironment.getApplication(), StartGroupChatHasDeptActivity.class), (data, tag) -> back.add(data));
        Activity picker = openStarted();
        ContactListView list = picker.findViewById(R.id.group_create_member_list);
        waitFor(() -> list.getSelectContact().size() == 1);
        int row = rowOf(list, "u1002");
        tapRow(list.findViewById(R.id.contact_member_list), row);
        // the server's answer replaces the tapped row with the selection it keeps
        waitFor(() -> list.getSelectContact().size() == 2 && list.getSelectContact().get(1) != list.getCurrentData().get(row));
        picker.findViewById(R.id.contact_start_group).performClick();
        List<?> picked = (List<?>) back.get(0);
        assertEquals("u1003", ((ContactItemBean) picked.get(0)).getId());
        assertEquals("u1002", ((ContactItemBean) picked.get(1)).getId());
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
            list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), list, row);
            waitFor(() -> list.getSelectContact().stream().anyMatch(c -> c.getId().equals(pick) && c != list.getCurrentData().get(row)));
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        picker.findViewById(R.id.contact_start_group).performClick();
        waitFor(picker::isFinishing);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String groupId = ((ChatInfo) chat.getSerializableExtra("chatInfo")).getId();
        List<Object> members = new ArrayList<>();
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult result) {
                members.addAll(result.getMemberInfoList());
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        assertEquals(3, members.size());
    }

    @Test
    public void contactPickerHandsBackTheTappedFriend() {
        String me = user("me"), friend = user("f");
        login(friend);
        login(me);
        V2TIMManager.getFriendshipManager().addFriend(friend, "", OK);
        login(friend);
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<List<V2TIMFriendApplication>>() {
            @Override
            public void onSuccess(List<V2TIMFriendApplication> list) {
                V2TIMManager.getFriendshipManager().acceptFriendApplication(list.get(0), 1, OK);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        login(me);
        List<Object> back = new ArrayList<>();
        ContactListActivity.startScheduleSelectUsers(RuntimeEnvironment.getApplication(), null, (data, tag) -> back.add(data));
        Activity picker = openStarted();
        ContactListView list = picker.findViewById(R.id.contact_list);
        tapRow(list.findViewById(R.id.contact_member_list), rowOf(list, friend));
        ((com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout) picker.findViewById(R.id.title_bar)).getRightGroup().performClick();
        assertEquals(friend, ((ContactItemBean) ((List<?>) back.get(0)).get(0)).getId());
    }

    @Test
    public void forwardPickerReturnsTheChosenChat() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        chatWith(peer);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForwardedMessageBean text = new ForwardedMessageBean();
        text.setText("会议纪要");
        ForwardSelectActivity.startForward(caller, text, 7, 0);
        ForwardSelectActivity picker = (ForwardSelectActivity) openStarted();
        RecyclerView rows = picker.findViewById(R.id.conversation_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        tapRow(rows, 1);
        waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("forward_message") != null);
        ((ForwardMessageDialog) picker.getSupportFragmentManager().findFragmentByTag("forward_message")).findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(101, shadowOf(picker).getResultCode());
        ArrayList<ConversationBean> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("forward_select_conversation_key");
        assertEquals(peer, chosen.get(0).getConversationID());
    }
}
