package com.talnelin.netdisk.util;

import android.app.Application;

import com.talnelin.meeting.http.EasyHttp;

/**
 * Settings of the net disk module: the base address of its own backend (ends with "/"), read from
 * the system property "netdisk.meetingDiskUrl", by default beside the http layer's base address.
 */
public class NetDiskManager {

    public static String meetingDiskUrl = System.getProperty("netdisk.meetingDiskUrl", EasyHttp.getBaseUrl() + "meetingDisk/");

    /**
     * Address of the online office editor page.
     */
    public static String officeEditUrl = System.getProperty("netdisk.officeEditUrl", EasyHttp.getBaseUrl() + "office/");

    /**
     * The running application, for the helpers that need a context.
     */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
