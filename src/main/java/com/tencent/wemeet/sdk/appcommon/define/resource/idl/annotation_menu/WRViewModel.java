/*
 * Fixed ids in the 3900xx range: one int property, 390010, and one int action, 390016, with no key
 * constants.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.annotation_menu;

public class WRViewModel {
    // Properties
    public static final int Prop_AnnotationMenu_kArrayList = 390010;

    // Actions
    public static final int Action_AnnotationMenu_kItemClick = 390016;

}
