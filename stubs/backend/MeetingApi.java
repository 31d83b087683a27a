// Stand-in for the meeting module's own server: meetings, participants, host and media flags, screen share and recordings, in memory; every endpoint name at the server root.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * POST JSON with the token of getTokenByUserId in "Authorization"; answers
 * {"code": "1", "msg", "data"}, code "0" when the server refuses (no right, limit), "3" when
 * an instant meeting is asked for while the caller is in one. Meeting states: 0 not started,
 * 1 ongoing, 2 cancelled, 3 ended (restartMeeting holds it again at once as a new meeting); participant status: 0 called, 1 in the meeting, 2 left.
 */
public class MeetingApi implements HttpHandler {

    static final String[] ENDPOINTS = {"getTokenByUserId", "getMeetingDetailsListByUserId", "getOwnInMeetingState",
            "meetingAppointment", "editMeetingByMeetingDetailsDto", "meetingImmediately", "startMeetingByMeetingId",
            "joinMeetingByMeetingId", "getAgoraToken", "getMeetingDetailsDtoByMeetingId", "getUserListOnLineByMeetingId",
            "getPersonnelDetailsByMeetingIdAndUserId", "getUserIdListByMeetingId", "signOutMeeting", "finishMeetingByMeetingId",
            "cancelMeetingByMeetingId", "restartMeeting", "switchRecordFlag", "startRecord", "closeRecord",
            "openOrCloseMicrophone", "openOrCloseVideo", "closeAllStaffMicrophone", "closeAllStaffCamera", "prohibitMicSet",
            "prohibitCameraSet", "applyShareScreenParameter", "openShareScreen", "closeShareScreen", "transferHostByMeetingId",
            "addPersonnelsToMeeting", "shareMeeting", "kickOutByMeetingId", "InvitationPersonnel", "InvitationAllPersonnel",
            "userConfirmStatus", "getRecordReplayList"};

    private static final Gson GSON = new Gson();
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** Refusal with the server's code and text. */
    static class Refused extends RuntimeException {
        final String code;
        final Object data;

