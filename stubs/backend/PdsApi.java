// Stand-in for the disk's file API (/v2/...: drive, files and folders, upload and download, recycle bin, shared files) and the file transfer addresses (/pds-file/<id>), on PdsStore.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdsApi implements HttpHandler {

    static final Gson GSON = new Gson();
    private final PdsStore store;

    public PdsApi(PdsStore store) {
        this.store = store;
    }

    static byte[] read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    static JsonObject body(HttpExchange ex) throws IOException {
        String s = new String(read(ex), StandardCharsets.UTF_8);
        return s.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void json(HttpExchange ex, int status, Object o) throws IOException {
        send(ex, status, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Map<String, Object> error(String code, String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> items(List<?> items) {
        Map<String, Object> m = new HashMap<>();
        m.put("items", items);
        // next_marker is always empty, so each listing comes back as one whole page and no request
        // ever follows a marker, unlike the disk service, which limits a page and returns a marker
        // while more items remain.
        m.put("next_marker", "");
        return m;
    }

    private String address(HttpExchange ex, PdsStore.PdsFile f) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/pds-file/" + f.file_id;
    }

    private JsonObject withUrl(HttpExchange ex, PdsStore.PdsFile f) {
        JsonObject o = GSON.toJsonTree(f).getAsJsonObject();
        if ("file".equals(f.type)) {
            o.addProperty("download_url", address(ex, f));
            o.addProperty("url", address(ex, f));
        }
        return o;
    }

    static void sort(List<PdsStore.PdsFile> list, String orderBy, String direction) {
        Comparator<PdsStore.PdsFile> c;
        if ("name".equals(orderBy)) {
            c = Comparator.comparing(f -> f.name);
        } else if ("size".equals(orderBy)) {
            c = Comparator.comparingLong(f -> f.size);
        } else if ("created_at".equals(orderBy)) {
            c = Comparator.comparing(f -> f.created_at);
        } else {
            c = Comparator.comparing(f -> f.updated_at);
        }
        list.sort("ASC".equalsIgnoreCase(direction) ? c : c.reversed());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pds-file/")) {
                transfer(ex, path.substring("/pds-file/".length()));
                return;
            }
            String user = store.userOf(ex.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                json(ex, 401, error("AccessTokenInvalid", "AccessToken is invalid"));
                return;
            }
            api(ex, path.substring(path.indexOf("/v2/") + 4), body(ex), user);
        } catch (RuntimeException e) {
            json(ex, 400, error("InvalidParameter", String.valueOf(e.getMessage())));
        }
    }

    private void transfer(HttpExchange ex, String id) throws IOException {
        PdsStore.PdsFile f = store.files.get(id);
        if (f == null) {
            json(ex, 404, error("NotFound.File", "file not found"));
        } else if ("PUT".equals(ex.getRequestMethod())) {
            f.bytes = read(ex);
            send(ex, 200, new byte[0], "text/plain");
        } else {
            send(ex, 200, f.bytes, "application/octet-stream");
        }
    }

    private PdsStore.PdsFile file(JsonObject b) {
        PdsStore.PdsFile f = store.files.get(str(b, "file_id"));
        if (f == null) {
            throw new IllegalArgumentException("file not found: " + str(b, "file_id"));
        }
        return f;
    }

    private void api(HttpExchange ex, String op, JsonObject b, String user) throws IOException {
        String drive = str(b, "drive_id");
        switch (op) {
            case "drive/get": {
                Map<String, Object> m = new HashMap<>();
                m.put("drive_id", drive);
                m.put("total_size", PdsStore.DRIVE_SIZE);
                m.put("used_size", store.used(drive));
                json(ex, 200, m);
                return;
            }
            case "file/list": {
                List<PdsStore.PdsFile> list = store.children(drive, str(b, "parent_file_id"));
                sort(list, str(b, "order_by"), str(b, "order_direction"));
                json(ex, 200, items(list));
                return;
            }
            case "file/search": {
                String query = str(b, "query");
                String keyword = query.substring(query.indexOf('\'') + 1, query.lastIndexOf('\'')).replaceAll("\\\\(.)", "$1");
                List<PdsStore.PdsFile> list = new ArrayList<>();
                for (PdsStore.PdsFile f : store.files.values()) {
                    if (f.drive_id.equals(drive) && !f.trashed && f.uploaded && f.name.contains(keyword)) {
                        list.add(f);
                    }
                }
                sort(list, str(b, "order_by"), str(b, "order_direction"));
                json(ex, 200, items(list));
                return;
            }
            case "file/create": {
                PdsStore.PdsFile f = store.add(drive, str(b, "parent_file_id"), str(b, "name"), str(b, "type"), user);
                if ("folder".equals(f.type)) {
                    json(ex, 201, f);
                    return;
                }
                JsonObject o = new JsonObject();
                o.addProperty("drive_id", f.drive_id);
                o.addProperty("file_id", f.file_id);
                // Any part list or size in the request is ignored and exactly one part is
                // answered, whose upload_url takes the whole body in a single PUT, unlike the disk
                // service, which answers the parts asked for.
                o.addProperty("upload_id", "upload-" + f.file_id);
                o.addProperty("file_name", f.name);
                o.addProperty("parent_file_id", f.parent_file_id);
                JsonObject part = new JsonObject();
                part.addProperty("part_number", 1);
                part.addProperty("upload_url", address(ex, f));
                JsonArray parts = new JsonArray();
                parts.add(part);
                o.add("part_info_list", parts);
                json(ex, 201, o);
                return;
            }
            case "file/complete": {
                PdsStore.PdsFile f = file(b);
                f.size = f.bytes.length;
                f.uploaded = true;
                f.updated_at = PdsStore.now();
                json(ex, 200, withUrl(ex, f));
                return;
            }
            case "file/update": {
                PdsStore.PdsFile f = file(b);
                if (str(b, "name") != null) {
                    f.name = str(b, "name");
                }
                f.updated_at = PdsStore.now();
                json(ex, 200, f);
                return;
            }
            case "file/get":
                json(ex, 200, withUrl(ex, file(b)));
                return;
            case "file/get_download_url": {
                PdsStore.PdsFile f = file(b);
                Map<String, Object> m = new HashMap<>();
                m.put("url", address(ex, f));
                m.put("size", f.size);
                // The expiration given is the current time itself, yet the address keeps working
                // for as long as the file exists, unlike the disk service, whose download
                // addresses carry a later expiry and stop working after it.
                m.put("expiration", PdsStore.now());
                json(ex, 200, m);
                return;
            }
            case "file/move": {
                PdsStore.PdsFile f = file(b);
                String to = str(b, "to_parent_file_id");
                for (String p = to; p != null && !"root".equals(p); p = store.files.containsKey(p) ? store.files.get(p).parent_file_id : null) {
                    if (p.equals(f.file_id)) {
                        json(ex, 400, error("InvalidParameter.ToParentFileId", "can't move a folder into itself"));
                        return;
                    }
                }
                PdsStore.PdsFile target = store.files.get(to);
                f.parent_file_id = to;
                if (target != null) {
                    f.drive_id = target.drive_id;
                }
                Map<String, Object> m = new HashMap<>();
                m.put("file_id", f.file_id);
                m.put("drive_id", f.drive_id);
                json(ex, 200, m);
                return;
            }
            case "file/delete":
                store.delete(file(b).file_id);
                send(ex, 204, new byte[0], "text/plain");
                return;
            case "recyclebin/trash":
                file(b).trashed = true;
                send(ex, 204, new byte[0], "text/plain");
                return;
            case "recyclebin/restore":
                file(b).trashed = false;
                send(ex, 204, new byte[0], "text/plain");
                return;
            case "recyclebin/list":
            case "recyclebin/clear": {
                List<PdsStore.PdsFile> list = new ArrayList<>();
                for (PdsStore.PdsFile f : new ArrayList<>(store.files.values())) {
                    if (f.drive_id.equals(drive) && f.trashed) {
                        list.add(f);
                    }
                }
                if (op.equals("recyclebin/clear")) {
                    list.forEach(f -> store.delete(f.file_id));
                    send(ex, 204, new byte[0], "text/plain");
                } else {
                    sort(list, str(b, "order_by"), str(b, "order_direction"));
                    json(ex, 200, items(list));
                }
                return;
            }
            case "file/list_sharing_file":
            case "file/list_received_file": {
                List<PdsStore.PdsFile> list = new ArrayList<>();
                for (PdsStore.PdsFile f : store.spacesOf(user)) {
                    boolean own = f.creator_id.equals(user);
                    if (op.endsWith("sharing_file") ? own && f.members.size() > 1 : !own) {
                        list.add(f);
                    }
                }
                json(ex, 200, items(list));
                return;
            }
            case "file/list_permission": {
                PdsStore.PdsFile f = file(b);
                List<Map<String, Object>> roles = new ArrayList<>();
                if (f.members != null) {
                    for (PdsStore.Member m : f.members.values()) {
                        Map<String, Object> identity = new HashMap<>();
                        identity.put("identity_id", m.identityId);
                        identity.put("identity_type", "IT_User");
                        Map<String, Object> role = new HashMap<>();
                        role.put("identity", identity);
                        role.put("role_id", m.roleId);
                        roles.add(role);
                    }
                }
                json(ex, 200, roles);
                return;
            }
            default:
                json(ex, 404, error("NotFound", op));
        }
    }
}
