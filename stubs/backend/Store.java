// Stand-in for the app's servers: the in-memory data every route reads and writes.
package backend;

import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMRestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Users with passwords and session tokens, departments, groups (members, announcement, task,
 * talk), remarks, tools and tool tokens, messages, favorites, contact selections, schedules,
 * to-dos, file authorizations and meeting records. Starts with a few users, departments and tools.
 */
public class Store {
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Long, Map<String, Object>> departments = new LinkedHashMap<>();
    final Map<String, Long> userDept = new HashMap<>();
    final Map<String, Map<String, String>> remarks = new HashMap<>();
    final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> announces = new HashMap<>();
    final Map<Long, Set<String>> announceReads = new HashMap<>();
    final Map<String, Map<String, Object>> groupTasks = new HashMap<>();
    final Map<String, Map<String, Object>> talks = new HashMap<>();
    final List<Map<String, Object>> tools = new ArrayList<>();
    final Map<String, String[]> toolTokens = new HashMap<>();
    final Map<String, Integer> audioMinutes = new HashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final Map<String, List<Map<String, Object>>> favorites = new HashMap<>();
    final Map<String, Set<String>> selections = new HashMap<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    final Map<Integer, Map<String, Object>> schedules = new LinkedHashMap<>();
    /** Later occurrences of repeating schedules by their own id: the schedule's id and the day. */
    final Map<Integer, Map<String, Object>> occurrences = new HashMap<>();
    final Map<Integer, Map<String, Object>> backlogs = new LinkedHashMap<>();
    final Map<String, String> meetingTokens = new HashMap<>();
    /** Replays by meeting id; the meeting server's own list once BackendServer joins them. */
    Map<String, List<String>> records = new HashMap<>();
    /** The system accounts that send meeting, schedule and to-do notices, with what the app shows of them. */
    final List<Map<String, Object>> specialUsers = new ArrayList<>();
    /** Base URL of this server, for the tool pages it names. */
    String baseUrl = "http://127.0.0.1:8080/";
    long nextId = 1;

    public Store() {
        addDept(1, "总部", 0);
        addDept(2, "研发部", 1);
        addDept(3, "市场部", 1);
        addUser("u1001", "13800000001", "123456", "张三", 2, "工程师");
        addUser("u1002", "13800000002", "123456", "李四", 2, "测试");
        addUser("u1003", "13800000003", "123456", "王五", 3, "经理");
        specialUsers.add(m("id", "sys_meeting_order", "type", "meeting_order", "permission", "0x0", "nickName", "会议控制"));
        specialUsers.add(m("id", "sys_meeting_notification", "type", "meeting_notification", "permission", "0x1", "nickName", "会议通知"));
        specialUsers.add(m("id", "sys_schedule_notification", "type", "schedule_notification", "permission", "0x1", "nickName", "日程通知"));
        specialUsers.add(m("id", "sys_backlog_notification", "type", "backlog_notification", "permission", "0x1", "nickName", "待办通知"));
        for (Map<String, Object> u : specialUsers) {
            V2TIMRestApi.importAccount((String) u.get("id"), (String) u.get("nickName"), "");
        }
        addTool("办公", "code001", "会议", "");
        addTool("办公", "code002", "网盘", "");
        addTool("办公", "code008", "文档", "");
        addTool("办公", "code106", "日程", "");
        addTool("出行", "code003", "打车", "tool/taxi");
        addTool("出行", "code004", "酒店", "tool/hotel");
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    void addDept(long id, String name, long parentId) {
        departments.put(id, m("id", id, "name", name, "parentId", parentId));
    }

    public void addUser(String userId, String mobile, String password, String nickName, long deptId, String position) {
        Map<String, Object> dept = departments.get(deptId);
        Map<String, Object> root = departments.get(1L);
        List<String> deptNames = new ArrayList<>();
        deptNames.add((String) root.get("name"));
        if (deptId != 1L) {
            deptNames.add((String) dept.get("name"));
        }
        List<Map<String, Object>> depts = new ArrayList<>();
        depts.add(m("name", dept.get("name"), "position", position, "deptNames", deptNames));
        users.put(userId, m("userId", userId, "mobile", mobile, "nickName", nickName, "userIcon", "",
                "email", userId + "@example.com", "card", "", "city", "", "gender", "", "userSignature", "",
                "departName", dept.get("name"), "rootDeptId", "1", "rootDeptName", root.get("name"),
                "hasDepart", true, "depts", depts, "jobNo", userId.substring(1), "position", position));
        passwords.put(userId, password);
        userDept.put(userId, deptId);
        V2TIMRestApi.importAccount(userId, nickName, "");
    }

    void addTool(String category, String code, String name, String path) {
        Map<String, Object> cat = null;
        for (Map<String, Object> c : tools) {
            if (c.get("toolCategory").equals(category)) {
                cat = c;
            }
        }
        if (cat == null) {
            cat = m("toolCategory", category, "toolDataList", new ArrayList<Map<String, Object>>());
            tools.add(cat);
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> list = (List<Map<String, Object>>) cat.get("toolDataList");
        list.add(m("toolCode", code, "toolName", name, "toolUrl", path, "url", ""));
    }

    /** The user a session token belongs to, or null. */
    public synchronized String userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized String login(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public synchronized void logoutAll(String userId) {
        tokens.values().removeIf(userId::equals);
    }

    String userIdByMobile(String mobile) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("mobile").equals(mobile)) {
                return (String) u.get("userId");
            }
        }
        return null;
    }

