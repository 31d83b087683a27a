/*
 * Persists per-user data as Gson JSON in a SharedPreferences file named after the current user ID,
 * for example "u1_data" for user "u1". It holds the recently forwarded conversation list and the
 * special user accounts. The singleton binds to the user present when it is first built, so init()
 * must be called again after the user changes. With no user ID the preferences stay null, and then
 * reads return empty lists and writes do nothing. Special users are written as a list, and a map
 * written by the deprecated writer is still converted when read.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnelin.api.open.model.user.SpecialUserAccount;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.logger.YzLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPrivateDataManager {

    private static final String KEY_RECENT_FORWARDED_CONVERSIONS = "recent_forwarded_conversations";
    private static final String KEY_SPECIAL_USERS = "special_users";

    /**
     * Created lazily by getInstance and stays null until its first call.
     */
    private static UserPrivateDataManager singleton;
    private final Gson gson = new Gson();
    /**
     * Null when the last init found no user ID; every accessor checks it before using sp or
     * editor.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two racing
     * threads from both constructing it.
     */
    public static UserPrivateDataManager getInstance() {
        if (null == singleton) {
            synchronized (UserPrivateDataManager.class) {
                if (null == singleton) {
                    singleton = new UserPrivateDataManager();
                }
            }
        }
        return singleton;
    }

    private UserPrivateDataManager() {
        init();
    }

    /**
     * Clearing both fields first means an empty user ID leaves the manager inert instead of still
     * writing to the previous user's file.
     */
    public void init() {
        sp = null;
        editor = null;

        Context context = TUIKit.getAppContext();
        String userId = UserApi.instance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            sp = context.getSharedPreferences(String.format("%s_data", userId), Context.MODE_PRIVATE);
            editor = sp.edit();
        }
    }

    /**
     * Returns the stored list, or a new empty list when there is no user, no value, an empty value
     * or JSON that fails to parse (logged).
     */
    public List<String> getRecentForwardedConversations() {
        if (null != sp) {
            try {
                String json = sp.getString(KEY_RECENT_FORWARDED_CONVERSIONS, null);
                if (!TextUtils.isEmpty(json)) {
                    // The anonymous TypeToken subclass keeps the generic type List<String>, so
                    // Gson builds a list of strings instead of raw objects.
                    final Type type = new TypeToken<List<String>>() {
                    }.getType();
                    return gson.fromJson(json, type);
                }
            } catch (Exception e) {
                YzLogger.e(e, "failed to load recent forwarded conversations from file");
            }
        }
        return new ArrayList<>();
    }

    /**
     * Replaces the whole stored list; callers must pass the full list they want kept.
     */
    public void updateRecentForwardedConversations(List<String> items) {
        if (null != sp) {
            final Type type = new TypeToken<List<String>>() {
            }.getType();
            String json = gson.toJson(items, type);
            editor.putString(KEY_RECENT_FORWARDED_CONVERSIONS, json);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    /**
     * Tries the current list format first; a parse failure, such as a map stored by the deprecated
     * writer, switches to the map fallback below.
     */
    public List<SpecialUserAccount> getSpecialUsers() {
        if (null != sp) {
            try {
                String json = sp.getString(KEY_SPECIAL_USERS, null);
                if (!TextUtils.isEmpty(json)) {
                    final Type type = new TypeToken<List<SpecialUserAccount>>() {
                    }.getType();
                    return gson.fromJson(json, type);
                }
            } catch (Exception e) {
                YzLogger.e(e, "failed to load special users from file(list)");
                YzLogger.d("try to parse old data");
                //解析旧数据
                try {
                    // Map conversion: {"meeting_notification":"n1","meeting_order":"o1"} gives two
                    // accounts, n1 first with the hex of PERMISSION_SHOW_IN_CONVERSATION_LIST,
                    // then o1 with a null permission; empty values are skipped.
                    List<SpecialUserAccount> list = new ArrayList<>();
                    String json = sp.getString(KEY_SPECIAL_USERS, null);
                    if (!TextUtils.isEmpty(json)) {
                        final Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        Map<String, String> map = gson.fromJson(json, type);
                        if (null != map) {
                            final String ID_MEETING_ORDER = "meeting_order";
                            final String ID_MEETING_NOTIFICATION = "meeting_notification";
                            String meetingOrder = map.get(ID_MEETING_ORDER);
                            String meetingNotification = map.get(ID_MEETING_NOTIFICATION);
                            if (!TextUtils.isEmpty(meetingNotification)) {
                                SpecialUserAccount account = new SpecialUserAccount();
                                account.setId(meetingNotification);
                                account.setType(ID_MEETING_NOTIFICATION);
                                account.setPermission(Integer.toHexString(SpecialUserAccount.PERMISSION_SHOW_IN_CONVERSATION_LIST));
                                list.add(account);
                            }

                            if (!TextUtils.isEmpty(meetingOrder)) {
                                SpecialUserAccount account = new SpecialUserAccount();
                                account.setId(meetingOrder);
                                account.setType(ID_MEETING_ORDER);
                                account.setPermission(null);
                                list.add(account);
                            }
                        }
                    }
                    // The converted list is not written back, so the map stays stored and is
                    // converted again on every read.
                    return list;
                } catch (Exception e0) {
                    YzLogger.e(e0, "failed to load special users from file(map)");
                }
            }
        }
        return new ArrayList<>();
    }

    @Deprecated
    public void updateSpecialUsers(Map<String, String> items) {
        if (null != sp) {
            if (null == items) {
                items = new HashMap<>();
            }
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            String json = gson.toJson(items, type);
            editor.putString(KEY_SPECIAL_USERS, json);
            editor.commit();
        }
    }

    /**
     * Overwrites either stored format with the list format; a null list is stored as an empty JSON
     * array.
     */
    public void updateSpecialUsers(List<SpecialUserAccount> items) {
        if (null != sp) {
            if (null == items) {
                items = new ArrayList<>();
            }
            Type type = new TypeToken<List<SpecialUserAccount>>() {
            }.getType();
            String json = gson.toJson(items, type);
            editor.putString(KEY_SPECIAL_USERS, json);
            editor.commit();
        }
    }

}
