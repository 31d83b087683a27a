/*
 * Gives each meeting test a fresh HTTP server with MeetingApi's handlers on a free loopback port
 * and points EasyHttp at it. RxJava's io work runs on the calling thread, so requests finish at
 * once and only their main-thread results wait for idle(). Helpers fetch tokens, store a signed-in
 * user, make raw JSON calls and create appointments. startServer must run before any of them,
 * since base is set there.
 */
package com.talnelin.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.util.MeetingManager;
import com.talnelin.meeting.util.RtcEngineManager;
import com.talnelin.meeting.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;

import backend.MeetingApi;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Meeting server on a free local port; a request runs at once and its answer waits on the main looper (idle()). */
public abstract class MeetingTestBase {

    protected HttpServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the real one is read back for base; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        MeetingApi.register(server);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        EasyHttp.setBaseUrl(base);
        // Replaces the io scheduler with trampoline, so subscribeOn(io) work runs inline on the
        // caller; RxJavaPlugins.reset in stopServer undoes it for the next test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        MeetingManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // The RTC engine singleton's toast and engine are torn down after each test so none of its
        // state carries into the next one.
        RtcEngineManager.getInstance().cancelToast();
        RtcEngineManager.getInstance().destoryRtcEngine();
        server.stop(0);
        RxJavaPlugins.reset();
    }

    /** Token of userId from the server. */
    protected String token(String userId) throws Exception {
        // The user id goes in the query string and the token is null, so call sends this as the
        // only plain GET.
        return call("getTokenByUserId?id=" + userId, null, null).get("data").getAsString();
    }

    /** Signs userId in as the module's entry does (preferences "meeting"). */
    protected String login(String userId) throws Exception {
        String token = token(userId);
        // Both values go into the preferences named meeting, which is where StartMeetingNowTest
        // reads the token and userId back.
        SPUtils.getInstance("meeting").put("userId", userId);
        SPUtils.getInstance("meeting").put("token", token);
        return token;
    }

    protected JsonObject call(String name, String token, Object body) throws Exception {
        Request.Builder b = new Request.Builder().url(base + name);
        // Without a token the request gets no body and OkHttp sends a GET; with one it becomes a
        // JSON POST. A null body is serialized by Gson as the text null.
        if (token != null) {
            b.header("Authorization", token);
            b.post(RequestBody.create(new Gson().toJson(body), MediaType.parse("application/json")));
        }
        // try-with-resources closes the response. A reply that is not a JSON object makes
        // getAsJsonObject throw IllegalStateException.
        try (okhttp3.Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** A meeting of the token's user with these participants; returns its id. */
    protected String appoint(String token, String name, int type, String start, String... userIds) throws Exception {
        // The meeting duration is fixed at 60, and the participants array starts empty so the loop
        // below can fill it with one object per given user id.
        JsonObject m = JsonParser.parseString("{\"meetingName\":\"" + name + "\",\"meetingType\":" + type
                + ",\"meetingStartTime\":\"" + start + "\",\"meetingDuration\":60,\"personnelDetailsDtoList\":[]}").getAsJsonObject();
        for (String id : userIds) {
            JsonObject p = new JsonObject();
            p.addProperty("userId", id);
            m.getAsJsonArray("personnelDetailsDtoList").add(p);
        }
        // Returns data.meetingId from the server's answer; a reply without data throws, which
        // fails the calling test.
        return call("meetingAppointment", token, m).getAsJsonObject("data").get("meetingId").getAsString();
    }

    protected static void idle() {
        // Runs every task on the main looper that is due at the current clock time; delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
