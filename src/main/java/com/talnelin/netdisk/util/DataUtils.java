/*
 * Static helpers that turn raw disk values into display text and choices: byte counts into sized
 * text, file names into icon resources, sort codes into query fields, first characters into
 * grouping letters, and role ids into allowed actions and role names. All role checks share
 * EDIT_ROLES, and name lookups read permissions.json on every call.
 */
package com.talnelin.netdisk.util;

import android.content.Context;

import com.talnelin.netdisk.R;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File sizes, file icons, sort parameters, pinyin initials and space roles.
 */
public class DataUtils {

    /**
     * Roles of a space member, from most to least rights. An empty role is the owner of the files.
     */
    private static final List<String> EDIT_ROLES = Arrays.asList("", "SystemFileOwner", "SystemFileEditor");

    /**
     * Steps by 1024 and keeps two decimals: 1023 gives "1023B", 1536 gives "1.50KB", 1048576 gives
     * "1.00MB"; negatives become "0B". The default locale may print a comma as the decimal mark.
     */
    public static String byte2FitSize(long byteNum) {
        if (byteNum < 0) {
            return "0B";
        } else if (byteNum < 1024) {
            return byteNum + "B";
        } else if (byteNum < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", byteNum / 1024.0);
        } else if (byteNum < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", byteNum / 1048576.0);
        }
        return String.format(Locale.getDefault(), "%.2fGB", byteNum / 1073741824.0);
    }

