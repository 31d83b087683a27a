// Stand-in for the media engine's property store (Xcast): named values read and written by the meeting screen; no devices exist here.
package com.tencent.avlab.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Xcast {
    private static final Map<String, Value> PROPERTIES = new HashMap<>();
    private static String sLastError = "";

    private Xcast() {
    }

    /** A property: a list of strings and/or a map of settings. */
    public static final class Value {
        private final List<String> mList = new ArrayList<>();
        private final Map<String, Object> mMap = new HashMap<>();

        public int size() {
            return mList.size();
        }

        public String strAt(int index) {
            return mList.get(index);
        }

        public void add(String item) {
            mList.add(item);
        }

        public void set(String key, Object value) {
            mMap.put(key, value);
        }

        public Object get(String key) {
            return mMap.get(key);
        }
    }

    /** The stored value, or an empty one (an engine without that device reports nothing). */
    public static synchronized Value getProperty(String name) {
        Value v = PROPERTIES.get(name);
        return v != null ? v : new Value();
    }

    /** Stores the value; 0 means success. */
    public static synchronized int setProperty(String name, Value value) {
        if (name == null || value == null) {
            sLastError = "invalid property";
            return -1;
        }
        PROPERTIES.put(name, value);
        sLastError = "";
        return 0;
    }

    public static synchronized String errMsg() {
        return sLastError;
    }
}
