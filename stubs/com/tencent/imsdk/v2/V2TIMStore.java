// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/** The process-wide "server": users, messages, groups, friends and each user's conversation state. */
final class V2TIMStore {
    private static final V2TIMStore INSTANCE = new V2TIMStore();

    static V2TIMStore get() {
        return INSTANCE;
    }

    static final class Group {
        V2TIMGroupInfo info;
        final LinkedHashMap<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
        final List<V2TIMGroupApplication> applications = new ArrayList<>();
    }

    /** One user's view of one conversation. */
    static final class ConvState {
        boolean pinned;
        boolean hidden;
        String draft;
        long draftTime;
        int recvOpt;
        long clearedSeq;
    }

    private final AtomicLong ids = new AtomicLong();
    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    final Map<String, List<V2TIMMessage>> messages = new HashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    /** owner -> (friend -> remark) */
    final Map<String, Map<String, String>> friends = new HashMap<>();
    final Map<String, ConvState> convStates = new HashMap<>();
    /** user -> friend requests sent to them */
    final Map<String, List<V2TIMFriendApplication>> friendApplications = new HashMap<>();
    /**
     * Each media uuid maps to the sender's local file path; nothing is uploaded, whereas the real
     * service keeps media on its servers and gives download URLs.
     */
    final Map<String, String> media = new java.util.concurrent.ConcurrentHashMap<>();
    String loginUser;
    boolean initialized;

    final List<V2TIMAdvancedMsgListener> msgListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMConversationListener> convListeners = new CopyOnWriteArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    V2TIMSDKListener sdkListener;

