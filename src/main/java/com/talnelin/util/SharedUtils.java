/*
 * Keeps string values in a map until init supplies SharedPreferences, then moves the map's entries
 * into the preferences and serves every later read and write from there. Each method picks its
 * store by whether preferences is set, so a value written before init survives, but a read before
 * init sees only the map.
 */
package com.talnelin.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small key/value store of the session ("userToken", "userId", "YzAppId", ...). Kept in the app's
 * SharedPreferences once init has run, in memory before that.
 */
public class SharedUtils {
    private static final String NAME = "yz_shared";
    private static SharedPreferences preferences;
    /**
     * A concurrent map, so writes from several threads before init don't corrupt it.
     */
    private static final Map<String, String> memory = new ConcurrentHashMap<>();

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Only entries still in the map are copied: a key removed before init is not removed from
        // a preference file that already holds it.
        if (!memory.isEmpty()) {
            SharedPreferences.Editor editor = preferences.edit();
            for (Map.Entry<String, String> e : memory.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
            editor.apply();
            // Cleared so the values written before init now live only in the preferences.
            memory.clear();
        }
    }

    public static String getString(String key) {
        if (preferences != null) {
            return preferences.getString(key, null);
        }
        return memory.get(key);
    }

    public static void putData(String key, String value) {
        // A null value removes the key rather than storing null, so getString then returns null.
        if (value == null) {
            removeData(key);
        } else if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        } else {
            memory.put(key, value);
        }
    }

    public static void removeData(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        } else {
            memory.remove(key);
        }
    }
}
