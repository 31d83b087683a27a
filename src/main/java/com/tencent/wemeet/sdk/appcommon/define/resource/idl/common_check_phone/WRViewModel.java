/*
 * Fixed ids in the 4100xx range for the common phone check view model. Thirteen int properties run
 * consecutively from 410010 to 410022, and five int actions run from 410028 to 410032. The two map
 * actions each own a block of long keys numbered above all action ids.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone;

public class WRViewModel {
    // Properties
    public static final int Prop_CommonCheckPhone_kStringTextBack = 410010;
    public static final int Prop_CommonCheckPhone_kStringTextTitle = 410011;
    public static final int Prop_CommonCheckPhone_kStringBtnConfirmText = 410012;
    public static final int Prop_CommonCheckPhone_kBooleanBtnConfirmEnable = 410013;
    public static final int Prop_CommonCheckPhone_kStringTextBottomTips = 410014;
    public static final int Prop_CommonCheckPhone_kStringTextSoftProtocol = 410015;
    public static final int Prop_CommonCheckPhone_kStringTextPrivateProtocol = 410016;
    public static final int Prop_CommonCheckPhone_kStringTextAnd = 410017;
    public static final int Prop_CommonCheckPhone_kStringTextSoftProtocolLink = 410018;
    public static final int Prop_CommonCheckPhone_kStringTextPrivateProtocolLink = 410019;
    public static final int Prop_CommonCheckPhone_kBooleanBtnConfirmProgress = 410020;
    public static final int Prop_CommonCheckPhone_kStringSubTitle = 410021;
    public static final int Prop_CommonCheckPhone_kStringWndTitle = 410022;

    // Actions
    public static final int Action_CommonCheckPhone_kClickBack = 410028;
    public static final int Action_CommonCheckPhone_kClickSubTitle = 410029;
    public static final int Action_CommonCheckPhone_kSetRouterParams = 410030;
    /**
     * Its keys, 410035 to 410037, are declared right below it, but numerically the next action id
     * 410032 lies between this action and its keys.
     */
    public static final int Action_CommonCheckPhone_kMapCheckPhone = 410031;
      public static final long Action_CommonCheckPhone_CheckPhoneFields_kStringArea = 410035;
      public static final long Action_CommonCheckPhone_CheckPhoneFields_kStringPhone = 410036;
      public static final long Action_CommonCheckPhone_CheckPhoneFields_kStringCode = 410037;
    /**
     * Keys 410041 and 410042 belong to this action; the numbering continues past the check phone
     * keys instead of restarting, so each id in the file is distinct.
     */
    public static final int Action_CommonCheckPhone_kMapInputChange = 410032;
      public static final long Action_CommonCheckPhone_InputChangeFields_kIntegerType = 410041;
      public static final long Action_CommonCheckPhone_InputChangeFields_kStringContent = 410042;

}