    String newMsgId() {
        return "msg-" + ids.incrementAndGet();
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String mediaUrl(String uuid) {
        return uuid == null ? null : INSTANCE.media.get(uuid);
    }

    private com.sun.net.httpserver.HttpServer mediaServer;

    /** A file's address on the service's media server (the registered files, over HTTP on 127.0.0.1), as the service gives images. */
    static synchronized String mediaHttpUrl(String uuid) {
        // Starts one HTTP server per process on a free loopback port, never stopped; it reads each
        // file straight from its registered local path and answers 404 for an unknown uuid.
        if (INSTANCE.mediaServer == null) {
            try {
                INSTANCE.mediaServer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            INSTANCE.mediaServer.createContext("/media/", x -> {
                String path = mediaUrl(x.getRequestURI().getPath().substring("/media/".length()));
                byte[] body = path == null ? new byte[0] : java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path));
                x.sendResponseHeaders(path == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                x.getResponseBody().write(body);
                x.close();
            });
            INSTANCE.mediaServer.start();
        }
        return uuid == null ? null : "http://127.0.0.1:" + INSTANCE.mediaServer.getAddress().getPort() + "/media/" + uuid;
    }

    String registerMedia(String path) {
        String uuid = "media-" + ids.incrementAndGet();
        media.put(uuid, path);
        return uuid;
    }

    V2TIMUserFullInfo user(String id) {
        V2TIMUserFullInfo u = users.get(id);
        if (u == null) {
            u = new V2TIMUserFullInfo();
            u.userID = id;
            users.put(id, u);
        }
        return u;
    }

    String remarkOf(String owner, String friend) {
        Map<String, String> m = owner == null ? null : friends.get(owner);
        return m == null ? null : m.get(friend);
    }

    static String c2cKey(String a, String b) {
        return a.compareTo(b) < 0 ? "c2c|" + a + "|" + b : "c2c|" + b + "|" + a;
    }

    static String keyOf(V2TIMMessage m) {
        return m.groupID != null ? "group|" + m.groupID : c2cKey(m.sender, m.userID);
    }

    static String conversationId(V2TIMMessage m, String viewer) {
        if (m.groupID != null) return "group_" + m.groupID;
        return "c2c_" + (viewer.equals(m.sender) ? m.userID : m.sender);
    }

    /** The message list behind one user's conversation id, or null. */
    List<V2TIMMessage> listOf(String viewer, String conversationID) {
        if (conversationID.startsWith("group_")) return messages.get("group|" + conversationID.substring(6));
        if (conversationID.startsWith("c2c_")) return messages.get(c2cKey(viewer, conversationID.substring(4)));
        return null;
    }

    ConvState state(String viewer, String conversationID) {
        String k = viewer + "/" + conversationID;
        ConvState s = convStates.get(k);
        if (s == null) {
            s = new ConvState();
            convStates.put(k, s);
        }
        return s;
    }

    boolean visible(V2TIMMessage m, String viewer, ConvState s) {
        return !m.deletedBy.contains(viewer) && m.seq > s.clearedSeq;
    }

    /** Users who get a message: the peer, or every group member. */
    List<String> recipients(V2TIMMessage m) {
        List<String> r = new ArrayList<>();
        if (m.groupID != null) {
            Group g = groups.get(m.groupID);
            if (g != null) r.addAll(g.members.keySet());
        } else {
            r.add(m.userID);
            r.add(m.sender);
        }
        return r;
    }

    /** Stores a message, marks it sent and notifies the logged-in user if it is for them (and they receive its sender). */
    void deliver(V2TIMMessage m) {
        String key = keyOf(m);
        List<V2TIMMessage> list = messages.get(key);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(key, list);
        }
        m.seq = list.size() + 1;
        m.timestamp = now();
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        list.add(m);
        List<String> to = recipients(m);
        ConvState blocked = m.groupID == null ? state(m.userID, "c2c_" + m.sender) : null;
        if (blocked != null && blocked.recvOpt == V2TIMMessageManager.V2TIM_NOT_RECEIVE_MESSAGE) {
            // the receiver set the sender to not-receive: the message never reaches them, nor opens a chat they didn't have
            to.remove(m.userID);
            m.deletedBy.add(m.userID);
            blocked.hidden |= m.seq == 1;
        }
        for (String u : to) {
            state(u, conversationId(m, u)).hidden = false;
        }
        // Only the user logged in to this process hears of the message; the real service pushes it
        // to every online recipient.
        if (loginUser != null && to.contains(loginUser)) {
            if (!loginUser.equals(m.sender)) {
                for (V2TIMAdvancedMsgListener l : msgListeners) l.onRecvNewMessage(m);
            }
            conversationChanged(conversationId(m, loginUser));
        }
    }

    void conversationChanged(String conversationID) {
        if (loginUser == null) return;
        V2TIMConversation c = conversation(loginUser, conversationID);
        List<V2TIMConversation> list = new ArrayList<>();
        if (c != null) list.add(c);
        long total = totalUnread(loginUser);
        for (V2TIMConversationListener l : convListeners) {
            if (!list.isEmpty()) l.onConversationChanged(list);
            l.onTotalUnreadMessageCountChanged(total);
        }
    }

    V2TIMConversation conversation(String viewer, String conversationID) {
        List<V2TIMMessage> list = listOf(viewer, conversationID);
        boolean group = conversationID.startsWith("group_");
        Group g = group ? groups.get(conversationID.substring(6)) : null;
        if (list == null && g == null) return null;
        ConvState s = state(viewer, conversationID);
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = conversationID;
        c.type = group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C;
        if (group) {
            c.groupID = conversationID.substring(6);
            c.showName = g != null ? g.info.groupName : c.groupID;
            c.faceUrl = g != null ? g.info.faceUrl : null;
            c.groupType = g != null ? g.info.groupType : null;
        } else {
            c.userID = conversationID.substring(4);
            V2TIMUserFullInfo u = users.get(c.userID);
            String remark = remarkOf(viewer, c.userID);
            c.showName = remark != null && !remark.isEmpty() ? remark : u != null && u.nickName != null ? u.nickName : c.userID;
            c.faceUrl = u != null ? u.faceUrl : null;
        }
        c.pinned = s.pinned;
        c.draftText = s.draft;
        c.draftTimestamp = s.draftTime;
        c.recvOpt = s.recvOpt;
        if (list != null) {
            for (V2TIMMessage m : list) {
                if (!visible(m, viewer, s)) continue;
                c.lastMessage = m;
                if (!viewer.equals(m.sender) && !m.readBy.contains(viewer)
                        && m.status != V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                    c.unreadCount++;
                    if (m.groupAtUserList.contains(viewer) || m.groupAtUserList.contains(V2TIMGroupAtInfo.AT_ALL_TAG)) {
                        V2TIMGroupAtInfo at = new V2TIMGroupAtInfo();
                        at.seq = m.seq;
                        at.atType = m.groupAtUserList.contains(viewer) ? V2TIMGroupAtInfo.TIM_AT_ME : V2TIMGroupAtInfo.TIM_AT_ALL;
                        c.groupAtInfoList.add(at);
                    }
                }
            }
        }
        return c;
    }

