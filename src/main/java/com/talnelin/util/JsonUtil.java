/*
 * Converts JSON text into an object of the given class, and objects back into JSON, through one
 * shared Gson instance.
 */
package com.talnelin.util;

import com.google.gson.Gson;

/**
 * JSON to model and back, with Gson.
 */
public class JsonUtil {
    /**
     * Gson instances are thread-safe, so one serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static <T> T json2Model(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String model2Json(Object model) {
        return GSON.toJson(model);
    }
}
