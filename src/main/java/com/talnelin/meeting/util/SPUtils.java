/*
 * Wraps a private SharedPreferences file by name, building a new wrapper on every getInstance, so
 * MeetingManager.init must already have run. Missing strings read as the empty string and missing
 * booleans as false.
 */
package com.talnelin.meeting.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file per name ("meeting" holds userId, token, userName, headUrl).
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = MeetingManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void put(String key, String value) {
        // apply saves to disk in the background, while later reads see the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