        Refused(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Map<String, Object>> meetings = new LinkedHashMap<>();
    final Map<String, List<String>> records = new HashMap<>();
    private int nextId = 1;
    private int nextUid = 1000;

    /** Puts every meeting endpoint on the server. */
    public static MeetingApi register(HttpServer server) {
        MeetingApi api = new MeetingApi();
        for (String name : ENDPOINTS) {
            server.createContext("/" + name, api);
        }
        return api;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            JsonObject body = body(ex);
            Object data;
            synchronized (this) {
                if (name.equals("getTokenByUserId")) {
                    data = token(query(ex).get("id"));
                } else {
                    String user = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
                    if (user == null) {
                        throw new Refused("401", "token invalid", null);
                    }
                    data = call(name, user, body);
                }
            }
            answer.put("code", "1");
            answer.put("msg", "success");
            answer.put("data", data);
        } catch (Refused r) {
            answer.put("code", r.code);
            answer.put("msg", r.getMessage());
            answer.put("data", r.data);
        } catch (RuntimeException e) {
            answer.put("code", "0");
            answer.put("msg", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String token(String userId) {
        if (userId == null || userId.isEmpty()) {
            throw new Refused("0", "id is empty", null);
        }
        String token = "meeting-" + Integer.toHexString(userId.hashCode()) + "-" + tokens.size();
        tokens.put(token, userId);
        return token;
    }

    private Object call(String name, String user, JsonObject b) {
        switch (name) {
            case "getMeetingDetailsListByUserId":
                return list(user, b.has("historyFlg") && b.get("historyFlg").getAsInt() == 1);
            case "getOwnInMeetingState": {
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> m : meetings.values()) {
                    Map<String, Object> p = person(m, user);
                    if (p != null && state(m) == 1 && (int) p.get("status") == 1) {
                        ids.add((String) m.get("id"));
                    }
                }
                return ids;
            }
            case "meetingAppointment":
                return host(save(user, b, null));
            case "editMeetingByMeetingDetailsDto":
                save(user, b, meeting(b));
                return null;
            case "meetingImmediately": {
                List<String> in = (List<String>) call("getOwnInMeetingState", user, b);
                if (!in.isEmpty()) {
                    throw new Refused("3", "already in a meeting", in);
                }
                Map<String, Object> m = save(user, b, null);
                m.put("meetingStartTime", now());
                m.put("meetingState", 1);
                m.put("actualStartTime", now());
                return host(m);
            }
            case "startMeetingByMeetingId": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                if (state(m) != 0) {
                    throw new Refused("0", "meeting is not waiting to start", null);
                }
                m.put("meetingState", 1);
                m.put("actualStartTime", now());
                person(m, user).put("status", 1);
                return null;
            }
            case "joinMeetingByMeetingId": {
                Map<String, Object> m = meeting(b);
                if (state(m) != 1) {
                    throw new Refused("0", "meeting is not ongoing", null);
                }
                Map<String, Object> p = person(m, user);
                if (p == null) {
                    p = addPerson(m, user, null);
                }
                p.put("status", 1);
                return m;
            }
            case "getAgoraToken": {
                Map<String, Object> p = mine(meeting(b), user);
                return "rtc-" + b.get("meetingId").getAsString() + "-" + p.get("uuid");
            }
            case "getMeetingDetailsDtoByMeetingId":
                return meeting(b);
            case "getUserListOnLineByMeetingId": {
                List<Map<String, Object>> online = new ArrayList<>();
                for (Map<String, Object> p : people(meeting(b))) {
                    if ((int) p.get("status") == 1) {
                        online.add(p);
                    }
                }
                return online;
            }
            case "getPersonnelDetailsByMeetingIdAndUserId":
                return mine(meeting(b), b.get("userId").getAsString());
            case "getUserIdListByMeetingId": {
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> p : people(meeting(b))) {
                    ids.add((String) p.get("userId"));
                }
                return ids;
            }
            case "signOutMeeting": {
                Map<String, Object> m = meeting(b);
                Map<String, Object> p = mine(m, user);
                p.put("status", 2);
                if (String.valueOf(p.get("uuid")).equals(m.get("shareScreenOwner"))) {
                    m.put("shareScreenUuid", null);
                }
                return null;
            }
            case "finishMeetingByMeetingId": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                m.put("meetingState", 3);
                m.put("actualEndTime", now());
                m.put("shareScreenUuid", null);
                for (Map<String, Object> p : people(m)) {
                    if ((int) p.get("status") == 1) {
                        p.put("status", 2);
                    }
                }
                return null;
            }
            case "cancelMeetingByMeetingId": {
                Map<String, Object> m = meeting(b);
                initiatorOnly(m, user);
                if (state(m) != 0) {
                    throw new Refused("0", "only a meeting not started can be cancelled", null);
                }
                m.put("meetingState", 2);
                return null;
            }
            case "restartMeeting": {
                // an ended meeting is held again as a new meeting with the same setup
                Map<String, Object> m = meeting(b);
                initiatorOnly(m, user);
                if (state(m) != 3) {
                    throw new Refused("0", "only an ended meeting can be held again", null);
                }
                JsonObject copy = GSON.toJsonTree(m).getAsJsonObject();
                copy.addProperty("meetingStartTime", now());
                Map<String, Object> again = save(user, copy, null);
                again.put("meetingState", 1);
                again.put("actualStartTime", now());
                return host(again);
            }
            case "switchRecordFlag": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                m.put("recordFlg", b.get("recordFlg").getAsInt());
                return null;
            }
            case "startRecord": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                m.put("recording", true);
                return null;
            }
            case "closeRecord": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                if (Boolean.TRUE.equals(m.remove("recording"))) {
                    List<String> list = records.computeIfAbsent((String) m.get("id"), k -> new ArrayList<>());
                    list.add("record/" + m.get("id") + "/" + (list.size() + 1) + ".mp4");
                    m.put("recordReplayFlg", 1);
                }
                return null;
            }
            case "openOrCloseMicrophone":
                return media(meeting(b), user, b, "microphoneFlg", "prohibitMicFlg");
            case "openOrCloseVideo":
                return media(meeting(b), user, b, "videoFlg", "prohibitVideoFlg");
            case "closeAllStaffMicrophone":
            case "closeAllStaffCamera": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                String flag = name.equals("closeAllStaffMicrophone") ? "microphoneFlg" : "videoFlg";
                for (Map<String, Object> p : people(m)) {
                    if ((int) p.get("hostFlg") != 1) {
                        p.put(flag, 1);
                    }
                }
                return null;
            }
            case "prohibitMicSet":
            case "prohibitCameraSet": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                m.put(name.equals("prohibitMicSet") ? "prohibitMicFlg" : "prohibitVideoFlg", b.get("state").getAsInt());
                return null;
            }
            case "applyShareScreenParameter": {
                Map<String, Object> m = meeting(b);
                mine(m, user);
                if (m.get("shareScreenUuid") != null) {
                    throw new Refused("0", "someone is sharing the screen", null);
                }
                String uuid = String.valueOf(nextUid++);
                return map("uuid", uuid, "token", "rtc-" + m.get("id") + "-" + uuid);
            }
            case "openShareScreen": {
                Map<String, Object> m = meeting(b);
                Map<String, Object> p = mine(m, user);
                m.put("shareScreenUuid", b.get("uuid").getAsString());
                m.put("shareScreenOwner", String.valueOf(p.get("uuid")));
                p.put("shareScreenFlg", 1);
                return null;
            }
            case "closeShareScreen": {
                Map<String, Object> m = meeting(b);
                m.put("shareScreenUuid", null);
                m.remove("shareScreenOwner");
                for (Map<String, Object> p : people(m)) {
                    p.put("shareScreenFlg", 0);
                }
                return null;
            }
            case "transferHostByMeetingId": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                Map<String, Object> to = mine(m, b.get("transferId").getAsString());
                person(m, user).put("hostFlg", 0);
                to.put("hostFlg", 1);
                return null;
            }
            case "addPersonnelsToMeeting":
            case "shareMeeting": {
                Map<String, Object> m = meeting(b);
                mine(m, user);
                for (String id : strings(b, "addUserList")) {
                    if (person(m, id) == null) {
                        addPerson(m, id, null);
                    }
                }
                return null;
            }
            case "kickOutByMeetingId": {
                Map<String, Object> m = meeting(b);
                hostOnly(m, user);
                people(m).removeIf(p -> strings(b, "userIdList").contains(p.get("userId")) && (int) p.get("hostFlg") != 1);
                return null;
            }
            case "InvitationPersonnel":
            case "InvitationAllPersonnel": {
                Map<String, Object> m = meeting(b);
                mine(m, user);
                List<String> ids = strings(b, "userIdList");
                for (Map<String, Object> p : people(m)) {
                    boolean asked = name.equals("InvitationAllPersonnel") || ids.contains(p.get("userId"));
                    if (asked && (int) p.get("status") != 1) {
                        p.put("status", 0);
                    }
                }
                return null;
            }
            case "userConfirmStatus":
                mine(meeting(b), user).put("userConfirmStatus", b.get("confirmStatus").getAsInt());
                return null;
            case "getRecordReplayList":
                return new ArrayList<>(records.getOrDefault(b.get("meetingId").getAsString(), new ArrayList<>()));
            default:
                throw new Refused("404", "no such endpoint: " + name, null);
        }
    }

    /** Upcoming meetings grouped by start day, with history also the ended and cancelled ones. */
    private Map<String, Object> list(String user, boolean history) {
        TreeMap<String, List<Map<String, Object>>> days = new TreeMap<>();
        List<Map<String, Object>> old = new ArrayList<>();
        for (Map<String, Object> m : meetings.values()) {
            if (person(m, user) == null) {
                continue;
            }
            if (state(m) == 2 || state(m) == 3) {
                old.add(0, m);
            } else {
                String day = String.valueOf(m.get("meetingStartTime")).substring(0, 10);
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(m);
            }
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet()) {
            groups.add(map("meetingSTime", e.getKey(), "meetingDetailsDtoList", e.getValue()));
        }
        return history ? map("newList", groups, "history", old) : map("newList", groups);
    }

    /** Creates (m null, caller as host and initiator) or edits a meeting from MeetingBean fields. */
    private Map<String, Object> save(String user, JsonObject b, Map<String, Object> m) {
        if (m == null) {
            m = new LinkedHashMap<>();
            m.put("id", "m" + (nextId++));
            m.put("meetingState", 0);
            m.put("initiatorId", user);
            m.put("personnelDetailsDtoList", new ArrayList<Map<String, Object>>());
            m.put("recordFlg", 0);
            m.put("recordReplayFlg", 0);
            m.put("prohibitMicFlg", 0);
            m.put("prohibitVideoFlg", 0);
            m.put("meetingDuration", 60);
            Map<String, Object> host = addPerson(m, user, str(b, "initiatorName"));
            host.put("hostFlg", 1);
            host.put("initiatorFlg", 1);
            host.put("userConfirmStatus", 1);
            host.put("microphoneFlg", 0);
            host.put("videoFlg", 0);
            meetings.put((String) m.get("id"), m);
        } else {
            initiatorOnly(m, user);
        }
        for (String f : new String[]{"meetingName", "remarks", "meetingStartTime", "initiatorName"}) {
            if (str(b, f) != null) m.put(f, str(b, f));
        }
        for (String f : new String[]{"meetingType", "meetingDuration", "meetingRemindFlg", "meetingRemind", "recordFlg"}) {
            if (b.has(f) && !b.get(f).isJsonNull()) m.put(f, b.get(f).getAsInt());
        }
        if (b.has("personnelDetailsDtoList") && b.get("personnelDetailsDtoList").isJsonArray()) {
            List<String> wanted = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("personnelDetailsDtoList")) {
                String id = str(e.getAsJsonObject(), "userId");
                wanted.add(id);
                if (person(m, id) == null) {
                    addPerson(m, id, str(e.getAsJsonObject(), "userName"));
                }
            }
            people(m).removeIf(p -> (int) p.get("initiatorFlg") != 1 && !wanted.contains(p.get("userId")));
        }
        return m;
    }

    private Map<String, Object> addPerson(Map<String, Object> m, String userId, String name) {
        Map<String, Object> p = map("userId", userId, "meetingId", m.get("id"), "userName", name, "hostFlg", 0,
                "initiatorFlg", 0, "userConfirmStatus", 0, "microphoneFlg", 1, "videoFlg", 1, "status", 0,
                "uuid", String.valueOf(nextUid++), "shareScreenFlg", 0);
        people(m).add(p);
        return p;
    }

    /** Own mic/camera (refused while the host forbids opening it) or, for the host, anyone's. */
    private Object media(Map<String, Object> m, String user, JsonObject b, String flag, String prohibit) {
        String target = b.get("operationId").getAsString();
        int state = b.get("state").getAsInt();
        boolean host = (int) mine(m, user).get("hostFlg") == 1;
        if (!host && !target.equals(user)) {
            throw new Refused("0", "only the host controls others", null);
        }
        if (!host && state == 0 && (int) m.get(prohibit) == 1) {
            throw new Refused("0", "the host forbids opening it", null);
        }
        mine(m, target).put(flag, state);
        return null;
    }

    private Map<String, Object> host(Map<String, Object> m) {
        for (Map<String, Object> p : people(m)) {
            if ((int) p.get("hostFlg") == 1) {
                return p;
            }
        }
        return null;
    }

    private void hostOnly(Map<String, Object> m, String user) {
        Map<String, Object> p = person(m, user);
        if (p == null || (int) p.get("hostFlg") != 1) {
            throw new Refused("0", "only the host may do this", null);
        }
    }

    private void initiatorOnly(Map<String, Object> m, String user) {
        if (!user.equals(m.get("initiatorId"))) {
            throw new Refused("0", "only the initiator may do this", null);
        }
    }

    private Map<String, Object> meeting(JsonObject b) {
        String id = str(b, "meetingId") != null ? str(b, "meetingId") : str(b, "id");
        Map<String, Object> m = id == null ? null : meetings.get(id);
        if (m == null) {
            throw new Refused("0", "no such meeting: " + id, null);
        }
        return m;
    }

    private static int state(Map<String, Object> m) {
        return (int) m.get("meetingState");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> people(Map<String, Object> m) {
        return (List<Map<String, Object>>) m.get("personnelDetailsDtoList");
    }

    private static Map<String, Object> person(Map<String, Object> m, String userId) {
        for (Map<String, Object> p : people(m)) {
            if (p.get("userId").equals(userId)) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> mine(Map<String, Object> m, String userId) {
        Map<String, Object> p = person(m, userId);
        if (p == null) {
            throw new Refused("0", userId + " is not in the meeting", null);
        }
        return p;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static String str(JsonObject b, String name) {
        JsonElement e = b.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> strings(JsonObject b, String name) {
        List<String> out = new ArrayList<>();
        if (b.has(name) && b.get(name).isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray(name)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(out);
        }
        String text = out.toString(StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
