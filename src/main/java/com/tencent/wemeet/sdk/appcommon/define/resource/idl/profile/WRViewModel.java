/*
 * Identifiers for the profile view model, in the 630000 range: six properties numbered 630010 to
 * 630015 in declaration order, and one switch identity action at 630021.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.profile;

public class WRViewModel {
    static public final int Prop_Profile_kBooleanLoadingVisible = 630010;
    static public final int Prop_Profile_kBooleanBtnSwitchIdentityVisible = 630011;
    static public final int Prop_Profile_kStringBtnSwitchIdentityText = 630012;
    static public final int Prop_Profile_kBooleanSwitchIdentitySuccess = 630013;
    static public final int Prop_Profile_kBooleanDismissWeChatScanView = 630014;
    static public final int Prop_Profile_kBooleanSwitchIdentityBtnShowNewDot = 630015;
    static public final int Action_Profile_kSwitchIdentity = 630021;
}
