/*
 * Declares the one CommonRedDot view-model property identifier, 0, and its source-only @IntDef for
 * lint checking.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {
    public static final int kRedDotUiData = 0x0;

    @IntDef({kRedDotUiData})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropCommonRedDotVm {
    }
}
