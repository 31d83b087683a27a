package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnelin.imkit.liteav.model.TRTCAVCallImpl;
import com.talnelin.imkit.liteav.login.UserModel;
import com.talnelin.imkit.liteav.trtcaudiocall.ui.TRTCAudioCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** S26: a one-to-one voice call started the way the chat's call button starts it; F22: its floating window. */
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
    }
}
