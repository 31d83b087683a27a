/*
 * Caches one wrapper per SharedPreferences file name so every getInstance call for that name
 * shares it; values are stored and read as strings through the application that NetDiskManager
 * finds.
 */
package com.talnelin.netdisk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * String values kept in one named SharedPreferences file.
 */
public class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = NetDiskManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads asking for the same name get one wrapper instead of each
     * creating one.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils spUtils = INSTANCES.get(name);
        if (spUtils == null) {
            spUtils = new SPUtils(name);
            INSTANCES.put(name, spUtils);
        }
        return spUtils;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background and returns at once; getString sees the new value
        // immediately.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
