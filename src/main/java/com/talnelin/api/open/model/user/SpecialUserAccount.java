/*
 * Models a special account whose hex permission string is parsed into a bit mask, which drives
 * four hide checks. setPermission parses at once, and each shouldHide method parses lazily while
 * the cached mask is still -1, so a permission field filled without going through the setter is
 * still parsed on first use. A clear bit means the feature is hidden. An empty or missing
 * permission string sets the mask to PERMISSION_NONE, so every check then reports hidden.
 */
package com.talnelin.api.open.model.user;

import android.text.TextUtils;

public class SpecialUserAccount {

    public static final int PERMISSION_NONE = 0;            // 所有功能都禁用
    public static final int PERMISSION_SHOW_IN_CONVERSATION_LIST = 1;    // bit 0, 是否在会话列表中显示
    public static final int PERMISSION_SHOW_CHAT_INPUT = 2;              // bit 1, 能否发起新会话（聊天输入框）
    public static final int PERMISSION_SHOW_IN_CONTACT_LIST = 4;         // bit 2, 是否在通讯录中显示
    public static final int PERMISSION_SHOW_USER_DETAIL = 8;             // bit 3, 是否能查看用户详情
    public static final int PERMISSION_ALL = -1;            // 所有功能均启用

    public static final String KEY_MEETING_CONTROL = "meeting_order";                   // 会议控制号
    public static final String KEY_SCHEDULE_NOTIFY = "schedule_notification";           // 日程通知号
    public static final String KEY_MEETING_NOTIFY = "meeting_notification";             // 会议通知号
    public static final String KEY_BACKLOG_NOTIFY = "backlog_notification";

    private String id;
    private String type;
    private String permission;    // 16进制格式，如 0x1, 0Xf, #02, 0x00 等

    /* 权限位解析后的缓存 */
    private int perm = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
        parsePermission();
    }

    public boolean shouldHideInConversationList() {
        return withoutPermission(PERMISSION_SHOW_IN_CONVERSATION_LIST);
    }

    public boolean shouldHideChatInput() {
        return withoutPermission(PERMISSION_SHOW_CHAT_INPUT);
    }

    public boolean shouldHideInContactList() {
        return withoutPermission(PERMISSION_SHOW_IN_CONTACT_LIST);
    }

    public boolean shouldHideUserDetail() {
        return withoutPermission(PERMISSION_SHOW_USER_DETAIL);
    }

    /**
     * Returns true when the given bit is clear in the mask. For example, permission "0x5" gives
     * perm 5; 2&5 and 8&5 are 0, so chat input and user detail are hidden, while 1&5 and 4&5 are
     * non-zero, so the account shows in the conversation and contact lists.
     */
    private boolean withoutPermission(int per) {
        if (perm == -1) {
            parsePermission();
        }
        return (per & perm) == 0;
    }

    /**
     * Strips an optional "0x", "0X" or "#" prefix and reads the rest as base 16, so "#02" gives 2
     * and "0Xf" gives 15. Text that is not valid hex makes Integer.parseInt throw
     * NumberFormatException, which escapes through setPermission or the shouldHide checks.
     */
    private void parsePermission() {
        if (!TextUtils.isEmpty(permission)) {
            if (permission.startsWith("0x") || permission.startsWith("0X")) {
                perm = Integer.parseInt(permission.substring(2), 16);
            } else if (permission.startsWith("#")) {
                perm = Integer.parseInt(permission.substring(1), 16);
            } else {
                perm = Integer.parseInt(permission, 16);
            }
        }else{
            perm = PERMISSION_NONE;
        }
    }

    /**
     * Prints the raw permission string, not the parsed mask.
     */
    @Override
    public String toString() {
        return "SpecialUserAccount{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", permission=" + permission +
                '}';
    }

}
