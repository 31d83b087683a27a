package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.liteav.model.IntentParams;
import com.talnelin.imkit.liteav.model.TRTCAVCallImpl;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.TRTCAudioCallActivity;
import com.talnelin.imkit.liteav.trtcvideocall.ui.TRTCVideoCallActivity;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collections;

/** S26: a one-to-one voice call, called again from its message in the chat; F22: its floating window; a group call rings each invitee. */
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
        TRTCAudioCallActivity.startCallSomeone(RuntimeEnvironment.getApplication(), Collections.singletonList(peer));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        TRTCAudioCallActivity screen = Robolectric.buildActivity(TRTCAudioCallActivity.class, started).setup().get();
        idle();
        assertFalse(screen.isFinishing());
        TRTCAVCallImpl call = TRTCAVCallImpl.sharedInstance(RuntimeEnvironment.getApplication());
        assertTrue(call.isOnCalling());

        // F22: the title bar's left button shrinks the call to a floating bubble; a tap brings it back
        screen.onLeftClick();
        android.view.View bubble = (android.view.View) screen.findViewById(R.id.text_view).getParent();
        assertEquals("\u7b49\u5f85\u63a5\u542c", ((android.widget.TextView) screen.findViewById(R.id.text_view)).getText().toString());
        bubble.performClick();
        assertNull(bubble.getParent());
        assertEquals(4, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", 0));
        call.hangup();
        assertFalse(call.isOnCalling());

        // the call's message in the chat calls the peer again
        ChatInfo chat = new ChatInfo();
        chat.setType(1);
        chat.setId(callee);
        chat.setChatName(callee);
        ChatActivity screenOfChat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", chat).putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(callee, false))).setup().get();
        idle();
        RecyclerView list = screenOfChat.findViewById(R.id.chat_message_layout);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.msg_body_tv).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TRTCAudioCallActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(callee, ((IntentParams) again.getSerializableExtra("user_model")).mUserModels.get(0).userId);
    }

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
        login(owner);
        String team = group(a, b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        // a ringtone to ring with
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // as the group call picker starts it
        TRTCVideoCallActivity.startCallSomePeople(RuntimeEnvironment.getApplication(), Arrays.asList(model(a), model(b)), team);
        openStarted();
        for (String invitee : new String[]{a, b}) {
            // each invitee's incoming screen opens from the chat login on
            login(invitee);
            android.app.Activity ringing = openStarted();
            assertEquals(1, ringing.getIntent().getIntExtra("type", 0));
            assertFalse(ringing.isFinishing());
            assertEquals(owner, ((UserModel) ringing.getIntent().getSerializableExtra("beingcall_user_model")).userId);
        }
        CallManager.getInstance().endCall();
    }
}
