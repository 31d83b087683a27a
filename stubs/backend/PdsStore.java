// Stand-in store of the net disk servers: users' drives, files with their bytes, spaces and their members, recently seen files (in memory).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class PdsStore {

    static final List<String> ACTIONS = java.util.Arrays.asList("FILE.LIST", "FILE.CREATE", "FILE.PREVIEW",
            "FILE.DOWNLOAD", "FILE.UPDATE", "FILE.DELETE", "FILE.MOVE", "FILE.SHARE");

    /** Capacity of every drive. */
    public static final long DRIVE_SIZE = 10L * 1024 * 1024 * 1024;

    public static class PdsFile {
        public String file_id;
        public String drive_id;
        public String parent_file_id;
        public String name;
        public String type;
        public long size;
        public String created_at;
        public String updated_at;
        public String creator_id;
        public Map<String, String> user_tags;
        public int topFlag;
        /** What the creator may do with the file. */
        public List<String> action_list = ACTIONS;
        transient byte[] bytes = new byte[0];
        transient boolean trashed;
        transient boolean uploaded;
        /** Members of a space (a folder tagged shareSpace): user id to role. */
        transient Map<String, Member> members;
    }

    public static class Member {
        public String identityId;
        public String roleId;
        public String userName;
        public String userIcon;
    }

    public static class Seen {
        String userId;
        String fileId;
        String driveId;
        String parentFileId;
        long time;
    }

    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, PdsFile> files = new LinkedHashMap<>();
    final List<Seen> seen = new ArrayList<>();

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String driveOf(String userId) {
        return "drive-" + userId;
    }

    synchronized String tokenFor(String userId) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(userId)) {
                return e.getKey();
            }
        }
        String token = "pds-" + UUID.randomUUID();
        tokens.put(token, userId);
        return token;
    }

    synchronized String userOf(String token) {
        // A token stays valid until the process ends, since nothing here removes or ages it,
        // unlike the disk service's access tokens, which expire.
        return token == null ? null : tokens.get(token);
    }

    synchronized PdsFile add(String driveId, String parentId, String name, String type, String creator) {
        PdsFile f = new PdsFile();
        f.file_id = UUID.randomUUID().toString().replace("-", "");
        f.drive_id = driveId;
        f.parent_file_id = parentId == null ? "root" : parentId;
        f.name = name;
        f.type = type;
        f.created_at = f.updated_at = now();
        f.creator_id = creator;
        f.uploaded = "folder".equals(type);
        files.put(f.file_id, f);
        return f;
    }

    /** Files of a folder that are in use (not in the recycle bin, upload complete). */
    synchronized List<PdsFile> children(String driveId, String parentId) {
        List<PdsFile> list = new ArrayList<>();
        for (PdsFile f : files.values()) {
            if (f.drive_id.equals(driveId) && f.parent_file_id.equals(parentId) && !f.trashed && f.uploaded) {
                list.add(f);
            }
        }
        return list;
    }

    synchronized long used(String driveId) {
        long used = 0;
        for (PdsFile f : files.values()) {
            if (f.drive_id.equals(driveId)) {
                used += f.size;
            }
        }
        return used;
    }

    /** Removes a file and everything below it. */
    synchronized void delete(String fileId) {
        PdsFile f = files.remove(fileId);
        if (f != null) {
            for (PdsFile c : new ArrayList<>(files.values())) {
                if (c.parent_file_id.equals(fileId)) {
                    delete(c.file_id);
                }
            }
            seen.removeIf(s -> s.fileId.equals(fileId));
        }
    }

    synchronized boolean isSpace(PdsFile f) {
        return f != null && f.user_tags != null && f.user_tags.containsKey("shareSpace");
    }

    /** Spaces the user owns or belongs to. */
    synchronized List<PdsFile> spacesOf(String userId) {
        List<PdsFile> list = new ArrayList<>();
        for (PdsFile f : files.values()) {
            if (isSpace(f) && (f.creator_id.equals(userId) || f.members.containsKey(userId))) {
                list.add(f);
            }
        }
        return list;
    }
}
