/*
 * Exercises the in-meeting screen end to end against the test backend. Each test creates a meeting
 * through server calls and opens the screen with enter. It then acts on views or posts server
 * control messages over EventBus. Finally it checks both the RTC engine held by RtcEngineManager
 * and the state the server reports: microphoneFlg 1 after muting, hostFlg 1 for a new host and
 * status 2 for a host who left.
 */
package com.talnelin.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnelin.imkit.shared.model.meeting.MeetingControlEvent;
import com.talnelin.meeting.activity.ChooseHostActivity;
import com.talnelin.meeting.activity.MeetingActivity;
import com.talnelin.meeting.util.RtcEngineManager;
import com.talnelin.meeting.view.MeetingFloatingView;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.agora.rtc.RtcEngine;

/** The in-meeting screen joins the channel and switches the microphone through the server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingActivityTest extends MeetingTestBase {

    /**
     * Creates a meeting that starts at once and returns the meetingId from the response's data.
     * Type is 1 in the voice tests and 2 in the tests that use screen sharing and the video grid.
     */
    protected String instantMeeting(String token, int type) throws Exception {
        JsonObject body = new JsonObject();
        // Twelve characters, long enough that the 360dp title bar in the first test has to shorten
        // it.
        body.addProperty("meetingName", "华东区渠道伙伴年度峰会议");
        body.addProperty("meetingType", type);
        return call("meetingImmediately", token, body).getAsJsonObject("data").get("meetingId").getAsString();
    }

    protected MeetingActivity enter(String meetingId, int type, int hostFlg) {
        // Grants camera, audio and storage permissions before building, so the activity finds them
        // granted when it sets up.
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
    @Config(qualifiers = "w360dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hostJoinsTheChannelOpenAndMutesThroughTheServer() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 1);
        MeetingActivity activity = enter(meetingId, 1, 1);
        // at 360dp the 12-character name reads as its first 10 characters and "..." between 最小化 and 扬声器
        TextView title = activity.findViewById(R.id.tv_title_video_titlebar_center);
        assertEquals("华东区渠道伙伴年度峰...", title.getText().toString());
        // An ellipsis count of 0 means the TextView holds the already shortened string and fits it
        // without ellipsizing again.
        assertEquals(0, title.getLayout().getEllipsisCount(0));

        RtcEngine engine = RtcEngineManager.getInstance().getEngine();
        // After setup the host is in the channel named after the meetingId, with its microphone
        // open.
        assertEquals(meetingId, engine.getChannel());
        assertFalse(engine.isLocalAudioMuted());

        // A single tap mutes the local audio and also reports it, so the server shows
        // microphoneFlg 1.
        activity.findViewById(R.id.layout_mute_bottom_meeting_voice).performClick();
        idle();
        assertTrue(engine.isLocalAudioMuted());
        JsonObject me = call("getPersonnelDetailsByMeetingIdAndUserId", token, JsonObjectOf(meetingId, "u1")).getAsJsonObject("data");
        assertEquals(1, me.get("microphoneFlg").getAsInt());
    }

    @Test
    public void memberMayNotOpenTheMicrophoneWhileTheHostForbidsIt() throws Exception {
        // The host's token is fetched without logging in as u1, so the later login makes u2 the
        // app user.
        String host = token("u1");
        String meetingId = instantMeeting(host, 1);
        JsonObject forbid = JsonObjectOf(meetingId, null);
        // State 1 turns the host's microphone prohibition on before the member enters.
        forbid.addProperty("state", 1);
        call("prohibitMicSet", host, forbid);
        String member = login("u2");
        MeetingActivity activity = enter(meetingId, 1, 0);
        // Under the prohibition the member enters muted.
        assertTrue(RtcEngineManager.getInstance().getEngine().isLocalAudioMuted());

        activity.findViewById(R.id.layout_mute_bottom_meeting_voice).performClick();
        idle();
        // The tap is refused with this toast, and neither the engine nor the server flag changes.
        assertEquals("主持人已禁止自主开启语音", ShadowToast.getTextOfLatestToast());
        assertTrue(RtcEngineManager.getInstance().getEngine().isLocalAudioMuted());
        assertEquals(1, call("getPersonnelDetailsByMeetingIdAndUserId", member, JsonObjectOf(meetingId, "u2"))
                .getAsJsonObject("data").get("microphoneFlg").getAsInt());
    }

    /** Leave and transfer: the host hands the meeting to a member chosen in ChooseHostActivity and leaves it. */
    @Test
    public void hostTransfersToTheChosenMemberAndLeaves() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 1);
        call("joinMeetingByMeetingId", token("u2"), JsonObjectOf(meetingId, null));
        MeetingActivity activity = enter(meetingId, 1, 1);
        // Close opens the exit popup; its transfer option starts ChooseHostActivity for a result.
        activity.findViewById(R.id.iv_shut_down_titlebar_right).performClick();
        activity.findViewById(R.id.tv_transfer_meeting_exit_popup).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChooseHostActivity.class.getName(), choose.getComponent().getClassName());

        // Feeds back the chooser's answer, u2, as if that screen had returned it, then confirms
        // the dialog.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("userId", "u2"));
        activity.findViewById(R.id.tv_confirm_delete).performClick();
        idle();
        // Also runs main-looper tasks posted up to three seconds ahead, before the server and the
        // activity are checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, call("getPersonnelDetailsByMeetingIdAndUserId", token, JsonObjectOf(meetingId, "u2"))
                .getAsJsonObject("data").get("hostFlg").getAsInt());
        assertEquals(2, call("getPersonnelDetailsByMeetingIdAndUserId", token, JsonObjectOf(meetingId, "u1"))
                .getAsJsonObject("data").get("status").getAsInt());
        assertTrue(activity.isFinishing());
        // After leaving, RtcEngineManager no longer holds an engine.
        assertNull(RtcEngineManager.getInstance().getEngine());
    }

    @Test
    public void serverControlMessageMutesTheListedUser() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 1);
        enter(meetingId, 1, 1);
        // MsgType 100001 lists u1, so the screen mutes u1 locally and, as the server check shows,
        // reports it.
        EventBus.getDefault().post(new MeetingControlEvent("u1",
                "{\"meetingId\":\"" + meetingId + "\",\"msgType\":100001,\"operationIdList\":[\"u1\"]}"));
        idle();
        assertTrue(RtcEngineManager.getInstance().getEngine().isLocalAudioMuted());
        assertEquals(1, call("getPersonnelDetailsByMeetingIdAndUserId", token, JsonObjectOf(meetingId, "u1"))
                .getAsJsonObject("data").get("microphoneFlg").getAsInt());
    }

    /** A member coming online in a voice meeting (300009) leaves the host's own bar as it was. */
    @Test
    public void memberComingOnlineKeepsTheHostsOwnControls() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 1);
        call("joinMeetingByMeetingId", token("u2"), JsonObjectOf(meetingId, null));
        MeetingActivity activity = enter(meetingId, 1, 1);
        // MsgType 300009 names u2; the host's bar still shows the management label, the more
        // button and the mute label afterwards.
        EventBus.getDefault().post(new MeetingControlEvent("u1",
                "{\"meetingId\":\"" + meetingId + "\",\"msgType\":300009,\"operationIdList\":[\"u2\"]}"));
        idle();
        assertEquals("管理成员", ((TextView) activity.findViewById(R.id.tv_member_bottom_meeting_voice)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_more_bottom_meeting_voice).getVisibility());
        assertEquals("静音", ((TextView) activity.findViewById(R.id.tv_mute_bottom_meeting_voice)).getText().toString());
    }

    /** The host's microphone lock (300013) may come without an id list; the screen takes it without an error. */
    @Test
    public void microphoneLockWithoutIdListIsTakenWithoutAnError() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 2);
        enter(meetingId, 2, 1);
        // No operationIdList here. EventBus logs a subscriber's exception as "Could not dispatch
        // event" instead of throwing it, which is why the log is searched.
        EventBus.getDefault().post(new MeetingControlEvent("u1", "{\"meetingId\":\"" + meetingId + "\",\"msgType\":300013}"));
        idle();
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Could not dispatch event")));
    }

    /**
     * A granted capture permission comes back through ResultReceive and opens the share on the server; the
     * sharer's panel stops it. A member's share is then shown. The member is in with the camera off, so the video
     * grid lays out an avatar tile.
     */
    @Test
    public void screenShareOpensOnTheServerOnceCaptureIsGrantedAndStops() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 2);
        String member = token("u2");
        call("joinMeetingByMeetingId", member, JsonObjectOf(meetingId, null));
        // State 0 has u2 open its microphone on the server while its camera stays off, which gives
        // the avatar tile.
        JsonObject microphoneOn = JsonObjectOf(meetingId, null);
        microphoneOn.addProperty("operationId", "u2");
        microphoneOn.addProperty("state", 0);
        call("openOrCloseMicrophone", member, microphoneOn);
        MeetingActivity activity = enter(meetingId, 2, 1);
        activity.findViewById(R.id.layout_screen_sharing_bottom_meeting_voice).performClick();
        idle();
        // Once opened, the server's meeting has a shareScreenUuid and shareScreenFlg 1 on the
        // first personnel entry.
        JsonObject meeting = call("getMeetingDetailsDtoByMeetingId", token, JsonObjectOf(meetingId, null)).getAsJsonObject("data");
        assertTrue(meeting.has("shareScreenUuid"));
        assertEquals(1, meeting.getAsJsonArray("personnelDetailsDtoList").get(0).getAsJsonObject().get("shareScreenFlg").getAsInt());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.screenShareControlView).getVisibility());
        // Stopping asks for confirmation first; once confirmed, the server drops shareScreenUuid.
        activity.findViewById(R.id.tv_stop_screen_share).performClick();
        activity.findViewById(R.id.tv_confirm_delete).performClick();
        idle();
        assertFalse(call("getMeetingDetailsDtoByMeetingId", token, JsonObjectOf(meetingId, null)).getAsJsonObject("data").has("shareScreenUuid"));

        // Each operationIdList entry for 300018 is itself a JSON string carrying userid u2 and a
        // param.
        EventBus.getDefault().post(new MeetingControlEvent("u1", "{\"meetingId\":\"" + meetingId
                + "\",\"msgType\":300018,\"operationIdList\":[\"{\\\"userid\\\":\\\"u2\\\",\\\"param\\\":\\\"7\\\"}\"]}"));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meetingScreenShareView).getVisibility());
    }

    /** Minimising leaves a floating window over the app; a tap reopens the meeting in the same channel. */
    @Test
    public void minimisedMeetingFloatsAndReopens() throws Exception {
        String token = login("u1");
        String meetingId = instantMeeting(token, 1);
        MeetingActivity activity = enter(meetingId, 1, 1);
        // Overlay permission is granted after entering and before minimising, so the floating
        // window can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.iv_reduce_titlebar_left).performClick();
        // Minimising finishes the activity but leaves the engine in the channel.
        assertTrue(activity.isFinishing());
        MeetingFloatingView window = RtcEngineManager.getInstance().getToast();
        assertEquals(meetingId, RtcEngineManager.getInstance().getEngine().getChannel());

        // A tap on the window starts MeetingActivity with startType 4, the same meetingId and an
        // accessToken starting with "rtc-", and clears the window from RtcEngineManager.
        window.findViewById(R.id.layout_meeting_floating).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(4, again.getIntExtra("startType", 0));
        assertEquals(meetingId, again.getStringExtra("meetingId"));
        assertTrue(again.getStringExtra("accessToken").startsWith("rtc-"));
        assertNull(RtcEngineManager.getInstance().getToast());
    }

    /**
     * Request body holding meetingId, plus userId only when it is non-null; callers add fields
     * such as state or operationId.
     */
    static JsonObject JsonObjectOf(String meetingId, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("meetingId", meetingId);
        if (userId != null) {
            o.addProperty("userId", userId);
        }
        return o;
    }
}
