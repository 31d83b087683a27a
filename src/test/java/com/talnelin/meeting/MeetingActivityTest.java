package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.talnelin.meeting.activity.MeetingActivity;
import com.talnelin.meeting.util.RtcEngineManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.agora.rtc.RtcEngine;

/** M7: the in-meeting screen joins the channel and switches the microphone through the server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest extends MeetingTestBase {

    protected String instantMeeting(String token, int type) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("meetingName", "例会");
        body.addProperty("meetingType", type);
        return call("meetingImmediately", token, body).getAsJsonObject("data").get("meetingId").getAsString();
    }

    protected MeetingActivity enter(String meetingId, int type, int hostFlg) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)
                .putExtra("meetingId", meetingId).putExtra("meetingType", type)
                .putExtra("startType", 1).putExtra("hostFlg", hostFlg);
        MeetingActivity activity = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void hostJoinsTheChannelOpenAndMutesThroughTheServer() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 1);
        MeetingActivity activity = enter(meetingId, 1, 1);

        RtcEngine engine = RtcEngineManager.getInstance().getEngine();
        assertEquals(meetingId, engine.getChannel());
        assertFalse(engine.isLocalAudioMuted());

        activity.findViewById(R.id.layout_mute_bottom_meeting_voice).performClick();
        idle();
        assertTrue(engine.isLocalAudioMuted());
        JsonObject me = call("getPersonnelDetailsByMeetingIdAndUserId", token, JsonObjectOf(meetingId, "u1")).getAsJsonObject("data");
        assertEquals(1, me.get("microphoneFlg").getAsInt());
    }

    static JsonObject JsonObjectOf(String meetingId, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("meetingId", meetingId);
        if (userId != null) {
            o.addProperty("userId", userId);
        }
        return o;
    }
}
