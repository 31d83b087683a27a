/*
 * Defines three int ids, 0 to 2, for join limit config call functions, plus a source-retained
 * IntDef annotation that lets Android lint flag any other int where that annotation is applied.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {
    public static final int JoinLimitConfig_kCallFuncIsNewStyle = 0;
    public static final int JoinLimitConfig_kCallFuncGetDefaultLimitForNormal = 1;
    public static final int JoinLimitConfig_kCallFuncGetDefaultLimitForPMI = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            JoinLimitConfig_kCallFuncIsNewStyle,
            JoinLimitConfig_kCallFuncGetDefaultLimitForNormal,
            JoinLimitConfig_kCallFuncGetDefaultLimitForPMI,
    })
    public @interface wemeetJoinLimitConfigJoinLimitCallFunc {
    }
}
