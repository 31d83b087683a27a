/*
 * Checks how the IM kit turns meeting events and call actions into chat messages, using ImTestBase
 * helpers to create users, log them in and idle the looper. history() fetches the chat with a peer
 * for whoever is logged in at the time, turning the callback result into a list through
 * ImMessagingTest.value. Each test acts as one user, then logs in as the other to read what
 * arrived.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.imkit.liteav.model.TRTCAVCallImpl;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.MeetingNotification;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ContactListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.custom.MeetingCoreInfoView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.CustomMessageHelper;
import com.talnelin.imkit.service.EventBusService;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.InvitePeopleEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/** The EventBus bridge, meeting notifications and call signals in the chat history. */
@RunWith(RobolectricTestRunner.class)
public class ImBridgeTest extends ImTestBase {

    private static List<IMMessage> history(String peer) {
        ChatInfo info = new ChatInfo();
        info.setId(peer);
        // The chat is identified by the peer's id alone, and at most 20 messages are requested.
        return ImMessagingTest.value(cb -> YzIMManager.getInstance().getMessageService().getHistoryMessage(info, 20, null, cb));
    }

    @Test
    public void meetingModuleInvitesAUserAndAsksForContacts() {
        String host = user("host"), guest = user("guest");
        login(guest);
        // The host logs in last, so the host is the current user when the events are posted.
        login(host);
        // The service is created before posting and destroyed only after both events, so it exists
        // while they are handled.
        ServiceController<EventBusService> service = Robolectric.buildService(EventBusService.class).create();
        InvitePeopleEvent invite = new InvitePeopleEvent();
        invite.setInviteeId(guest);
        invite.setMeetingId("m-1");
        invite.setMeetingName("周会");
        invite.setRemark("带上周报");
        EventBus.getDefault().post(invite);
        // idle() lets the posted invite be handled before the next step.
        idle();

        // With setHasDepart(false) the address-book event must open ContactListActivity. Earlier
        // started activities are cleared first, so getNextStartedActivity returns the one this
        // event started.
        UserApi.instance().setHasDepart(false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        EventBus.getDefault().post(new CallUpAddressBookEvent());
        idle();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), picker.getComponent().getClassName());
        service.destroy();

        // As the guest, the newest message from the host must be the custom meeting notification
        // carrying the invite's meeting id.
        login(guest);
        IMMessage received = history(host).get(0);
        assertEquals("meeting_notification", received.getCustomElementType());
        MeetingNotification notification = CustomMessageHelper.parseMeetingNotification(received);
        assertEquals("m-1", notification.getMeetingId());
        // the card shows the remark
        MeetingCoreInfoView card = new MeetingCoreInfoView(Robolectric.buildActivity(Activity.class).setup().get());
        // fillData binds the parsed notification; the invite above set a remark, so the remark row
        // must be visible.
        card.fillData(notification);
        TextView remark = card.findViewById(R.id.remark);
        assertEquals(View.VISIBLE, remark.getVisibility());
        assertEquals("带上周报", remark.getText().toString());
    }

    @Test
    public void cancelledCallLeavesCallRecordsForThePeer() {
        String caller = user("caller"), callee = user("callee");
        login(callee);
        login(caller);
        // sharedInstance gives one call object for the process. call() puts it into calling state
        // with one user listed, and hangup() before any answer ends it.
        TRTCAVCallImpl call = TRTCAVCallImpl.sharedInstance(RuntimeEnvironment.getApplication());
        call.call(callee, ITRTCAVCall.TYPE_AUDIO_CALL);
        assertTrue(call.isOnCalling());
        assertEquals(1, call.getOnlineUsers().size());
        call.hangup();
        assertTrue(!call.isOnCalling());

        // Switching to the callee is needed because history() reads as the current user.
        login(callee);
        List<IMMessage> records = history(caller);
        // the dial signal itself is not shown; the cancel is
        assertEquals(1, records.size());
        assertEquals(4096, records.get(0).getMsgType());
        assertEquals("取消通话", records.get(0).getExtra().toString());
    }
}
