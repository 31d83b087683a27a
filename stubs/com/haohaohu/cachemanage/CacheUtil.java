// Stand-in for CacheManage's CacheUtil: string values kept in the application's preferences.
package com.haohaohu.cachemanage;

import android.content.Context;
import android.content.SharedPreferences;

public final class CacheUtil {
    private CacheUtil() {
    }

    private static SharedPreferences sp() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences("CacheUtil", Context.MODE_PRIVATE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String get(String key) {
        return sp().getString(key, "");
    }

    public static void clear(String key) {
        sp().edit().remove(key).apply();
    }
}
