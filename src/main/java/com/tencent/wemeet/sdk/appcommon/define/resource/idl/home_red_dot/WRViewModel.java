/*
 * Two ids in the 510000 range: a boolean red-dot property and its click action.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.home_red_dot;

public class WRViewModel {
        public static final int Prop_HomeRedDot_kBooleanShowHomeRedDot = 510010;
        public static final int Action_HomeRedDot_kBooleanClickRedDot = 510016;
}