    Map<String, Object> user(String userId) {
        Map<String, Object> u = users.get(userId);
        if (u == null) {
            throw new BackendServer.Refused(404, "no such user: " + userId);
        }
        return u;
    }

    /** The user as another user sees it: with the remark that user gave it. */
    Map<String, Object> userSeenBy(String userId, String viewer) {
        Map<String, Object> u = new LinkedHashMap<>(user(userId));
        Map<String, String> mine = remarks.get(viewer);
        u.put("remark", mine == null ? null : mine.get(userId));
        u.put("notNotify", false);
        return u;
    }

    String name(String userId) {
        Map<String, Object> u = users.get(userId);
        return u == null ? userId : (String) u.get("nickName");
    }

    /** Keeps the replay address of a recorded meeting. */
    public synchronized void addRecord(String meetingId, String url) {
        records.computeIfAbsent(meetingId, k -> new ArrayList<>()).add(url);
    }

    String gsonText(Object o) {
        return new com.google.gson.Gson().toJson(o);
    }

    Set<String> selection(String userId, Object index) {
        return selections.computeIfAbsent(userId + "/" + index, k -> new LinkedHashSet<>());
    }

    /** Users of a department and of all departments under it. */
    List<String> usersUnder(long deptId) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : userDept.entrySet()) {
            long d = e.getValue();
            while (d != 0 && d != deptId) {
                d = ((Number) departments.get(d).get("parentId")).longValue();
            }
            if (d == deptId) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** A group made here, or one the app made in the IM service alone, which is looked up there and kept. */
    Map<String, Object> group(String groupId) {
        Map<String, Object> g = groups.get(groupId);
        V2TIMGroupInfo im = g == null ? V2TIMRestApi.getGroupInfo(groupId) : null;
        if (im != null) {
            g = m("groupId", groupId, "name", im.getGroupName(), "type", im.getGroupType(), "owner", im.getOwner(),
                    "faceUrl", im.getFaceUrl() == null ? "" : im.getFaceUrl(), "members", V2TIMRestApi.getGroupMembers(groupId));
            groups.put(groupId, g);
        }
        if (g == null) {
            throw new BackendServer.Refused(404, "no such group: " + groupId);
        }
        return g;
    }

    /** A group made here and in the IM service (which names it), with its owner first. */
    Map<String, Object> createGroup(String owner, String name, String type, List<String> members) {
        List<String> all = new ArrayList<>();
        all.add(owner);
        for (String u : members) {
            if (!all.contains(u)) {
                all.add(u);
            }
        }
        String groupId = V2TIMRestApi.createGroup(owner, name, type, all);
        Map<String, Object> g = m("groupId", groupId, "name", name, "type", type, "owner", owner, "faceUrl", "", "members", all);
        groups.put(groupId, g);
        return g;
    }

    /** Adds members to a group here and in the IM service. */
    void addMembers(String groupId, List<String> users) {
        @SuppressWarnings("unchecked")
        List<String> list = (List<String>) group(groupId).get("members");
        for (String u : users) {
            if (!list.contains(u)) {
                list.add(u);
            }
        }
        V2TIMRestApi.addGroupMembers(groupId, users);
    }
}
