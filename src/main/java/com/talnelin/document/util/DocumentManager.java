package com.talnelin.document.util;

import com.talnelin.meeting.http.EasyHttp;

/**
 * Settings of the document module: the base address of its own backend (ends with "/"), read from
 * the system property "document.meetingDocUrl", by default beside the http layer's base address.
 */
public class DocumentManager {

    public static String meetingDocUrl = System.getProperty("document.meetingDocUrl", EasyHttp.getBaseUrl() + "meetingDoc/");

    /**
     * Address of the online office editor page.
     */
    public static String officeEditUrl = System.getProperty("document.officeEditUrl", EasyHttp.getBaseUrl() + "office/");
}