    /**
     * The folder type wins before the name is read; otherwise the lowercased text after the last
     * dot picks the icon, so "Plan.v2.DOCX" gives "docx" and the Word icon. A name with no dot, or
     * ending in one, gives "" and the generic icon.
     */
    public static int getFileImageRes(String type, String name) {
        if ("folder".equals(type)) {
            return R.mipmap.icon_folder;
        }
        String n = StringUtils.getString(name).toLowerCase(Locale.ROOT);
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "doc":
            case "docx":
                return R.mipmap.icon_file_word;
            case "xls":
            case "xlsx":
                return R.mipmap.icon_file_excel;
            case "ppt":
            case "pptx":
                return R.mipmap.icon_file_ppt;
            case "pdf":
                return R.mipmap.icon_file_pdf;
            case "txt":
                return R.mipmap.icon_file_txt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.mipmap.icon_file_image;
            case "mp4":
            case "mov":
            case "avi":
            case "3gp":
            case "mkv":
                return R.mipmap.icon_file_video;
            default:
                return R.mipmap.icon_file;
        }
    }

    /**
     * sort 0 name, 1 time, 2 size.
     */
    public static String getOrderBy(int sort) {
        // Any code other than 0 or 2, including 1 and out-of-range values, sorts by updated_at.
        return sort == 0 ? "name" : sort == 2 ? "size" : "updated_at";
    }

    public static String getSearchOrderBy(int sort) {
        // Same mapping, but the fallback sorts by created_at.
        return sort == 0 ? "name" : sort == 2 ? "size" : "created_at";
    }

    /**
     * 1 ascending, else descending.
     */
    public static String getOrderDirection(int orderDirection) {
        // 0 and every other value but 1 give descending order.
        return orderDirection == 1 ? "ASC" : "DESC";
    }

    /**
     * Percent of done in total, one decimal.
     */
    public static String getPercent(long done, long total) {
        // A zero or negative total returns "0" instead of dividing, which would print "Infinity"
        // or "NaN".
        if (total <= 0) {
            return "0";
        }
        // The 100.0 makes the product a double, so long inputs don't overflow; 512 of 2048 gives
        // "25.0", Locale.ROOT keeps the dot, and done above total gives more than 100.
        return String.format(Locale.ROOT, "%.1f", done * 100.0 / total);
    }

    public static float stringToFloat(String s) {
        // Null or non-numeric text such as "abc" fails to parse and yields 0; "12.5" gives 12.5.
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0f;
        }
    }

    /**
     * Only the first character counts: "apple" gives "A", while "1st", Chinese text and empty
     * input give "#".
     */
    public static String upperFirstLetter(String s) {
        if (StringUtils.isEmpty(s)) {
            return "#";
        }
        String letter = s.substring(0, 1).toUpperCase(Locale.ROOT);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * Letter i covers codes from GB_BOUNDS[i] up to but not including GB_BOUNDS[i + 1]; the array
     * has one entry more than GB_LETTERS, so the last letter also has an upper bound and i + 1
     * stays in range.
     */
    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * Initial of the first character: the letter itself, or the pinyin initial of a Chinese
     * character (from its GB2312 position); "#" otherwise.
     */
    public static String getPYFirstLetter(String s) {
        if (StringUtils.isEmpty(s)) {
            return "#";
        }
        char c = s.charAt(0);
        if (c < 128) {
            // ASCII letters come back in their own case, so "b" stays "b", unlike
            // upperFirstLetter.
            return Character.isLetter(c) ? String.valueOf(c) : "#";
        }
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        // GB2312 encoding puts a single replacement byte for a character it can't map, so fewer
        // than two bytes means no initial.
        if (b.length < 2) {
            return "#";
        }
        // Joins the two bytes with the first one high; masking with 0xff stops the negative byte
        // values from sign-extending.
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        // Codes below the first bound or at or above the last match no range and fall through to
        // "#".
        for (int i = 0; i < GB_LETTERS.length; i++) {
            if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                return String.valueOf(GB_LETTERS[i]);
            }
        }
        return "#";
    }

    public static boolean canCreate(String roleId) {
        // Uploaders may create as well as EDIT_ROLES; an empty role passes as the owner.
        return EDIT_ROLES.contains(StringUtils.getString(roleId)) || "SystemFileUploader".equals(roleId);
    }

    public static boolean canDelete(String roleId) {
        // Only EDIT_ROLES pass; canEdit, canEditOnline and canMove below use the same test.
        return EDIT_ROLES.contains(StringUtils.getString(roleId));
    }

    public static boolean canEdit(String roleId) {
        return EDIT_ROLES.contains(StringUtils.getString(roleId));
    }

    public static boolean canEditOnline(String roleId) {
        return EDIT_ROLES.contains(StringUtils.getString(roleId));
    }

    public static boolean canMove(String roleId) {
        return EDIT_ROLES.contains(StringUtils.getString(roleId));
    }

    public static boolean canDownload(String roleId) {
        // Downloaders may download as well as EDIT_ROLES.
        return EDIT_ROLES.contains(StringUtils.getString(roleId)) || "SystemFileDownloader".equals(roleId);
    }

    public static boolean canPreview(String roleId) {
        // The test is inverted: every role but SystemFileUploader, null included, may preview.
        return !"SystemFileUploader".equals(roleId);
    }

    /**
     * Office files that open in the online editor.
     */
    public static boolean isEditOnlineFile(String name) {
        // Case-insensitive suffix check: "Report.XLSX" is true, a bare "docx" with no dot is
        // false.
        String n = StringUtils.getString(name).toLowerCase(Locale.ROOT);
        return n.endsWith(".doc") || n.endsWith(".docx") || n.endsWith(".xls") || n.endsWith(".xlsx")
                || n.endsWith(".ppt") || n.endsWith(".pptx");
    }

    /**
     * Name of a role, from assets/permissions.json.
     */
    public static String getPermissionName(Context context, String roleId) {
        // Parses the asset anew with a fresh Gson on each call and returns the title of the first
        // matching code; a null parse result or no match returns "".
        List<com.talnelin.netdisk.bean.PermissionBean> beans = new com.google.gson.Gson().fromJson(
                StringUtils.getAssetsFiles("permissions.json", context),
                new com.google.gson.reflect.TypeToken<List<com.talnelin.netdisk.bean.PermissionBean>>() {
                }.getType());
        if (beans != null) {
            for (com.talnelin.netdisk.bean.PermissionBean bean : beans) {
                if (StringUtils.equals(bean.getCode(), roleId)) {
                    return bean.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * Role name shown as a space's subtitle; the space's owner is 超级管理员.
     */
    public static String getPermissionName2(Context context, String roleId) {
        // An empty role id marks the space owner, so it gets a fixed label instead of a lookup.
        return StringUtils.isEmpty(roleId) ? "超级管理员" : getPermissionName(context, roleId);
    }
}
