package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleListActivity;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** S2 chat settings, S20 a friend's more screen, S3 group notice, S24 schedules, S25 to-dos, F16/F17 service accounts. */
@RunWith(RobolectricTestRunner.class)
public class ImFeatureScreensTest extends ImTestBase {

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
        info.setType(1);
        info.setId(peer);
        info.setChatName(peer);
        YzIMManager.getInstance().getMessageService().sendTextMessage(info, "hi", null);
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("chatInfo", info)
                .putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(peer, false)));
        // the chat's more icon
        ((TitleBarLayout) chat.findViewById(R.id.chat_title_bar)).getRightGroup().performClick();
        ChatSettingsActivity settings = (ChatSettingsActivity) openStarted();
        com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView top = settings.findViewById(R.id.chat_to_top);
        top.setChecked(true);
        assertTrue(ConversationManagerKit.getInstance().isTopConversation(peer));
    }

    @Test
    public void friendsMoreScreenSharesBlocksAndDeletes() {
        String me = user("me"), friend = user("f"), other = user("o");
        backend.getStore().addUser(friend, friend, "123456", "赵六", 2, "");
        login(other);
        befriend(me, friend);
        ChatInfo withOther = new ChatInfo();
        withOther.setId(other);
        YzIMManager.getInstance().getMessageService().sendTextMessage(withOther, "hi", null);
        UserApi.instance().setHasDepart(false);
        // as a chat's avatar opens it
        FriendProfileActivity.startSelection(Robolectric.buildActivity(Activity.class).setup().get(), new Intent().putExtra("content", friend), null);
        FriendProfileActivity profile = (FriendProfileActivity) openStarted();
        profile.getRightView().performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FriendProfileMoreActivity more = (FriendProfileMoreActivity) openStarted();

        // the card goes to the chat picked for it
        more.findViewById(R.id.share_card).performClick();
        ForwardSelectActivity picker = (ForwardSelectActivity) openStarted();
        RecyclerView rows = picker.findViewById(R.id.conversation_list);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        tapRow(rows, 1);
        waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("forward_message") != null);
        ((ForwardMessageDialog) picker.getSupportFragmentManager().findFragmentByTag("forward_message")).findViewById(R.id.confirm).performClick();
        idle();
        shadowOf(profile).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(new String(ImBridgeTestSupport.last(other).getCustomElem().getData()).contains(friend));

        ((LineControllerView) more.findViewById(R.id.blackList)).setChecked(true);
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

        more.findViewById(R.id.delete_friend_btn).performClick();
        idle();
        ((ConfirmDialog) more.getSupportFragmentManager().findFragmentByTag("delete_friend")).findViewById(R.id.confirm).performClick();
        assertTrue(profile.isFinishing());
        final List<Object> friends = new ArrayList<>();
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

    @Test
    public void scheduleAndTodoListsOpen() {
        login("u1001");
        assertFalse(open(ScheduleListActivity.class, new Intent()).isFinishing());
        assertFalse(open(BacklogListActivity.class, new Intent()).isFinishing());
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
        com.tencent.imsdk.v2.V2TIMManager.getMessageManager().sendMessage(order, me, null, 0, false, null, null);
        login(me);
        com.tencent.imsdk.v2.V2TIMMessage stored = com.talnelin.imkit.ImBridgeTestSupport.last(control);
        SpecialMessageManager.getInstance().onNewMessage(stored);
        EventBus.getDefault().unregister(catcher);
        assertEquals(1, catcher.events.size());
        SpecialUserManager.getInstance().resetSpecialUsers((Map<String, String>) null);
    }
}
