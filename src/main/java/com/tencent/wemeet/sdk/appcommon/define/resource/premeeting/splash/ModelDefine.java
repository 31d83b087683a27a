/*
 * Defines the integer codes for the splash call functions, numbered 0 to 4. A source-retained
 * IntDef lets lint check that a parameter takes one of these codes.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.splash;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {


    /**
     * call func
     */
    public static final int Splash_kCallFuncGetSig = 0;

    public static final int Splash_kCallFunGetCurrentResInfo = 1;

    public static final int Splash_kCallFunGetSplashExpInfo = 2;

    public static final int Splash_kCallFunUpdateDisplayCount = 3;

    public static final int Splash_kCallFunUpdateDynamicRes = 4;

    /**
     * call func
     */
    @IntDef({
            // The annotation is kept only in source, so it has no run-time effect. A value outside
            // 0 to 4, passed where the annotation applies, draws a lint warning rather than an
            // error.
            Splash_kCallFuncGetSig,
            Splash_kCallFunGetCurrentResInfo,
            Splash_kCallFunGetSplashExpInfo,
            Splash_kCallFunUpdateDisplayCount,
            Splash_kCallFunUpdateDynamicRes,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetSplashSplashCallFunc {
    }


}
