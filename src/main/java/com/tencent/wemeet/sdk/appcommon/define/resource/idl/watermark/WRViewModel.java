/*
 * Numeric ids for the watermark feature. Int ids name actions and properties, and long ids name
 * fields nested under the two action maps and the two property maps. Each field group's prefix
 * names the map it belongs to. The same field name gets a new id in each group, so a field id only
 * has meaning alongside its map id.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.watermark;

public class WRViewModel {
    /**
     * These field names also appear in the OnUpdateWatermarkInfo and WaterMarkInfo groups, but
     * with different values: kBooleanIsOpenWatermark is 850059 here, 850064 under
     * OnUpdateWatermarkInfo and 850014 under WaterMarkInfo.
     */
    public static final long Action_WaterMark_OnApplicationWaterMarkFields_kBooleanIsOpenWatermark = 850059L;
    public static final long Action_WaterMark_OnApplicationWaterMarkFields_kIntegerWatermarkType = 850060L;
    public static final long Action_WaterMark_OnUpdateWatermarkInfoFields_kBooleanIsOpenWatermark = 850064L;
    public static final long Action_WaterMark_OnUpdateWatermarkInfoFields_kIntegerWatermarkType = 850065L;
    public static final long Action_WaterMark_OnUpdateWatermarkInfoFields_kStringFromWhere = 850066L;
    /**
     * Top-level action ids run without gaps from 850050 to 850056. The Boolean, Integer and Ptr
     * kinds have no field group; only the two Map actions do.
     */
    public static final int Action_WaterMark_kBooleanOnOpenWaterMark = 850051;
    public static final int Action_WaterMark_kIntegerOnChoiceWatermarkType = 850053;
    public static final int Action_WaterMark_kMapOnApplicationWaterMark = 850055;
    public static final int Action_WaterMark_kMapOnUpdateWatermarkInfo = 850056;
    public static final int Action_WaterMark_kPtrOnCancelWaterMark = 850050;
    public static final int Action_WaterMark_kPtrOnClickUpgradeButton = 850054;
    public static final int Action_WaterMark_kPtrOnClickWindowClose = 850052;
    /**
     * kBooleanIsDisableClickApplication is 850042 in this group but 850037 in WaterMarkInfo, so
     * each map needs its own id.
     */
    public static final long Prop_WaterMark_ApplicationWaterMarkStateFields_kBooleanIsDisableClickApplication = 850042L;
    public static final long Prop_WaterMark_ApplicationWaterMarkStateFields_kStringApplicationDisableTipsText = 850043L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsDisableClickApplication = 850037L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsKeepMultiRowsDisable = 850036L;
    /**
     * WaterMarkInfo's 25 field ids fill 850014–850038 with no gaps, and they are listed by name,
     * not by value.
     */
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsOpenWatermark = 850014L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowMultiTips = 850028L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowTips = 850038L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowUpgradeView = 850035L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowVersionInfo = 850029L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowWatermarkBtn = 850027L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kIntegerWatermarkType = 850015L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringApplicationText = 850023L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringCancelText = 850024L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringMultiText = 850021L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringMultiTips = 850016L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringMultipleRowPreviewText = 850026L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringOpenWatermarkBtnText = 850032L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringOpenWatermarkTitleText = 850031L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringRouterJumpTo = 850030L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringSingleRowPreviewText = 850025L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringSingleText = 850020L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringTitle = 850018L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringUpgradeBtnText = 850034L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringUpgradePromptText = 850033L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringVersionInfo = 850017L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkDescText = 850022L;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkTypeText = 850019L;
    /**
     * The two property maps take the lowest ids in the file, 850010 and 850011. Their field groups
     * start at 850014 and 850042.
     */
    public static final int Prop_WaterMark_kMapApplicationWaterMarkState = 850011;
    public static final int Prop_WaterMark_kMapWaterMarkInfo = 850010;

}
