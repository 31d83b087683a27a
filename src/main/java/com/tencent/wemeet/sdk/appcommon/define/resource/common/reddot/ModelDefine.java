/*
 * Defines the CommonRedDot event and call-function codes and wraps each group in a source-only
 * @IntDef so lint can check ints annotated with it. The single event and the first call function
 * are both 0, so the two sets are told apart by annotation, not by value.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {
    public static final int CommonRedDot_kEventUpdateRedDot = 0x0;
    /**
     * Call functions are numbered 0 to 6 in declaration order.
     */
    public static final int CommonRedDot_kCallFuncGetRedPointStatus = 0x0;
    public static final int CommonRedDot_kCallFuncTouchRedDot = 0x1;
    public static final int CommonRedDot_kCallFuncBindPath = 0x2;
    public static final int CommonRedDot_kCallFuncUnBindPath = 0x3;
    public static final int CommonRedDot_kCallFuncGetPathByRedDotUrl = 0x4;
    public static final int CommonRedDot_kCallFuncIsHomeAvatarShow = 0x5;
    public static final int CommonRedDot_kCallFuncGetRedDotStateByPath = 0x6;

    @IntDef({CommonRedDot_kEventUpdateRedDot})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetCommonRedDotCommonRedDotEvent {
    }

    @IntDef({CommonRedDot_kCallFuncGetRedPointStatus, CommonRedDot_kCallFuncTouchRedDot, CommonRedDot_kCallFuncBindPath, CommonRedDot_kCallFuncUnBindPath,
        CommonRedDot_kCallFuncGetPathByRedDotUrl, CommonRedDot_kCallFuncIsHomeAvatarShow, CommonRedDot_kCallFuncGetRedDotStateByPath})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetCommonRedDotCommonRedDotCallFunc {
    }
}
