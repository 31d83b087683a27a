/*
 * Abstract location element. parseDesc splits the description on "##" into a place name and a
 * detailed address.
 */
package com.talnelin.imkit.model.element;

import android.text.TextUtils;

public abstract class IMLocationElement extends IMMessageElement {
    private static final String[] EMPTY_LOCATIONS = {"", ""};
    public static final String ADDRESS_SEPARATOR = "##";

    public abstract String getDesc();

    public abstract double getLatitude();

    public abstract double getLongitude();

    /**
     * 位置名称 详细地理位置
     *
     * @return location[0]为位置名称，location[1]为详细地理位置
     */
    public String[] parseDesc() {
        String desc = getDesc();
        String[] location = EMPTY_LOCATIONS;
        if (!TextUtils.isEmpty(desc)) {
            // For example, "Park##1 Main St" gives ["Park", "1 Main St"], and "Park" gives
            // ["Park", ""]. Trailing empty pieces are dropped, so "Park##" gives ["Park##", ""].
            String[] parts = desc.split(ADDRESS_SEPARATOR);
            if (parts.length > 1) {
                location = parts;
            } else {
                location = new String[]{desc, ""};
            }
        }
        return location;
    }
}
