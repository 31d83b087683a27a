/*
 * Integer codes for alert window types and for router events and call functions, with each group
 * checked at compile time by a SOURCE-retained @IntDef. Router events and router call functions
 * share the values 0–4, name for name.
 */
package com.tencent.wemeet.sdk.appcommon.define;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UiViewModelDefine {
    /**
     * Alert types start at 1, and AlertType lists both of them.
     */
    public static final int Alert_kTypeNormal = 1;
    public static final int Alert_kTypeApplicationOverlay = 2;  // window manager 调用 type

    // android ui 模块顶层
    public static final int kEventRouterProperty = 0;
    public static final int kEventRouterNavigation = 1;
    public static final int kEventRouterToBrowser = 2;
    public static final int kEventRouterToFilePath = 3;
    public static final int kEventRouterToOpenFile = 4;

    /**
     * Event accepts only the three call functions 2, 3 and 4, whereas NavigatorCallFunc below
     * accepts all five codes 0–4.
     */
    @IntDef({kCallFuncRouterToBrowser, kCallFuncRouterToFilePath, kCallFuncRouterToOpenFile})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {}

    public static final int kCallFuncRouterProperty = 0;
    public static final int kCallFuncRouterNavigation = 1;
    public static final int kCallFuncRouterToBrowser = 2;
    public static final int kCallFuncRouterToFilePath = 3;
    public static final int kCallFuncRouterToOpenFile = 4;

    @IntDef({Alert_kTypeNormal, Alert_kTypeApplicationOverlay})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlertType {}

    @IntDef({kCallFuncRouterProperty, kCallFuncRouterNavigation, kCallFuncRouterToBrowser, kCallFuncRouterToFilePath, kCallFuncRouterToOpenFile})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NavigatorCallFunc {}

}
