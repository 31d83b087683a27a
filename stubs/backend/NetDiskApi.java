// Stand-in for the net disk's and documents' own server (/meetingDisk/..., /meetingDoc/...): disk tokens, online office files, spaces and members, recently seen files (with their creators' names from the backend's users), on PdsStore; also serves the office editor page (/office/).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.PdsApi.body;
import static backend.PdsApi.error;
import static backend.PdsApi.json;
import static backend.PdsApi.str;

public class NetDiskApi implements HttpHandler {

    private static final String[] OFFICE_EXT = {"", ".docx", ".xlsx", ".pptx", ".txt"};
    private static final String OFFICE_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>office</title></head><body>"
            + "<h3 id=\"name\"></h3><button onclick=\"YzNetDiskAndroidApp.close()\">关闭</button><script>"
            + "var d=JSON.parse(YzNetDiskAndroidApp.getDocData());document.getElementById('name').textContent=d.fileName;</script></body></html>";
    private final PdsStore store;
    private final Store users;

    public NetDiskApi(PdsStore store, Store users) {
        this.store = store;
        this.users = users;
    }

    /** Puts the disk file API, the own servers of both modules and the office page on the server. */
    public static void register(HttpServer server, Store users) {
        PdsStore store = new PdsStore();
        PdsApi pds = new PdsApi(store);
        server.createContext("/v2/", pds);
        server.createContext("/pds-file/", pds);
        NetDiskApi own = new NetDiskApi(store, users);
        server.createContext("/meetingDisk/", own);
        server.createContext("/meetingDoc/", own);
        server.createContext("/office/", own);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "200");
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/office/")) {
            PdsApi.send(ex, 200, OFFICE_PAGE.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return;
        }
        String op = path.substring(path.lastIndexOf('/') + 1);
        try {
            JsonObject b = body(ex);
            if (op.equals("GetPDSTokenByuserId")) {
                String userId = str(b, "userId");
                if (userId == null || userId.isEmpty()) {
                    json(ex, 200, error("500", "userId is empty"));
                    return;
                }
                Map<String, Object> token = new HashMap<>();
                token.put("access_token", store.tokenFor(userId));
                token.put("refresh_token", "refresh-" + store.tokenFor(userId));
                token.put("default_drive_id", PdsStore.driveOf(userId));
                json(ex, 200, ok(token));
                return;
            }
            String user = store.userOf(ex.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                json(ex, 401, error("401", "token is invalid"));
                return;
            }
            json(ex, 200, ok(call(op, b, user)));
        } catch (RuntimeException e) {
            json(ex, 400, error("400", String.valueOf(e.getMessage())));
        }
    }

    private PdsStore.PdsFile space(JsonObject b) {
        PdsStore.PdsFile f = store.files.get(str(b, "fileId"));
        if (!store.isSpace(f)) {
            throw new IllegalArgumentException("no such space: " + str(b, "fileId"));
        }
        return f;
    }

    private void setMembers(PdsStore.PdsFile space, JsonArray list) {
        Map<String, PdsStore.Member> members = new LinkedHashMap<>();
        for (JsonElement e : list) {
            PdsStore.Member m = PdsApi.GSON.fromJson(e, PdsStore.Member.class);
            members.put(m.identityId, m);
        }
        space.members = members;
    }

    private Object call(String op, JsonObject b, String user) {
        synchronized (store) {
            switch (op) {
                case "createFile": {
                    int type = b.get("fileType").getAsInt();
                    String base = str(b, "fileName");
                    String parent = str(b, "parentFileId");
                    String name = base + OFFICE_EXT[type];
                    for (int i = 1; !uniqueName(str(b, "driveId"), parent, name); i++) {
                        name = base + "(" + i + ")" + OFFICE_EXT[type];
                    }
                    PdsStore.PdsFile f = store.add(str(b, "driveId"), parent, name, "file", user);
                    String content = str(b, "fileContent");
                    f.bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
                    f.size = f.bytes.length;
                    f.uploaded = true;
                    return f.file_id;
                }
                case "createShareSpace": {
                    PdsStore.PdsFile f = store.add(str(b, "drive_id"), str(b, "parent_file_id"), str(b, "name"), "folder", user);
                    f.user_tags = new HashMap<>();
                    f.user_tags.put("shareSpace", "true");
                    f.topFlag = b.has("topFlag") ? b.get("topFlag").getAsInt() : 0;
                    setMembers(f, b.getAsJsonArray("memberList"));
                    return f.file_id;
                }
                case "getShareSpaceList": {
                    List<Map<String, Object>> records = new ArrayList<>();
                    for (PdsStore.PdsFile f : store.spacesOf(user)) {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("file_id", f.file_id);
                        r.put("drive_id", f.drive_id);
                        r.put("name", f.name);
                        r.put("type", f.type);
                        r.put("topFlag", f.topFlag);
                        r.put("created_at", f.created_at);
                        r.put("update_at", f.updated_at);
                        r.put("creator_id", f.creator_id);
                        PdsStore.Member creator = f.members.get(f.creator_id);
                        r.put("creator_name", creator == null ? f.creator_id : creator.userName);
                        records.add(r);
                    }
                    return page(records, b);
                }
                case "getShareSpace": {
                    PdsStore.PdsFile f = space(b);
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("file_id", f.file_id);
                    info.put("name", f.name);
                    info.put("topFlag", f.topFlag);
                    List<Map<String, Object>> members = new ArrayList<>();
                    for (PdsStore.Member m : f.members.values()) {
                        Map<String, Object> identity = new HashMap<>();
                        identity.put("identity_id", m.identityId);
                        Map<String, Object> role = new HashMap<>();
                        role.put("identity", identity);
                        role.put("role_id", m.roleId);
                        members.add(role);
                    }
                    info.put("members", members);
                    return info;
                }
                case "updateShareSpace": {
                    PdsStore.PdsFile f = space(b);
                    if (str(b, "name") != null) {
                        f.name = str(b, "name");
                    }
                    if (b.has("memberList")) {
                        setMembers(f, b.getAsJsonArray("memberList"));
                    }
                    f.updated_at = PdsStore.now();
                    return f.file_id;
                }
                case "updateShareSpaceMember": {
                    PdsStore.PdsFile f = space(b);
                    String id = str(b, "identityId");
                    if (b.get("operation").getAsInt() == 2) {
                        f.members.remove(id);
                    } else {
                        PdsStore.Member m = f.members.containsKey(id) ? f.members.get(id) : new PdsStore.Member();
                        m.identityId = id;
                        m.roleId = str(b, "roleId");
                        m.userName = str(b, "userName");
                        m.userIcon = str(b, "userIcon");
                        f.members.put(id, m);
                    }
                    return f.file_id;
                }
                case "deleteShareSpace": {
                    PdsStore.PdsFile f = space(b);
                    if (f.creator_id.equals(user)) {
                        store.delete(f.file_id);
                    } else {
                        f.members.remove(user);
                    }
                    return f.file_id;
                }
                case "addLatestSeenFile":
                case "deleteLatestSeenFile": {
                    String fileId = str(b, "fileId");
                    store.seen.removeIf(s -> s.userId.equals(user) && s.fileId.equals(fileId));
                    if (op.startsWith("add")) {
                        PdsStore.Seen s = new PdsStore.Seen();
                        s.userId = user;
                        s.fileId = fileId;
                        s.driveId = str(b, "driveId");
                        s.parentFileId = str(b, "parentFileId");
                        s.time = System.currentTimeMillis();
                        store.seen.add(s);
                    }
                    return fileId;
                }
                case "getLatestSeenFiles": {
                    List<Map<String, Object>> records = new ArrayList<>();
                    for (int i = store.seen.size() - 1; i >= 0; i--) {
                        PdsStore.Seen s = store.seen.get(i);
                        PdsStore.PdsFile f = store.files.get(s.fileId);
                        if (!s.userId.equals(user) || f == null || f.trashed) {
                            continue;
                        }
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("fileId", f.file_id);
                        r.put("name", f.name);
                        r.put("fileSize", f.size);
                        r.put("fileType", f.type);
                        r.put("driveId", f.drive_id);
                        r.put("parentFileId", f.parent_file_id);
                        r.put("creatorId", f.creator_id);
                        r.put("creatorName", users.name(f.creator_id));
                        r.put("viewTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(s.time)));
                        records.add(r);
                    }
                    return page(records, b);
                }
                default:
                    throw new IllegalArgumentException("unknown call " + op);
            }
        }
    }

    private boolean uniqueName(String driveId, String parent, String name) {
        for (PdsStore.PdsFile f : store.children(driveId, parent)) {
            if (f.name.equals(name)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, Object> page(List<Map<String, Object>> records, JsonObject b) {
        int limit = b.has("limit") ? b.get("limit").getAsInt() : 20;
        int page = b.has("page") ? b.get("page").getAsInt() : 1;
        int from = Math.min(records.size(), (page - 1) * limit);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", records.subList(from, Math.min(records.size(), from + limit)));
        m.put("current", page);
        m.put("pages", (records.size() + limit - 1) / limit);
        m.put("total", records.size());
        return m;
    }
}
