/*
 * Detects whether a downloaded OSS response is an expiry error rather than file content.
 * getOSSError pull-parses the stream as UTF-8 XML, creating an OSSError at an Error start tag and
 * filling its code and message from the Code and Message child text. isFileExpired compares that
 * message, ignoring case, with the expiry text and reports false on any failure.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.util.Xml;

import java.io.InputStream;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class XmlUtil {
    /**
     * 表示下载文件已过期
     */
    private static final String OSS_FILE_DOWNLOAD_EXPIRED = "Request has expired.";

    /**
     * OSS 出错信息
     */
    static class OSSError {
        /**
         * Only code and message are filled by getOSSError; the other fields stay at their
         * defaults.
         */
        String code;
        String message;
        String requestId;
        String hostId;
        Date serverTime;
        Date expires;
    }

    /**
     * 获取OSS出错信息
     */
    private static OSSError getOSSError(InputStream in) throws Exception {
        OSSError e = null;

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT: {
                    break;
                }
                case XmlPullParser.START_TAG: {
                    String name = parser.getName();
                    // Tags before the first Error are ignored because e is still null, and a later
                    // Error tag replaces the earlier result.
                    if ("Error".equals(name)) {
                        e = new OSSError();
                    }
                    if (e != null) {
                        if ("Code".equals(name)) {
                            // nextText moves the parser to the element's end tag, so the next() at
                            // the bottom of the loop steps past it.
                            e.code = parser.nextText();
                        }
                        if ("Message".equals(name)) {
                            e.message = parser.nextText();
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    if ("Error".equals(parser.getName())) {
                    }
                    break;
                }
            }
            eventType = parser.next();
        }

        // Null when the stream contains no Error element.
        return e;
    }

    /**
     * 判断下载的文件是否过期。
     * OSS 下载过期的文件，返回一个带有 "Request has expired." 字符串的 xml 格式内容。
     *
     * @param in 流
     * @return 是否过期
     */
    public static boolean isFileExpired(InputStream in) throws Exception {
        boolean isExpired = false;
        try {
            OSSError e = getOSSError(in);
            // A null result throws a NullPointerException that is caught below, so content with no
            // Error element, like any parse failure, gives false.
            if (OSS_FILE_DOWNLOAD_EXPIRED.equalsIgnoreCase(e.message)) {
                isExpired = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExpired;
    }
}
