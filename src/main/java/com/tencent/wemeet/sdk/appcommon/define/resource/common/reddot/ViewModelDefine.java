/*
 * Numbers the three CommonRedDot view-model actions 0 to 2 and groups them in a source-only
 * @IntDef so lint can check annotated int parameters.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.reddot;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewModelDefine {
    public static final int CommonRedDot_kActionBindPath = 0x0;
    public static final int CommonRedDot_kActionUnbindPath = 0x1;
    public static final int CommonRedDot_kActionTouchRedDot = 0x2;

    @IntDef({CommonRedDot_kActionBindPath, CommonRedDot_kActionUnbindPath, CommonRedDot_kActionTouchRedDot})
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetCommonRedDotAction {
    }
}
