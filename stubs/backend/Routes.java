// Stand-in for the app's servers: what each path the app calls does with the store.
package backend;

import static backend.Store.m;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMRestApi;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMVideoElem;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The routes: the open API paths of the legacy client (user/, tool/, newgroup/, talking/, apply/,
 * api/), the Retrofit services (im, user, department, newgroup, favorite, schedule, backlog,
 * talking, feedback, tool) and the disk host (yzAliPds, yzmeeting).
 */
final class Routes {
    private static final List<String> REPEAT = Arrays.asList("不重复", "每个工作日重复", "每天重复", "每周重复", "每月重复");
    private static final List<String> REMIND = Arrays.asList("无提醒", "截止5分钟前", "截止15分钟前", "截止1小时前", "截止1天前");
    private static final Random RANDOM = new Random();

    private Routes() {
    }

    static void register(BackendServer s, Store st) {
        users(s, st);
        groups(s, st);
        tools(s, st);
        im(s, st);
        schedules(s, st);
        backlogs(s, st);
        disk(s, st);
    }

    static BackendServer.Refused refuse(String msg) {
        return new BackendServer.Refused(400, msg);
    }

    // ---- users, remarks, departments and contact selection ----

    private static void users(BackendServer s, Store st) {
        s.openRoute("/user/login", c -> {
            String userId = st.userIdByMobile(c.str("mobile"));
            if (userId == null || !st.passwords.get(userId).equals(c.str("password"))) {
                throw new BackendServer.Refused(401, "手机号或密码错误");
            }
            Map<String, Object> u = new LinkedHashMap<>(st.user(userId));
            u.put("token", st.login(userId));
            u.put("userSig", UUID.randomUUID().toString());
            u.put("specialUsers", st.specialUsers);
            return u;
        });
        s.openRoute("/user/sendSms", c -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(c.str("mobile"), code);
            System.out.println("sms code for " + c.str("mobile") + ": " + code);
            return null;
        });
        s.openRoute("/user/register", c -> {
            checkSms(st, c);
            if (st.userIdByMobile(c.str("mobile")) != null) {
                throw refuse("mobile already registered");
            }
            String userId = st.newId("u");
            st.addUser(userId, c.str("mobile"), c.str("password"),
                    c.str("nickName") == null ? c.str("mobile") : c.str("nickName"), 1, "");
            Map<String, Object> u = new LinkedHashMap<>(st.user(userId));
            u.put("token", st.login(userId));
            return u;
        });
        s.openRoute("/user/resetPwd", c -> {
            checkSms(st, c);
            String userId = st.userIdByMobile(c.str("mobile"));
            if (userId == null) {
                throw refuse("no such mobile");
            }
            st.passwords.put(userId, c.str("password"));
            st.logoutAll(userId);
            return null;
        });
        s.route("/user/updatePwd", c -> {
            st.passwords.put(c.userId, c.str("password"));
            return null;
        });
        s.route("/user/update", c -> {
            Map<String, Object> u = st.user(c.userId);
            for (String key : new String[]{"nickName", "userIcon", "email", "city", "gender", "userSignature"}) {
                if (c.str(key) != null) {
                    u.put(key, c.str(key));
                }
            }
            V2TIMRestApi.importAccount(c.userId, (String) u.get("nickName"), (String) u.get("userIcon"));
            return null;
        });
        s.route("/user/getUserByUserId", c -> st.userSeenBy(c.str("userId"), c.userId));
        s.route("/user/getUserByMobile", c -> {
            String userId = st.userIdByMobile(c.str("mobile"));
            if (userId == null) {
                throw refuse("no such mobile");
            }
            return st.userSeenBy(userId, c.userId);
        });
        s.route("/user/getUserByParam", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String userId : st.users.keySet()) {
                Map<String, Object> u = st.users.get(userId);
                if (String.valueOf(u.get("nickName")).contains(c.str("param")) || u.get("mobile").equals(c.str("param"))) {
                    out.add(st.userSeenBy(userId, c.userId));
                }
            }
            return out;
        });
        s.route("/user/getUserInfoByBatch", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String userId : c.strings("userIds")) {
                Map<String, Object> u = st.users.get(userId);
                if (u != null) {
                    out.add(m("id", userId, "userId", userId, "position", u.get("position"), "card", u.get("card")));
                }
            }
            return out;
        });
        s.route("/user/searchInContactList", c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            String keyword = c.str("keyword") == null ? "" : c.str("keyword");
            for (String userId : st.users.keySet()) {
                Map<String, Object> u = st.users.get(userId);
                if (String.valueOf(u.get("nickName")).contains(keyword) || String.valueOf(u.get("mobile")).contains(keyword)) {
                    found.add(deptUser(st, userId));
                }
            }
            return m("users", found);
        });
        s.route("/user/loginByScanCode", c -> {
            if (c.str("code") == null || c.str("code").isEmpty()) {
                throw refuse("no code");
            }
            st.tokens.put("pc-" + c.str("code"), c.userId);
            return null;
        });
        s.route("/user/pcLogoutInMobile", c -> {
            st.tokens.entrySet().removeIf(e -> e.getKey().startsWith("pc-") && e.getValue().equals(c.userId));
            return null;
        });
        s.route("/user/setRemark", c -> {
            String to = c.str("toUserId");
            st.user(to);
            st.remarks.computeIfAbsent(c.userId, k -> new HashMap<>()).put(to, c.str("remark"));
            return true;
        });
        s.route("/user/deleteRemark", c -> {
            Map<String, String> mine = st.remarks.get(c.userId);
            return mine != null && mine.remove(c.str("toUserId")) != null;
        });
        s.route("/user/getRemarkList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, String> mine = st.remarks.getOrDefault(c.userId, Collections.emptyMap());
            for (String to : mine.keySet()) {
                out.add(st.userSeenBy(to, c.userId));
            }
            return out;
        });
        s.route("/user/updateMobile", c -> {
            checkSms(st, c);
            if (st.userIdByMobile(c.str("mobile")) != null) {
                throw refuse("mobile already registered");
            }
            st.user(c.userId).put("mobile", c.str("mobile"));
            return null;
        });
        s.route("/user/getUserListByMobiles", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String mobile : c.strings("mobiles")) {
                String userId = st.userIdByMobile(mobile);
                if (userId != null) {
                    out.add(st.userSeenBy(userId, c.userId));
                }
            }
            return out;
        });
        s.route("/user/getFriendByMobile", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String userId = st.userIdByMobile(c.str("param"));
            if (userId != null) {
                Map<String, Object> u = st.user(userId);
                out.add(m("To_Account", userId, "mobile", u.get("mobile"),
                        "SnsProfileItem", Collections.singletonList(m("Tag", "Tag_Profile_IM_Nick", "Value", u.get("nickName")))));
            }
            return out;
        });
        s.route("/user/inviteUser", c -> {
            if (st.userIdByMobile(c.str("mobile")) != null) {
                throw refuse("already a user");
            }
            st.smsCodes.put("invite-" + c.str("mobile"), c.userId);
            return null;
        });
        s.route("/api/sysUser", c -> st.userSeenBy(c.str("userId"), c.userId));
        s.route("/department/list", c -> {
            long deptId = c.str("departmentId") == null ? 1L : Long.parseLong(c.str("departmentId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : st.departments.values()) {
                if (((Number) d.get("parentId")).longValue() == deptId) {
                    out.add(m("userId", String.valueOf(d.get("id")), "nickName", d.get("name"), "userIcon", "", "deptFlag", 1));
                }
            }
            for (Map.Entry<String, Long> e : st.userDept.entrySet()) {
                if (e.getValue() == deptId) {
                    out.add(deptUser(st, e.getKey()));
                }
            }
            return m("users", out);
        });
        s.route("/department/select", c -> {
            Set<String> selected = st.selection(c.userId, c.integer("index"));
            if (selected.isEmpty()) {
                selected.addAll(c.strings("existUserIds"));
            }
            JsonObject user = obj(c.body, "user");
            JsonObject dept = obj(c.body, "department");
            JsonObject group = obj(c.body, "groupSelect");
            if (user != null) {
                apply(selected, Collections.singletonList(user.get("userId").getAsString()), flag(user));
            }
            if (dept != null) {
                apply(selected, st.usersUnder(dept.get("departmentId").getAsLong()), flag(dept));
            }
            if (group != null) {
                // a ticked group (the forward picker's target) stays a group, answered as a group row
                String groupId = (String) st.group(group.get("groupId").getAsString()).get("groupId");
                apply(selected, Collections.singletonList(groupId), flag(group));
            }
            return m("groupId", c.str("groupId"), "selectedUsers", deptUsers(st, selected));
        });
        s.route("/department/clearSelectCache", c -> {
            st.selection(c.userId, c.integer("index")).clear();
            return null;
        });
        s.route("/department/getAllSelectUsers", c -> deptUsers(st, st.selection(c.userId, c.integer("index"))));
    }

    private static void checkSms(Store st, BackendServer.Call c) {
        String code = st.smsCodes.remove(c.str("mobile"));
        if (code == null || !code.equals(c.str("code"))) {
            throw refuse("wrong sms code");
        }
    }

    private static JsonObject obj(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static boolean flag(JsonObject select) {
        JsonElement e = select.get("selectFlag");
        return e != null && !e.isJsonNull() && e.getAsInt() == 1;
    }

    private static void apply(Set<String> selected, List<String> users, boolean select) {
        if (select) {
            selected.addAll(users);
        } else {
            selected.removeAll(users);
        }
    }

    private static Map<String, Object> deptUser(Store st, String userId) {
        Map<String, Object> u = st.user(userId);
        return m("userId", userId, "nickName", u.get("nickName"), "userIcon", u.get("userIcon"), "jobNo", u.get("jobNo"), "groupFlag", 0);
    }

    private static List<Map<String, Object>> deptUsers(Store st, Iterable<String> userIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String userId : userIds) {
            Map<String, Object> g = st.groups.get(userId);
            out.add(g == null ? deptUser(st, userId) : m("userId", userId, "nickName", g.get("name"), "userIcon", g.get("faceUrl"), "groupFlag", 1));
        }
        return out;
    }

    // ---- groups: members, announcement, task, talk ----

    @SuppressWarnings("unchecked")
    private static List<String> members(Store st, String groupId) {
        return (List<String>) st.group(groupId).get("members");
    }

    private static void checkMember(Store st, String groupId, String userId) {
        if (!members(st, groupId).contains(userId)) {
            throw new BackendServer.Refused(403, "not a member of " + groupId);
        }
    }

    private static void groups(BackendServer s, Store st) {
        s.route("/newgroup/createGroupForB", c -> {
            // the members picked in the department picker (index 1, group chat) join the given ones
            Set<String> picked = st.selection(c.userId, 1);
            List<String> memberIds = new ArrayList<>(c.strings("memberList"));
            memberIds.addAll(picked);
            picked.clear();
            Map<String, Object> g = st.createGroup(c.userId, c.str("name"), c.str("type"), memberIds);
            return m("GroupId", g.get("groupId"));
        });
        s.route("/newgroup/createGroup", c -> {
            List<String> memberIds = new ArrayList<>();
            JsonElement list = c.body.get("MemberList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    memberIds.add(e.getAsJsonObject().get("Member_Account").getAsString());
                }
            }
            String owner = c.str("Owner_Account") == null ? c.userId : c.str("Owner_Account");
            Map<String, Object> g = st.createGroup(owner, c.str("Name"), c.str("Type"), memberIds);
            return m("GroupId", g.get("groupId"));
        });
        s.route("/newgroup/addGroupUser", c -> {
            checkMember(st, c.str("groupId"), c.userId);
            for (String u : c.strings("members")) {
                st.user(u);
            }
            st.addMembers(c.str("groupId"), c.strings("members"));
            return null;
        });
        s.route("/newgroup/deleteGroupUser", c -> {
            Map<String, Object> g = st.group(c.str("GroupId"));
            if (!c.userId.equals(g.get("owner"))) {
                throw new BackendServer.Refused(403, "only the owner removes members");
            }
            members(st, c.str("GroupId")).removeAll(c.strings("MemberToDel_Account"));
            return c.str("GroupId");
        });
        s.route("/newgroup/destroyGroup", c -> {
            Map<String, Object> g = st.group(c.str("GroupId"));
            if (!c.userId.equals(g.get("owner"))) {
                throw new BackendServer.Refused(403, "only the owner destroys the group");
            }
            st.groups.remove(c.str("GroupId"));
            return null;
        });
        s.route("/newgroup/updateGroupMaster", c -> {
            Map<String, Object> g = st.group(c.str("GroupId"));
            if (!c.userId.equals(g.get("owner"))) {
                throw new BackendServer.Refused(403, "only the owner hands the group on");
            }
            checkMember(st, c.str("GroupId"), c.str("NewOwner_Account"));
            g.put("owner", c.str("NewOwner_Account"));
            return m("GroupId", g.get("groupId"));
        });
        s.route("/newgroup/checkUserInGroup", c -> {
            Map<String, Object> g = st.group(c.str("groupId"));
            List<String> list = members(st, c.str("groupId"));
            String role = c.userId.equals(g.get("owner")) ? "Owner" : list.contains(c.userId) ? "Member" : "NotMember";
            return m("role", role, "name", g.get("name"), "faceUrl", g.get("faceUrl"), "memberNum", list.size());
        });
        s.route("/newgroup/modifyAnnounce", c -> {
            checkMember(st, c.str("groupId"), c.userId);
            long id = st.nextId++;
            Map<String, Object> a = m("id", id, "content", c.str("content"), "msgSeq", c.str("msgSeq"));
            st.announces.put(c.str("groupId"), a);
            st.announceReads.computeIfAbsent(id, k -> new java.util.HashSet<>()).add(c.userId);
            return a;
        });
        s.route("/newgroup/getAnnounce", c -> {
            checkMember(st, c.str("groupId"), c.userId);
            return st.announces.get(c.str("groupId"));
        });
        s.route("/newgroup/addAnnounceRead", c -> {
            Long id = Long.valueOf(c.str("announceId"));
            String groupId = null;
            for (Map.Entry<String, Map<String, Object>> e : st.announces.entrySet()) {
                if (id.equals(e.getValue().get("id"))) {
                    groupId = e.getKey();
                }
            }
            if (groupId == null) {
                throw new BackendServer.Refused(404, "no such announce: " + id);
            }
            checkMember(st, groupId, c.userId);
            return st.announceReads.computeIfAbsent(id, k -> new java.util.HashSet<>()).add(c.userId);
        });
        s.route("/newgroup/checkAnnounceRead", c -> {
            Set<String> read = st.announceReads.get(Long.valueOf(c.str("announceId")));
            return read != null && read.contains(c.userId);
        });
        s.route("/newgroup/getGroupInfo", c -> {
            checkMember(st, c.str("groupId"), c.userId);
            Map<String, Object> task = st.groupTasks.get(c.str("groupId"));
            if (task == null) {
                return m("groupTask", null);
            }
            @SuppressWarnings("unchecked")
            Set<String> done = (Set<String>) task.get("done");
            return m("groupTask", m("groupId", c.str("groupId"), "msgId", task.get("msgId"), "operationFlag", done.contains(c.userId) ? 1 : 0));
        });
        s.route("/newgroup/setGroupTask", c -> {
            checkMember(st, c.str("groupId"), c.userId);
            st.groupTasks.put(c.str("groupId"), m("msgId", c.str("msgId"), "creator", c.userId, "done", new java.util.HashSet<String>()));
            return null;
        });
        s.route("/newgroup/cancelGroupTask", c -> {
            Map<String, Object> task = currentTask(st, c);
            if (!c.userId.equals(task.get("creator"))) {
                throw new BackendServer.Refused(403, "only its creator cancels the task");
            }
            st.groupTasks.remove(c.str("groupId"));
            return null;
        });
        s.route("/newgroup/finishGroupTask", c -> {
            @SuppressWarnings("unchecked")
            Set<String> done = (Set<String>) currentTask(st, c).get("done");
            done.add(c.userId);
            return null;
        });
        s.route("/talking/startTalking", c -> {
            checkMember(st, c.str("groupId"), c.userId);
            if (st.talks.containsKey(c.str("groupId"))) {
                throw refuse("a talk is already running in " + c.str("groupId"));
            }
            List<String> users = new ArrayList<>();
            users.add(c.str("userId") == null ? c.userId : c.str("userId"));
            st.talks.put(c.str("groupId"), m("groupId", c.str("groupId"), "roomId", c.str("roomId"), "talkType", c.str("talkType"), "users", users));
            return c.str("roomId");
        });
        s.route("/talking/closeTalking", c -> {
            Map<String, Object> talk = st.talks.get(c.str("groupId"));
            if (talk == null || !String.valueOf(talk.get("roomId")).equals(c.str("roomId"))) {
                throw refuse("no such talk");
            }
            st.talks.remove(c.str("groupId"));
            return c.str("roomId");
        });
        s.route("/talking/syncMember", c -> {
            Map<String, Object> talk = st.talks.get(c.str("groupId"));
            if (talk == null || !String.valueOf(talk.get("roomId")).equals(c.str("roomId"))) {
                throw refuse("no such talk");
            }
            talk.put("users", c.strings("userList"));
            return c.str("roomId");
        });
        s.route("/talking/queryMember", c -> {
            Map<String, Object> talk = st.talks.get(c.str("groupId"));
            if (talk == null) {
                return null;
            }
            List<Map<String, Object>> infos = new ArrayList<>();
            @SuppressWarnings("unchecked")
            List<String> users = (List<String>) talk.get("users");
            for (String u : users) {
                Map<String, Object> user = st.users.get(u);
                infos.add(m("userId", u, "icon", user == null ? "" : user.get("userIcon")));
            }
            return m("groupId", talk.get("groupId"), "roomId", talk.get("roomId"), "talkType", talk.get("talkType"), "userInfoList", infos);
        });
    }

    private static Map<String, Object> currentTask(Store st, BackendServer.Call c) {
        checkMember(st, c.str("groupId"), c.userId);
        Map<String, Object> task = st.groupTasks.get(c.str("groupId"));
        if (task == null || !String.valueOf(task.get("msgId")).equals(c.str("msgId"))) {
            throw refuse("no such task");
        }
        return task;
    }

    // ---- tools, statistics, version, feedback ----

    private static void tools(BackendServer s, Store st) {
        s.route("/tool/getToolListByUserId", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> cat : st.tools) {
                List<Map<String, Object>> items = new ArrayList<>();
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) cat.get("toolDataList");
                for (Map<String, Object> tool : list) {
                    Map<String, Object> t = new LinkedHashMap<>(tool);
                    String path = (String) tool.get("toolUrl");
                    t.put("toolUrl", path.isEmpty() ? "" : st.baseUrl + path);
                    items.add(t);
                }
                out.add(m("toolCategory", cat.get("toolCategory"), "toolDataList", items));
            }
            return out;
        });
        BackendServer.Route toolToken = c -> {
            String token = UUID.randomUUID().toString();
            st.toolTokens.put(token, new String[]{c.userId, c.str("toolCode")});
            return token;
        };
        s.route("/tool/getToolToken", toolToken);
        s.route("/tool/getTencentMettingToken", toolToken);
        BackendServer.Route toolPage = c -> {
            String[] owner = st.toolTokens.get(c.str("token"));
            if (owner == null || !owner[0].equals(c.str("userId"))) {
                return new BackendServer.RawAnswer(m("authData", null, "url", null));
            }
            return new BackendServer.RawAnswer(m("authData", c.str("token"), "url", st.baseUrl + "tool/page/" + owner[1]));
        };
        s.openRoute("/tool/taxi", toolPage);
        s.openRoute("/tool/hotel", toolPage);
        s.route("/apply/addApplyStatics", c -> {
            st.audioMinutes.merge(c.userId, c.integer("audioMinutes"), Integer::sum);
            return null;
        });
        s.openRoute("/api/getVersion", c -> m("version", "1.0.0"));
        s.route("/im/addComplaint", c -> {
            st.complaints.add(m("from", c.userId, "body", c.body.toString()));
            return null;
        });
        s.route("/api/feedback", c -> {
            if (c.str("feedbackDesc") == null || c.str("feedbackDesc").isEmpty()) {
                throw refuse("empty feedback");
            }
            st.feedbacks.add(m("from", c.userId, "text", c.str("feedbackDesc")));
            return null;
        });
        s.route("/api/checkToolToken", c -> {
            String[] owner = st.toolTokens.get(c.str("toolToken"));
            if (owner == null) {
                throw refuse("unknown tool token");
            }
            return st.userSeenBy(owner[0], c.userId);
        });
        s.route("/api/getCityList", c -> Arrays.asList(m("cityCode", "010", "cityName", "北京"), m("cityCode", "021", "cityName", "上海")));
        s.route("/api/getStsToken", c -> m("accessKeyId", UUID.randomUUID().toString()));
        s.route("/api/sendCustomTextFormToMsg", c -> {
            st.user(c.str("toUserId"));
            return addMessage(st, c.userId, c.str("toUserId"), null, c.str("text"));
        });
        s.route("/api/sendCustomGroupTextMsg", c -> {
            checkMember(st, c.str("groupId"), c.userId);
            return addMessage(st, c.userId, null, c.str("groupId"), c.str("text"));
        });
        s.route("/newgroup/getTenantGroupList", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : st.groups.values()) {
                @SuppressWarnings("unchecked")
                List<String> list = (List<String>) g.get("members");
                if (list.contains(c.userId)) {
                    out.add(m("GroupId", g.get("groupId")));
                }
            }
            return out;
        });
        s.route("/tool/getAudio2Words", c -> m("msgId", c.str("msgId"), "result", ""));
    }

    // ---- messages and favorites ----

    private static boolean inConversation(Map<String, Object> msg, String conversationId, String userId) {
        if (conversationId.equals(msg.get("groupId"))) {
            return true;
        }
        return msg.get("groupId") == null
                && (conversationId.equals(msg.get("senderId")) && userId.equals(msg.get("receiverId"))
                || conversationId.equals(msg.get("receiverId")) && userId.equals(msg.get("senderId")));
    }

    private static void im(BackendServer s, Store st) {
        s.route("/im/getMessages", c -> {
            String conv = c.str("conversationId");
            long before = c.str("seq") == null || Long.parseLong(c.str("seq")) <= 0 ? Long.MAX_VALUE : Long.parseLong(c.str("seq"));
            int count = c.integer("count") == null || c.integer("count") <= 0 ? 20 : c.integer("count");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> msg : st.messages) {
                if (inConversation(msg, conv, c.userId) && ((Number) msg.get("seq")).longValue() < before) {
                    all.add(withUser(st, msg));
                }
            }
            all.sort(Comparator.comparingLong((Map<String, Object> x) -> ((Number) x.get("seq")).longValue()).reversed());
            boolean end = all.size() <= count;
            return m("messageList", all.subList(0, Math.min(count, all.size())), "end", end);
        });
        s.route("/im/deleteMessage", c -> st.messages.removeIf(msg -> msg.get("id").equals(c.str("msgId"))
                && inConversation(msg, c.str("conversationId"), c.userId)));
        s.route("/im/clearMessage", c -> {
            String conv = c.str("conversationId");
            int type = c.integer("clearType");
            if (type == 2) {
                checkMember(st, conv, c.userId);
            }
            return st.messages.removeIf(msg -> (type == 2) == (msg.get("groupId") != null) && inConversation(msg, conv, c.userId));
        });
        s.route("/favorite/addFavorites", c -> {
            List<Map<String, Object>> mine = st.favorites.computeIfAbsent(c.userId, k -> new ArrayList<>());
            for (String kind : new String[]{"groupMessages", "c2cMessages"}) {
                JsonElement list = c.body.get(kind);
                if (list == null || !list.isJsonArray()) {
                    continue;
                }
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject ref = e.getAsJsonObject();
                    boolean group = kind.equals("groupMessages");
                    String conv = ref.get("conversationId").getAsString();
                    if (group) {
                        checkMember(st, conv, c.userId);
                    }
                    Map<String, Object> msg = findMessage(st, conv, ref.get("seq").getAsLong(), c.userId);
                    if (msg == null) {
                        // a chat message: the IM service keeps it
                        msg = imMessage(V2TIMRestApi.findMessage(c.userId, conv, group, ref.get("seq").getAsLong()), c.userId, conv);
                    }
                    List<Map<String, Object>> msgs = new ArrayList<>();
                    msgs.add(withUser(st, msg));
                    Map<String, Object> groupInfo = group ? m("groupId", conv, "name", st.group(conv).get("name")) : null;
                    mine.add(0, m("favoriteId", st.newId("f"), "favoriteTime", System.currentTimeMillis(), "messages", msgs, "group", groupInfo));
                }
            }
            return null;
        });
        s.route("/favorite/deleteFavorite", c -> {
            List<Map<String, Object>> mine = st.favorites.getOrDefault(c.userId, new ArrayList<>());
            if (!mine.removeIf(f -> f.get("favoriteId").equals(c.str("favoriteId")))) {
                throw refuse("no such favorite");
            }
            return null;
        });
        s.route("/favorite/searchUserFavoriteList", c -> {
            List<Map<String, Object>> mine = st.favorites.getOrDefault(c.userId, new ArrayList<>());
            String text = c.str("searchContent");
            List<Map<String, Object>> matching = new ArrayList<>();
            for (Map<String, Object> f : mine) {
                if (text == null || text.isEmpty() || st.gsonText(f).contains(text)) {
                    matching.add(f);
                }
            }
            int from = 0;
            int to = matching.size();
            String cursor = c.str("favoriteId");
            if (cursor != null && !cursor.isEmpty()) {
                int at = -1;
                for (int i = 0; i < matching.size(); i++) {
                    if (matching.get(i).get("favoriteId").equals(cursor)) {
                        at = i;
                    }
                }
                if ("true".equals(c.str("newer"))) {
                    to = Math.max(at, 0);
                } else {
                    from = at + 1;
                }
            }
            int pageSize = c.integer("pageSize") == null || c.integer("pageSize") <= 0 ? 20 : c.integer("pageSize");
            boolean newer = "true".equals(c.str("newer"));
            int start = newer ? Math.max(from, to - pageSize) : from;
            int stop = newer ? to : Math.min(to, from + pageSize);
            List<Map<String, Object>> page = new ArrayList<>(matching.subList(start, Math.max(start, stop)));
            return m("favoriteItems", page, "total", matching.size(), "end", newer ? start == 0 : stop >= to);
        });
    }

    /** Keeps a text message; its seq follows the last one of its conversation. */
    private static String addMessage(Store st, String from, String to, String groupId, String text) {
        long seq = 1;
        for (Map<String, Object> msg : st.messages) {
            if (groupId != null ? groupId.equals(msg.get("groupId")) : inConversation(msg, to, from)) {
                seq = Math.max(seq, ((Number) msg.get("seq")).longValue() + 1);
            }
        }
        String id = st.newId("msg");
        List<Map<String, Object>> bodies = Collections.singletonList(m("type", "TIMTextElem", "content", m("text", text)));
        st.messages.add(m("id", id, "seq", seq, "timestamp", System.currentTimeMillis() / 1000, "senderId", from,
                "receiverId", to, "groupId", groupId, "status", 0, "messageBodies", bodies));
        return id;
    }

    private static Map<String, Object> findMessage(Store st, String conv, long seq, String userId) {
        for (Map<String, Object> msg : st.messages) {
            if (((Number) msg.get("seq")).longValue() == seq && inConversation(msg, conv, userId)) {
                return msg;
            }
        }
        return null;
    }

    /** An IM service message of viewer's conversation conv in this server's form, one body for its element. */
    private static Map<String, Object> imMessage(V2TIMMessage msg, String viewer, String conv) {
        if (msg == null) {
            throw new BackendServer.Refused(404, "no such message");
        }
        Map<String, Object> content = new LinkedHashMap<>();
        String type;
        switch (msg.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                type = "TIMTextElem";
                content.put("text", msg.getTextElem().getText());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                type = "TIMCustomElem";
                content.put("data", new String(msg.getCustomElem().getData(), java.nio.charset.StandardCharsets.UTF_8));
                content.put("desc", msg.getCustomElem().getDescription());
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                type = "TIMImageElem";
                List<Map<String, Object>> images = new ArrayList<>();
                for (V2TIMImageElem.V2TIMImage i : msg.getImageElem().getImageList()) {
                    // this server numbers them 1 original, 2 large, 3 thumbnail
                    images.add(m("type", new int[]{1, 3, 2}[i.getType()], "uuid", i.getUUID(), "url", i.getUrl(),
                            "width", i.getWidth(), "height", i.getHeight(), "size", i.getSize()));
                }
                content.put("imageList", images);
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                type = "TIMSoundElem";
                V2TIMSoundElem sound = msg.getSoundElem();
                content.putAll(m("uuid", sound.getUUID(), "url", V2TIMRestApi.mediaUrl(sound.getUUID()), "size", sound.getDataSize(),
                        "audioDuration", sound.getDuration()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                type = "TIMFileElem";
                V2TIMFileElem file = msg.getFileElem();
                content.putAll(m("uuid", file.getUUID(), "url", V2TIMRestApi.mediaUrl(file.getUUID()), "fileName", file.getFileName(),
                        "fileSize", file.getFileSize()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                type = "TIMVideoFileElem";
                V2TIMVideoElem video = msg.getVideoElem();
                content.putAll(m("videoUUID", video.getVideoUUID(), "videoUrl", V2TIMRestApi.mediaUrl(video.getVideoUUID()),
                        "videoSize", video.getVideoSize(), "videoDuration", video.getDuration(), "thumbUUID", video.getSnapshotUUID(),
                        "thumbUrl", V2TIMRestApi.mediaUrl(video.getSnapshotUUID()), "thumbSize", video.getSnapshotSize(),
                        "thumbWidth", video.getSnapshotWidth(), "thumbHeight", video.getSnapshotHeight()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
                type = "TIMLocationElem";
                content.putAll(m("desc", msg.getLocationElem().getDesc(), "longitude", msg.getLocationElem().getLongitude(),
                        "latitude", msg.getLocationElem().getLatitude()));
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_FACE:
                type = "TIMFaceElem";
                byte[] data = msg.getFaceElem().getData();
                content.putAll(m("index", msg.getFaceElem().getIndex(),
                        "data", data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8)));
                break;
            default:
                throw refuse("this message can't be kept");
        }
        String receiver = msg.getGroupID() != null ? null : viewer.equals(msg.getSender()) ? conv : viewer;
        return m("id", msg.getMsgID(), "seq", msg.getSeq(), "timestamp", msg.getTimestamp(), "senderId", msg.getSender(),
                "receiverId", receiver, "groupId", msg.getGroupID(), "status", 0,
                "messageBodies", Collections.singletonList(m("type", type, "content", content)));
    }

    private static Map<String, Object> withUser(Store st, Map<String, Object> msg) {
        Map<String, Object> out = new LinkedHashMap<>(msg);
        String sender = (String) msg.get("senderId");
        if (st.users.containsKey(sender)) {
            Map<String, Object> u = st.users.get(sender);
            out.put("user", m("userId", sender, "nickName", u.get("nickName"), "userIcon", u.get("userIcon"), "card", u.get("card")));
        }
        return out;
    }

    // ---- schedules ----

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static LocalDateTime time(Object text) {
        String t = String.valueOf(text).replace('T', ' ');
        if (t.length() == 16) {
            t += ":00";
        }
        return LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The schedule that an id names: its own id or the id of one of its occurrences. */
    private static Map<String, Object> schedule(Store st, Integer id) {
        Map<String, Object> occurrence = st.occurrences.get(id);
        Map<String, Object> sc = st.schedules.get(occurrence == null ? id : occurrence.get("scheduleId"));
        if (sc == null) {
            throw refuse("no such schedule: " + id);
        }
        return sc;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> participants(Map<String, Object> item) {
        return (List<Map<String, Object>>) item.get("participantList");
    }

    private static Map<String, Object> participant(Map<String, Object> item, String userId) {
        for (Map<String, Object> p : participants(item)) {
            if (p.get("userId").equals(userId)) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> mustTake(Map<String, Object> item, String userId) {
        Map<String, Object> p = participant(item, userId);
        if (p == null) {
            throw new BackendServer.Refused(403, "not a participant");
        }
        return p;
    }

    private static void addParticipants(Store st, Map<String, Object> item, List<String> userIds, int status) {
        for (String u : userIds) {
            st.user(u);
            if (participant(item, u) == null) {
                participants(item).add(m("id", (int) st.nextId++, "userId", u, "status", status));
            }
        }
    }

    private static List<String> participantIds(Map<String, Object> item, boolean withCreator) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : participants(item)) {
            if (withCreator || !p.get("userId").equals(item.get("userId"))) {
                out.add((String) p.get("userId"));
            }
        }
        return out;
    }

    private static String names(Store st, List<String> userIds, String sep) {
        List<String> out = new ArrayList<>();
        for (String u : userIds) {
            out.add(st.name(u));
        }
        return String.join(sep, out);
    }

    /** The day of the occurrence that an id names: a later occurrence's day, else the schedule's first day. */
    private static LocalDate dayOf(Store st, Integer id, Map<String, Object> sc) {
        Map<String, Object> occurrence = st.occurrences.get(id);
        return occurrence != null ? (LocalDate) occurrence.get("day") : time(sc.get("beginTime")).toLocalDate();
    }

    /**
     * The id of a schedule's occurrence on a day: the schedule's own id on its first day, an id of
     * its own on a later day (made the first time that day is listed).
     */
    private static int occurrenceId(Store st, Map<String, Object> sc, LocalDate day) {
        if (day.equals(time(sc.get("beginTime")).toLocalDate())) {
            return (Integer) sc.get("id");
        }
        for (Map.Entry<Integer, Map<String, Object>> e : st.occurrences.entrySet()) {
            if (e.getValue().get("scheduleId").equals(sc.get("id")) && e.getValue().get("day").equals(day)) {
                return e.getKey();
            }
        }
        int id = (int) st.nextId++;
        st.occurrences.put(id, m("scheduleId", sc.get("id"), "day", day));
        return id;
    }

    /** A time of the schedule (beginTime, endTime) for its occurrence that begins on day. */
    private static String at(Map<String, Object> sc, String key, LocalDate day) {
        long days = time(sc.get(key)).toLocalDate().toEpochDay() - time(sc.get("beginTime")).toLocalDate().toEpochDay();
        return day.plusDays(days).format(DAY) + String.valueOf(sc.get(key)).substring(10);
    }

    /** The days whose occurrence of a repeating schedule its creator deleted on its own. */
    @SuppressWarnings("unchecked")
    private static Set<LocalDate> deletedDays(Map<String, Object> sc) {
        return (Set<LocalDate>) sc.computeIfAbsent("deletedDays", k -> new java.util.HashSet<LocalDate>());
    }

    /** Whether a schedule takes place on a day, by its repeat rule and the occurrences deleted. */
    static boolean occursOn(Map<String, Object> sc, LocalDate day) {
        LocalDate begin = time(sc.get("beginTime")).toLocalDate();
        LocalDate end = time(sc.get("endTime")).toLocalDate();
        if (day.isBefore(begin) || deletedDays(sc).contains(day)) {
            return false;
        }
        int repeat = sc.get("repeat") == null ? 0 : ((Number) sc.get("repeat")).intValue();
        switch (repeat) {
            case 1:
                return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY;
            case 2:
                return true;
            case 3:
                return day.getDayOfWeek() == begin.getDayOfWeek();
            case 4:
                return day.getDayOfMonth() == begin.getDayOfMonth();
            default:
                return !day.isAfter(end);
        }
    }

    private static boolean visible(Map<String, Object> item, String userId) {
        Map<String, Object> p = participant(item, userId);
        return p != null && ((Number) p.get("status")).intValue() != 3;
    }

    private static Map<String, Object> scheduleRow(Store st, Map<String, Object> sc, LocalDate day, String userId, boolean overlap) {
        int repeat = sc.get("repeat") == null ? 0 : ((Number) sc.get("repeat")).intValue();
        return m("id", occurrenceId(st, sc, day), "title", sc.get("title"), "beginTime", at(sc, "beginTime", day),
                "endTime", at(sc, "endTime", day), "overlapFlag", overlap, "creatorFlag", userId.equals(sc.get("userId")), "repeatFlag", repeat != 0);
    }

    private static void fillSchedule(Map<String, Object> sc, BackendServer.Call c) {
        for (String key : new String[]{"title", "beginTime", "endTime", "address", "remark"}) {
            sc.put(key, c.str(key));
        }
        for (String key : new String[]{"audioMeetingId", "remindTime", "repeat", "onlyFlag"}) {
            sc.put(key, c.integer(key));
        }
        if (sc.get("title") == null || sc.get("beginTime") == null || sc.get("endTime") == null) {
            throw refuse("title, beginTime and endTime are needed");
        }
        if (time(sc.get("endTime")).isBefore(time(sc.get("beginTime")))) {
            throw refuse("the schedule ends before it begins");
        }
    }

    private static void schedules(BackendServer s, Store st) {
        s.route("/schedule/add", c -> {
            Map<String, Object> sc = m("id", (int) st.nextId++, "userId", c.userId, "participantList", new ArrayList<>());
            fillSchedule(sc, c);
            addParticipants(st, sc, Collections.singletonList(c.userId), 0);
            addParticipants(st, sc, c.strings("participant"), 2);
            st.schedules.put((Integer) sc.get("id"), sc);
            return true;
        });
        s.route("/schedule/modify", c -> {
            Map<String, Object> sc = schedule(st, c.integer("id"));
            if (!c.userId.equals(sc.get("userId"))) {
                throw new BackendServer.Refused(403, "only the creator edits the schedule");
            }
            LocalDate first = time(sc.get("beginTime")).toLocalDate();
            boolean laterDay = !dayOf(st, c.integer("id"), sc).equals(first);
            fillSchedule(sc, c);
            if (laterDay) {
                // the times sent were a later occurrence's: the schedule keeps its first day
                sc.put("endTime", at(sc, "endTime", first));
                sc.put("beginTime", at(sc, "beginTime", first));
            }
            List<String> wanted = c.strings("participant");
            participants(sc).removeIf(p -> !p.get("userId").equals(c.userId) && !wanted.contains(p.get("userId")));
            addParticipants(st, sc, wanted, 2);
            return true;
        });
        s.route("/schedule/list", c -> {
            LocalDate day = LocalDate.parse(c.str("date"), DAY);
            List<Map<String, Object>> today = new ArrayList<>();
            for (Map<String, Object> sc : st.schedules.values()) {
                if (visible(sc, c.userId) && occursOn(sc, day)) {
                    today.add(sc);
                }
            }
            today.sort(Comparator.comparing(x -> time(x.get("beginTime")).toLocalTime()));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> sc : today) {
                boolean overlap = false;
                for (Map<String, Object> other : today) {
                    overlap |= other != sc
                            && time(other.get("beginTime")).toLocalTime().isBefore(time(sc.get("endTime")).toLocalTime())
                            && time(sc.get("beginTime")).toLocalTime().isBefore(time(other.get("endTime")).toLocalTime());
                }
                out.add(scheduleRow(st, sc, day, c.userId, overlap));
            }
            return out;
        });
        s.route("/schedule/calendar", c -> {
            LocalDate first = LocalDate.of(c.integer("year"), c.integer("month"), 1);
            List<String> dates = new ArrayList<>();
            for (LocalDate d = first; d.getMonthValue() == first.getMonthValue(); d = d.plusDays(1)) {
                for (Map<String, Object> sc : st.schedules.values()) {
                    if (visible(sc, c.userId) && occursOn(sc, d)) {
                        dates.add(d.format(DAY));
                        break;
                    }
                }
            }
            return m("dates", dates);
        });
        s.route("/schedule/detail", c -> {
            Map<String, Object> sc = schedule(st, c.pathArgs.get(0));
            // anyone logged in sees it (a shared schedule), to join it when not taking part
            Map<String, Object> me = participant(sc, c.userId);
            LocalDate day = dayOf(st, c.pathArgs.get(0), sc);
            List<String> others = participantIds(sc, false);
            int repeat = sc.get("repeat") == null ? 0 : ((Number) sc.get("repeat")).intValue();
            int remind = sc.get("remindTime") == null ? 0 : ((Number) sc.get("remindTime")).intValue();
            Map<String, Object> out = new LinkedHashMap<>(sc);
            out.remove("participantList");
            out.remove("deletedDays");
            out.put("id", c.pathArgs.get(0));
            out.put("beginTime", at(sc, "beginTime", day));
            out.put("endTime", at(sc, "endTime", day));
            out.put("username", st.name((String) sc.get("userId")));
            out.put("repeat", repeat);
            out.put("repeatDesc", REPEAT.get(repeat));
            out.put("remindTime", remind);
            out.put("remindTimeDesc", REMIND.get(remind));
            out.put("initFlag", c.userId.equals(sc.get("userId")) ? 0 : 1);
            out.put("status", me == null ? null : me.get("status"));
            out.put("participants", names(st, others, "、"));
            out.put("participant", others);
            return out;
        });
        s.route("/schedule/status", c -> {
            mustTake(schedule(st, c.integer("id")), c.userId).put("status", c.integer("status"));
            return true;
        });
        s.route("/schedule/getParticipantStatus", c -> {
            Map<String, Object> sc = schedule(st, c.integer("id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : participants(sc)) {
                Map<String, Object> u = st.user((String) p.get("userId"));
                out.add(m("id", p.get("id"), "userId", p.get("userId"), "userName", u.get("nickName"), "userIcon", u.get("userIcon"),
                        "jobNo", u.get("jobNo"), "creatorFlag", p.get("userId").equals(sc.get("userId")) ? 1 : 0, "status", p.get("status")));
            }
            return out;
        });
        s.route("/schedule/cancel", c -> {
            Map<String, Object> sc = schedule(st, c.pathArgs.get(0));
            // onlyFlag 0 on a repeating schedule: only this occurrence; else all of them
            boolean onlyThis = c.pathArgs.get(1) == 0 && sc.get("repeat") != null && ((Number) sc.get("repeat")).intValue() != 0;
            if (c.userId.equals(sc.get("userId")) && onlyThis) {
                deletedDays(sc).add(dayOf(st, c.pathArgs.get(0), sc));
            } else if (c.userId.equals(sc.get("userId"))) {
                st.schedules.remove(sc.get("id"));
            } else {
                mustTake(sc, c.userId).put("status", 3);
            }
            return true;
        });
        s.route("/schedule/search", c -> {
            Map<String, List<Map<String, Object>>> byDate = new TreeMap<>();
            for (Map<String, Object> sc : st.schedules.values()) {
                if (visible(sc, c.userId) && String.valueOf(sc.get("title")).contains(c.str("title"))) {
                    LocalDate first = time(sc.get("beginTime")).toLocalDate();
                    byDate.computeIfAbsent(first.format(DAY), k -> new ArrayList<>()).add(scheduleRow(st, sc, first, c.userId, false));
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byDate.entrySet()) {
                out.add(m("date", e.getKey(), "list", e.getValue()));
            }
            return out;
        });
        s.route("/schedule/createGroup", c -> {
            Map<String, Object> sc = schedule(st, c.integer("scheduleId") != null ? c.integer("scheduleId") : c.integer("id"));
            return groupFor(st, sc, c);
        });
        s.route("/schedule/addParticipants", c -> {
            Map<String, Object> sc = schedule(st, c.integer("scheduleId"));
            mustTake(sc, c.userId);
            addParticipants(st, sc, c.strings("participants"), 2);
            return null;
        });
        s.route("/schedule/deleteParticipant", c -> {
            Map<String, Object> sc = schedule(st, c.integer("scheduleId"));
            if (!c.userId.equals(sc.get("userId"))) {
                throw new BackendServer.Refused(403, "only the creator removes participants");
            }
            List<String> gone = c.strings("participants");
            participants(sc).removeIf(p -> gone.contains(p.get("userId")) && !p.get("userId").equals(sc.get("userId")));
            return null;
        });
        s.route("/schedule/join", c -> {
            Map<String, Object> sc = schedule(st, c.integer("scheduleId"));
            Map<String, Object> p = participant(sc, c.userId);
            if (p == null) {
                addParticipants(st, sc, Collections.singletonList(c.userId), 0);
            } else {
                p.put("status", 0);
            }
            return null;
        });
    }

    /** The chat group of a schedule or to-do: made once with all participants, then reused. */
    private static String groupFor(Store st, Map<String, Object> item, BackendServer.Call c) {
        mustTake(item, c.userId);
        String groupId = (String) item.get("groupId");
        if (groupId != null && st.groups.containsKey(groupId)) {
            st.addMembers(groupId, participantIds(item, true));
            return groupId;
        }
        String name = c.str("groupName") == null ? String.valueOf(item.get("title")) : c.str("groupName");
        Map<String, Object> g = st.createGroup((String) item.get("userId"), name, "Private", participantIds(item, true));
        item.put("groupId", g.get("groupId"));
        return (String) g.get("groupId");
    }

    // ---- to-dos ----

    private static Map<String, Object> backlog(Store st, Integer id) {
        Map<String, Object> b = st.backlogs.get(id);
        if (b == null) {
            throw refuse("no such to-do: " + id);
        }
        return b;
    }

    private static void fillBacklog(Map<String, Object> b, BackendServer.Call c) {
        if (c.str("title") == null || c.str("title").isEmpty()) {
            throw refuse("a to-do needs a title");
        }
        b.put("title", c.str("title"));
        b.put("description", c.str("description"));
        b.put("endTime", c.str("endTime"));
        List<Integer> remind = new ArrayList<>();
        for (String r : c.strings("remindTime")) {
            remind.add(Integer.valueOf(r));
        }
        if (remind.isEmpty()) {
            remind.add(0);
        }
        b.put("remindTime", remind);
    }

    private static String remindDesc(Map<String, Object> b) {
        List<String> out = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Integer> remind = (List<Integer>) b.get("remindTime");
        for (Integer r : remind) {
            out.add(REMIND.get(r));
        }
        return String.join(";", out);
    }

    private static Map<String, Object> backlogView(Store st, Map<String, Object> b, String userId, boolean detail) {
        Map<String, Object> me = mustTake(b, userId);
        Map<String, Object> creator = participant(b, (String) b.get("userId"));
        List<String> others = participantIds(b, false);
        Map<String, Object> out = m("id", b.get("id"), "title", b.get("title"), "username", st.name((String) b.get("userId")),
                "endTime", b.get("endTime"), "remindTime", b.get("remindTime"), "remindTimeDesc", remindDesc(b),
                "participants", names(st, others, ","), "initFlag", userId.equals(b.get("userId")) ? 0 : 1);
        if (detail) {
            out.put("description", b.get("description"));
            out.put("userId", b.get("userId"));
            out.put("groupId", b.get("groupId"));
            out.put("participant", others);
            out.put("status", me.get("status"));
        } else {
            out.put("statusCreate", creator == null ? 0 : creator.get("status"));
            List<String> expiration = new ArrayList<>();
            if (b.get("endTime") != null && ((Number) me.get("status")).intValue() == 0
                    && time(b.get("endTime")).isBefore(LocalDateTime.now())) {
                expiration.add("已逾期");
            }
            out.put("expiration", expiration);
        }
        return out;
    }

    private static void backlogs(BackendServer s, Store st) {
        s.route("/backlog/add", c -> {
            Map<String, Object> b = m("id", (int) st.nextId++, "userId", c.userId, "participantList", new ArrayList<>(),
                    "created", st.nextId);
            fillBacklog(b, c);
            addParticipants(st, b, Collections.singletonList(c.userId), 0);
            addParticipants(st, b, c.strings("participant"), 0);
            st.backlogs.put((Integer) b.get("id"), b);
            if (c.integer("createGroupFlag") != null && c.integer("createGroupFlag") == 1) {
                groupFor(st, b, c);
            }
            return backlogView(st, b, c.userId, true);
        });
        s.route("/backlog/modify", c -> {
            Map<String, Object> b = backlog(st, c.integer("id"));
            if (!c.userId.equals(b.get("userId"))) {
                throw new BackendServer.Refused(403, "only the creator edits the to-do");
            }
            fillBacklog(b, c);
            List<String> wanted = c.strings("participant");
            participants(b).removeIf(p -> !p.get("userId").equals(c.userId) && !wanted.contains(p.get("userId")));
            addParticipants(st, b, wanted, 0);
            return true;
        });
        s.route("/backlog/list", c -> {
            int status = c.integer("status");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> b : st.backlogs.values()) {
                Map<String, Object> p = participant(b, c.userId);
                if (p != null && ((Number) p.get("status")).intValue() == status) {
                    mine.add(b);
                }
            }
            if (c.integer("order") != null && c.integer("order") == 1) {
                mine.sort(Comparator.comparing((Map<String, Object> b) -> b.get("endTime") == null ? LocalDateTime.MAX : time(b.get("endTime"))));
            } else {
                Collections.reverse(mine);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : mine) {
                out.add(backlogView(st, b, c.userId, false));
            }
            return out;
        });
        s.route("/backlog/detail", c -> backlogView(st, backlog(st, c.pathArgs.get(0)), c.userId, true));
        s.route("/backlog/status", c -> {
            mustTake(backlog(st, c.integer("id")), c.userId).put("status", c.integer("status"));
            return true;
        });
        s.route("/backlog/cancel", c -> {
            Map<String, Object> b = backlog(st, c.pathArgs.get(0));
            if (!c.userId.equals(b.get("userId"))) {
                throw new BackendServer.Refused(403, "only the creator cancels the to-do");
            }
            st.backlogs.remove(c.pathArgs.get(0));
            return true;
        });
        s.route("/backlog/createGroup", c -> groupFor(st, backlog(st, c.integer("id")), c));
        s.route("/backlog/participant/add", c -> {
            Map<String, Object> b = backlog(st, c.integer("id"));
            mustTake(b, c.userId);
            addParticipants(st, b, c.strings("participant"), 0);
            return true;
        });
        s.route("/backlog/participant/del", c -> {
            int id = c.pathArgs.get(0);
            for (Map<String, Object> b : st.backlogs.values()) {
                for (Map<String, Object> p : participants(b)) {
                    if (((Number) p.get("id")).intValue() == id) {
                        if (!c.userId.equals(b.get("userId")) || p.get("userId").equals(b.get("userId"))) {
                            throw new BackendServer.Refused(403, "only the creator removes participants");
                        }
                        participants(b).remove(p);
                        return true;
                    }
                }
            }
            throw refuse("no such participant");
        });
        s.route("/backlog/participant/list", c -> {
            Map<String, Object> b = backlog(st, c.pathArgs.get(0));
            mustTake(b, c.userId);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : participants(b)) {
                Map<String, Object> u = st.user((String) p.get("userId"));
                out.add(m("id", p.get("id"), "userId", p.get("userId"), "username", u.get("nickName"), "userIcon", u.get("userIcon"),
                        "card", u.get("card"), "initFlag", p.get("userId").equals(b.get("userId")) ? 0 : 1, "status", p.get("status")));
            }
            return m("count", out.size(), "participantList", out, "groupId", b.get("groupId"));
        });
    }

    // ---- disk host ----

    private static void disk(BackendServer s, Store st) {
        s.route("/disk/yzAliPds/getTokenAndAuthorization", c -> {
            return m("access_token", UUID.randomUUID().toString(), "refresh_token", UUID.randomUUID().toString(),
                    "default_drive_id", "drive-" + c.userId,
                    "file_drive_id", "drive-" + (c.str("creatorId") == null ? c.userId : c.str("creatorId")));
        });
        s.route("/disk/yzmeeting/getTokenByUserId", c -> {
            String userId = c.query.get("id");
            if (!c.userId.equals(userId)) {
                throw new BackendServer.Refused(403, "a token only for oneself");
            }
            String token = UUID.randomUUID().toString();
            st.meetingTokens.put(token, userId);
            return token;
        });
        s.route("/disk/yzmeeting/getRecordReplayList", c -> {
            meetingUser(st, c);
            return new ArrayList<>(st.records.getOrDefault(c.str("meetingId"), new ArrayList<>()));
        });
        s.route("/disk/yzmeeting/deleteRecordReplay", c -> {
            meetingUser(st, c);
            List<String> list = st.records.get(c.str("meetingId"));
            if (list == null || !list.remove(c.str("replayUrl"))) {
                throw refuse("no such record");
            }
            return null;
        });
    }

    private static String meetingUser(Store st, BackendServer.Call c) {
        String userId = c.authorization == null ? null : st.meetingTokens.get(c.authorization);
        if (userId == null) {
            throw new BackendServer.Refused(501, "meeting token expired");
        }
        return userId;
    }
}
