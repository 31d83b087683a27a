/*
 * Defines the int codes for an assistant module's events and call functions. Each set is tied to a
 * source-retained IntDef annotation, so Android lint can flag a value from outside the set. The
 * annotations are dropped at compile time, so nothing checks these values at runtime.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.misc.platform;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {

    // Assistant

    @IntDef({
            Assistant_kEventServiceNotify,
            Assistant_kEventResponseNotify
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAssistantEvent {
    }


    /**
     * Event codes and call-function codes both start at 0, so a bare 0 or 1 could belong to either
     * set. Only the annotation on the receiving parameter says which one it is.
     */
    public static final int Assistant_kEventServiceNotify = 0;
    public static final int Assistant_kEventResponseNotify = 1;

    @IntDef({
            Assistant_kCallFuncStartAssistant,
            Assistant_kCallFuncStopAssistant,
            Assistant_kCallFuncIsServiceStart,
            Assistant_kCallFuncDiskScan,
            Assistant_kCallFuncDiskClean
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetAssistantCallFunc {
    }


    public static final int Assistant_kCallFuncStartAssistant = 0;
    public static final int Assistant_kCallFuncStopAssistant = 1;
    public static final int Assistant_kCallFuncIsServiceStart = 2;
    public static final int Assistant_kCallFuncDiskScan = 3;
    public static final int Assistant_kCallFuncDiskClean = 4;

}
