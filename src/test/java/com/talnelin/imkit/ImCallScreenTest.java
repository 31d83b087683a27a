/*
 * Drives the IM call screens with test users. The first test dials from TRTCAudioCallActivity,
 * shrinks the call to a floating bubble and back, sends the callee's accept as a cloned signal,
 * then redials from the call record in ChatActivity. The second starts a group video call and
 * checks each invitee's incoming screen. The last feeds a 12-member talk into both group talk
 * bars. Because the process holds one shared TRTCAVCallImpl, the accept is sent while logged in as
 * the callee and delivered after logging back in as the caller and idling. Started activities are
 * taken from the application shadow and built by hand with Robolectric.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talnelin.api.open.model.client.TalkQueryMember;
import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.liteav.base.BaseCallActivity;
import com.talnelin.imkit.liteav.model.CallModel;
import com.talnelin.imkit.liteav.model.IntentParams;
import com.talnelin.imkit.liteav.model.TRTCAVCallImpl;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.TRTCAudioCallActivity;
import com.talnelin.imkit.liteav.trtcvideocall.ui.TRTCVideoCallActivity;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.ConversationTopFunctionLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.GroupAVPopLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A one-to-one voice call, answered, called again from its message in the chat; its floating window; a group call rings each invitee. */
@RunWith(RobolectricTestRunner.class)
public class ImCallScreenTest extends ImTestBase {

    @Test
    public void voiceCallScreenDialsThePeer() {
        String caller = user("caller"), callee = user("callee");
        login(callee);
        login(caller);
        UserModel peer = new UserModel();
        peer.userId = callee;
        peer.userName = callee;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // startCallSomeone starts an activity. Its intent is taken from the shadow and the screen
        // built from it; after idling, the shared call must report that it is calling.
        TRTCAudioCallActivity.startCallSomeone(RuntimeEnvironment.getApplication(), Collections.singletonList(peer));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        TRTCAudioCallActivity screen = Robolectric.buildActivity(TRTCAudioCallActivity.class, started).setup().get();
        idle();
        assertFalse(screen.isFinishing());
        TRTCAVCallImpl call = TRTCAVCallImpl.sharedInstance(RuntimeEnvironment.getApplication());
        assertTrue(call.isOnCalling());

        // the title bar's left button shrinks the call to a floating bubble; a tap brings it back
        screen.onLeftClick();
        android.view.View bubble = (android.view.View) screen.findViewById(R.id.text_view).getParent();
        assertEquals("\u7b49\u5f85\u63a5\u542c", ((android.widget.TextView) screen.findViewById(R.id.text_view)).getText().toString());
        bubble.performClick();
        // After the tap the bubble is detached from its parent and an intent back to the call
        // screen is started.
        assertNull(bubble.getParent());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(4, back.getIntExtra("type", 0));
        // The rebuilt screen shows the waiting status, so the call went on while shrunk.
        screen = Robolectric.buildActivity(TRTCAudioCallActivity.class, back).setup().get();
        TextView status = screen.findViewById(R.id.status_tv);
        assertEquals(BaseCallActivity.STATUS_WAITING, status.getText().toString());

        // the callee's device accepts (its screen can't open while this process holds the
        // caller's call): the accept reaches the caller as a signal in their chat
        login(callee);
        // The single-element array lets the callback hand out the newest message; dial[0] is read
        // right after the call, so this relies on the callback running before
        // getC2CHistoryMessageList returns.
        V2TIMMessage[] dial = new V2TIMMessage[1];
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(caller, 1, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                dial[0] = messages.get(0);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // The dial signal is parsed into a CallModel, cloned, and given the accept action to form
        // the reply.
        CallModel accept = CallModel.convert2VideoCallData(dial[0]).clone();
        accept.action = CallModel.VIDEO_CALL_ACTION_ACCEPT;
        // Sent as a custom message to the caller: no group id, default priority, not limited to
        // online users, and with no push info or callback.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createCustomMessage(accept.toData()), caller, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, null);
        // Logging back in as the caller and idling delivers the accept, after which the waiting
        // status is hidden.
        login(caller);
        idle();
        // no longer waiting for the callee
        assertEquals(View.GONE, status.getVisibility());
        // The call is ended before the chat screen is opened.
        call.hangup();
        assertFalse(call.isOnCalling());

        // the call's message in the chat calls the peer again
        ChatInfo chat = new ChatInfo();
        chat.setType(V2TIMConversation.V2TIM_C2C);
        chat.setId(callee);
        chat.setChatName(callee);
        ChatActivity screenOfChat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", chat).putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(callee, false))).setup().get();
        idle();
        RecyclerView list = screenOfChat.findViewById(R.id.chat_message_layout);
        // Measuring and laying out the list at 1000 by 4000 makes it create view holders, so the
        // last adapter position, the call record, has one whose body can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.msg_body_tv).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TRTCAudioCallActivity.class.getName(), again.getComponent().getClassName());
        // The redial intent carries the same peer as the first user in its IntentParams.
        assertEquals(callee, ((IntentParams) again.getSerializableExtra("user_model")).mUserModels.get(0).userId);
    }

    /**
     * The user id doubles as the display name.
     */
    private static UserModel model(String userId) {
        UserModel m = new UserModel();
        m.userId = userId;
        m.userName = userId;
        return m;
    }

    @Test
    public void groupVideoCallRingsEachInvitee() {
        String owner = user("o"), a = user("a"), b = user("b");
        login(a);
        login(b);
        // The invitees log in before the owner, so the owner is the current user when the group is
        // created and the call starts.
        login(owner);
        String team = group(a, b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // a ringtone to ring with
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // as the group call picker starts it
        TRTCVideoCallActivity.startCallSomePeople(RuntimeEnvironment.getApplication(), Arrays.asList(model(a), model(b)), team);
        // Takes the owner's own started screen, so each later openStarted() in the loop returns an
        // invitee's screen.
        openStarted();
        for (String invitee : new String[]{a, b}) {
            // each invitee's incoming screen opens from the chat login on
            login(invitee);
            android.app.Activity ringing = openStarted();
            assertEquals(1, ringing.getIntent().getIntExtra("type", 0));
            assertFalse(ringing.isFinishing());
            assertEquals(owner, ((UserModel) ringing.getIntent().getSerializableExtra("beingcall_user_model")).userId);
        }
        // The group call is ended through CallManager.
        CallManager.getInstance().endCall();
    }

    @Test
    public void groupTalkBarCountsEveryParticipant() {
        StringBuilder members = new StringBuilder();
        // Builds twelve members, u0 to u11; a comma goes before every entry except the first.
        for (int i = 0; i < 12; i++) {
            members.append(i == 0 ? "" : ",").append("{\"userId\":\"u").append(i).append("\"}");
        }
        TalkQueryMember talk = new Gson().fromJson("{\"groupId\":\"g\",\"roomId\":\"7\",\"talkType\":\"视频\",\"userInfoList\":[" + members + "]}", TalkQueryMember.class);
        GroupAVPopLayout bar = new GroupAVPopLayout(RuntimeEnvironment.getApplication());
        // The pop-up bar and the conversation top bar must both show the count of all 12 entries.
        bar.setUserList(talk);
        assertEquals("12个人正在视频", ((TextView) bar.findViewById(R.id.group_av_pop_info)).getText().toString());
        ConversationTopFunctionLayout top = new ConversationTopFunctionLayout(RuntimeEnvironment.getApplication());
        top.setUserList(talk);
        assertEquals("12个人正在视频", ((TextView) top.findViewById(R.id.group_av_pop_info)).getText().toString());
    }
}
