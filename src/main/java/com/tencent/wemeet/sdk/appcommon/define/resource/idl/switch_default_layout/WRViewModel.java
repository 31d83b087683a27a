/*
 * Defines ids for the default-layout switcher: five int properties, two int actions and long field
 * ids for three of the properties. The field groups follow the order in which those properties are
 * declared, and all values fall between 730010 and 730039.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.switch_default_layout;

public class WRViewModel {
    public static final int Prop_SwitchDefaultLayout_kArrayUpdateItemStates = 730010;
    public static final int Prop_SwitchDefaultLayout_kMapInitTitles = 730011;
    public static final int Prop_SwitchDefaultLayout_kArrayInitItemDatas = 730012;
    public static final int Prop_SwitchDefaultLayout_kBooleanAlertWillShow = 730013;
    public static final int Prop_SwitchDefaultLayout_kBooleanAlertWillClose = 730014;
    /**
     * The item-state fields 730016 and 730017 are named under UpdateItemStates. InitItemDatas has
     * its own ids, 730027 to 730030, including a separate state field.
     */
    public static final long Prop_SwitchDefaultLayout_UpdateItemStatesFields_kStringItemStateId = 730016L;
    public static final long Prop_SwitchDefaultLayout_UpdateItemStatesFields_kIntegerItemStateState = 730017L;
    public static final long Prop_SwitchDefaultLayout_InitTitlesFields_kStringTitlesTitle = 730021L;
    public static final long Prop_SwitchDefaultLayout_InitTitlesFields_kStringTitlesSubTitle1 = 730022L;
    public static final long Prop_SwitchDefaultLayout_InitTitlesFields_kStringTitlesSubTitle2 = 730023L;
    public static final long Prop_SwitchDefaultLayout_InitItemDatasFields_kIntegerItemDataState = 730027L;
    public static final long Prop_SwitchDefaultLayout_InitItemDatasFields_kStringItemDataContent = 730028L;
    public static final long Prop_SwitchDefaultLayout_InitItemDatasFields_kStringItemDataId = 730029L;
    public static final long Prop_SwitchDefaultLayout_InitItemDatasFields_kStringItemDataTooltip = 730030L;
    /**
     * Action ids 730038 and 730039 are above every property and field id in this class.
     */
    public static final int Action_SwitchDefaultLayout_kStringSwitchLayout = 730038;
    public static final int Action_SwitchDefaultLayout_kBooleanEnableEnterImmersive = 730039;
}
