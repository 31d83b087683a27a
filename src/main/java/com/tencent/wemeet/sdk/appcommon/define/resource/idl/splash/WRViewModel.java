/*
 * Holds the numeric ids for the splash screen. It has int ids for three properties and five
 * actions, and long ids for the fields grouped under UiData. Every value falls between 710010 and
 * 710033, so a new id must not reuse one of them.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.splash;

public class WRViewModel {
    public static final int Prop_Splash_kStringSkipButtonText = 710010;
    public static final int Prop_Splash_kArrayPathList = 710011;
    public static final int Prop_Splash_kMapUiData = 710012;
    /**
     * The UiData field ids run from 710015 to 710022, just above the UiData property id 710012.
     * These are long, while the property id they are named under is int.
     */
    public static final long Prop_Splash_UiDataFields_kIntegerAdsSignType = 710015L;
    public static final long Prop_Splash_UiDataFields_kStringAdsSignText = 710016L;
    public static final long Prop_Splash_UiDataFields_kBooleanHasButton = 710017L;
    public static final long Prop_Splash_UiDataFields_kStringButtonImgPath = 710018L;
    public static final long Prop_Splash_UiDataFields_kStringUrl = 710019L;
    public static final long Prop_Splash_UiDataFields_kIntegerSplashType = 710020L;
    public static final long Prop_Splash_UiDataFields_kStringSplashResPath = 710021L;
    public static final long Prop_Splash_UiDataFields_kBooleanHasUrl = 710022L;
    public static final int Action_Splash_kClickButton = 710029;
    public static final int Action_Splash_kClickBackground = 710030;
    public static final int Action_Splash_kClickSkip = 710031;
    public static final int Action_Splash_kLoadResourceFailed = 710032;
    public static final int Action_Splash_kSelectPageChanged = 710033;
}
