/*
 * Callback for tagged log messages at five severities, verbose through warning.
 */
package com.tencent.youtu;

public interface YTParvatiLogCB {
    void onPrintVerbose(String tag, String msg);
    void onPrintError(String tag, String msg);
    void onPrintInfo(String tag, String msg);
    void onPrintDebug(String tag, String msg);
    void onPrintWarning(String tag, String msg);
}
