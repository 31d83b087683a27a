package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.talnelin.imkit.data.SpecialMessageManager;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatSettingsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.GroupNoticeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.BacklogListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.ScheduleListActivity;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** S2 chat settings, S3 group notice, S24 schedules, S25 to-dos, F16/F17 service accounts. */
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
        info.setId(peer);
        info.setChatName(peer);
        YzIMManager.getInstance().getMessageService().sendTextMessage(info, "hi", null);
        ChatSettingsActivity settings = open(ChatSettingsActivity.class, new Intent().putExtra("CHAT_INFO", info));
        com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView top = settings.findViewById(R.id.chat_to_top);
        top.setChecked(true);
        assertTrue(ConversationManagerKit.getInstance().isTopConversation(peer));
    }

    @Test
    public void groupNoticeShowsTheNotice() {
        login(user("me"));
        GroupNoticeActivity notice = open(GroupNoticeActivity.class, new Intent()
                .putExtra("init_content", "周五发版").putExtra("group_id", "g1").putExtra("type", false));
        assertFalse(notice.isFinishing());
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
        setting.findViewById(R.id.submit).performClick();
        waitFor(setting::isFinishing);
        // a new schedule begins ten minutes from now: pick that day in the calendar
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.MINUTE, 10);
        list.setCalendarValue(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH) + 1, begin.get(Calendar.DAY_OF_MONTH));
        RecyclerView day = list.findViewById(R.id.rv_calander);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) day.getAdapter()).getData().isEmpty());
        tapRow(day, 0);
        Activity detail = openStarted();
        waitFor(() -> "周会".equals(text(detail, R.id.tv_meeting_title_details)));
        assertFalse(detail.isFinishing());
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
        RecyclerView todo = list.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_todo);
        waitFor(() -> !((BaseQuickAdapter<?, ?>) todo.getAdapter()).getData().isEmpty());
        tapRow(todo, 0);
        Activity detail = openStarted();
        waitFor(() -> "写周报".equals(text(detail, R.id.tv_title)));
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
