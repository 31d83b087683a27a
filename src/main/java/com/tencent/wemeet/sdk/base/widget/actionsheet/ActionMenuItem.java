/*
 * Plain mutable record for one action-menu entry: a view id, display text, action code, visibility
 * value and a style type, plus a string-keyed map for extra values attached by callers. The
 * shorter constructors chain down to the five-argument one, filling in viewId 0 and type
 * TYPE_NORMAL where they are not given.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

import java.util.HashMap;

@WemeetModule(name = "app")
public class ActionMenuItem {
    public static final int TYPE_NORMAL = 1;

    public static final int TYPE_WARN = 2;

    public int viewId;
    public String content;
    public int action;
    public int visibility;
    public int type = TYPE_NORMAL;
    /**
     * Created per instance, so each item has its own tag map; setTag on an existing key replaces
     * its value, and getTag on a missing key returns null.
     */
    public HashMap<String, Object> tag = new HashMap<String, Object>();

    public ActionMenuItem(int viewId, String content, int action,
                          int visibility, int type) {
        this.viewId = viewId;
        this.content = content;
        this.action = action;
        this.visibility = visibility;
        this.type = type;
    }

    public ActionMenuItem(String content, int action, int visibility) {
        this(0, content, action, visibility);
    }

    public ActionMenuItem(int viewId, String content, int action,
            int visibility) {
        this(viewId, content, action, visibility, TYPE_NORMAL);
    }

    public void setTag(String key, Object value) {
        this.tag.put(key, value);
    }

    public Object getTag(String key) {
        return this.tag.get(key);
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

}