    /** Every conversation the viewer has, newest (pinned first) first. */
    List<V2TIMConversation> conversations(String viewer) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, List<V2TIMMessage>> e : messages.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("c2c|")) {
                String[] p = k.split("\\|");
                if (p[1].equals(viewer)) ids.add("c2c_" + p[2]);
                else if (p[2].equals(viewer)) ids.add("c2c_" + p[1]);
            }
        }
        for (Group g : groups.values()) {
            if (g.members.containsKey(viewer)) ids.add("group_" + g.info.groupID);
        }
        List<V2TIMConversation> result = new ArrayList<>();
        for (String id : ids) {
            if (state(viewer, id).hidden) continue;
            V2TIMConversation c = conversation(viewer, id);
            if (c != null) result.add(c);
        }
        result.sort((a, b) -> {
            if (a.pinned != b.pinned) return a.pinned ? -1 : 1;
            long ta = a.lastMessage == null ? 0 : a.lastMessage.timestamp;
            long tb = b.lastMessage == null ? 0 : b.lastMessage.timestamp;
            if (ta != tb) return Long.compare(tb, ta);
            long sa = a.lastMessage == null ? 0 : a.lastMessage.seq;
            long sb = b.lastMessage == null ? 0 : b.lastMessage.seq;
            return Long.compare(sb, sa);
        });
        return result;
    }

    long totalUnread(String viewer) {
        long total = 0;
        for (V2TIMConversation c : conversations(viewer)) {
            if (c.recvOpt == V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE) total += c.unreadCount;
        }
        return total;
    }

    V2TIMGroupMemberInfo memberInfo(String groupID, String userID) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        fill(m, groupID, userID);
        return m;
    }

    void fill(V2TIMGroupMemberInfo m, String groupID, String userID) {
        V2TIMUserFullInfo u = users.get(userID);
        m.userID = userID;
        m.nickName = u == null ? null : u.nickName;
        m.faceUrl = u == null ? null : u.faceUrl;
        m.friendRemark = remarkOf(loginUser, userID);
        Group g = groupID == null ? null : groups.get(groupID);
        V2TIMGroupMemberFullInfo gm = g == null ? null : g.members.get(userID);
        if (gm != null) m.nameCard = gm.nameCard;
    }

    /** Posts a group tips message from the logged-in user. */
    V2TIMMessage tips(String groupID, int type, List<String> users, List<V2TIMGroupChangeInfo> changes) {
        V2TIMGroupTipsElem e = new V2TIMGroupTipsElem();
        e.groupID = groupID;
        e.type = type;
        e.opMember = memberInfo(groupID, loginUser);
        if (users != null) for (String u : users) e.memberList.add(memberInfo(groupID, u));
        if (changes != null) e.groupChangeInfoList.addAll(changes);
        Group g = groups.get(groupID);
        e.memberCount = g == null ? 0 : g.members.size();
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS, e);
        m.sender = loginUser;
        m.groupID = groupID;
        deliver(m);
        return m;
    }
}
