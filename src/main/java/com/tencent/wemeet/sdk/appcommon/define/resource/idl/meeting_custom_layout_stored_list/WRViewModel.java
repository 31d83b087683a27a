/*
 * Identifiers for the stored custom layout list view model, all in the 590000 range. Top-level
 * properties 590010 to 590018 and actions 590052 to 590055 are int. The fields of each array entry
 * or map are long and are grouped by shared name prefix under the property they belong to. Several
 * groups are declared out of numeric order, so a value's place in the file says nothing about its
 * number.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.meeting_custom_layout_stored_list;

public class WRViewModel {
    static public final int Prop_MeetingCustomLayoutStoredList_kBooleanPrevBtnVisible = 590010;
    static public final int Prop_MeetingCustomLayoutStoredList_kBooleanNextBtnVisible = 590011;
    /**
     * Each entry of this array carries five fields, 590020 to 590024, named for state, content,
     * image URL, id and image MD5.
     */
    static public final int Prop_MeetingCustomLayoutStoredList_kArrayInitItemDatas = 590012;
    static public final long Prop_MeetingCustomLayoutStoredList_InitItemDatasFields_kIntegerItemDataState = 590020L;
    static public final long Prop_MeetingCustomLayoutStoredList_InitItemDatasFields_kStringItemDataContent = 590021L;
    static public final long Prop_MeetingCustomLayoutStoredList_InitItemDatasFields_kStringItemDataImageUrl = 590022L;
    static public final long Prop_MeetingCustomLayoutStoredList_InitItemDatasFields_kStringItemDataId = 590023L;
    static public final long Prop_MeetingCustomLayoutStoredList_InitItemDatasFields_kStringItemDataImageMd5 = 590024L;
    static public final int Prop_MeetingCustomLayoutStoredList_kMapInitUIData = 590013;
    static public final long Prop_MeetingCustomLayoutStoredList_InitUIDataFields_kStringUIDataTitle = 590028L;
    static public final long Prop_MeetingCustomLayoutStoredList_InitUIDataFields_kStringUIDataMoreButtonText = 590029L;
    static public final int Prop_MeetingCustomLayoutStoredList_kArrayUpdateItemStates = 590014;
    /**
     * The state key 590034 comes before the id key 590033 here; the numbers, not the order,
     * identify the fields.
     */
    static public final long Prop_MeetingCustomLayoutStoredList_UpdateItemStatesFields_kIntegerItemStateState = 590034L;
    static public final long Prop_MeetingCustomLayoutStoredList_UpdateItemStatesFields_kStringItemStateId = 590033L;
    /**
     * 590016 is declared before 590015, again out of numeric order.
     */
    static public final int Prop_MeetingCustomLayoutStoredList_kIntegerCustomLayoutStoredListType = 590016;
    static public final int Prop_MeetingCustomLayoutStoredList_kStringOpenUrl = 590015;
    static public final int Prop_MeetingCustomLayoutStoredList_kMapUpdateItemImage = 590017;
    static public final long Prop_MeetingCustomLayoutStoredList_UpdateItemImageFields_kStringImageDataId = 590038L;
    static public final long Prop_MeetingCustomLayoutStoredList_UpdateItemImageFields_kStringImageDataPath = 590039L;
    static public final int Prop_MeetingCustomLayoutStoredList_kMapUpdatePageData = 590018;
    static public final long Prop_MeetingCustomLayoutStoredList_UpdatePageDataFields_kIntegerPageDataTotal = 590043L;
    static public final long Prop_MeetingCustomLayoutStoredList_UpdatePageDataFields_kIntegerPageDataIndex = 590044L;
    static public final long Prop_MeetingCustomLayoutStoredList_UpdatePageDataFields_kBooleanPageDataVisible = 590045L;
    /**
     * The four actions are numbered 590052 to 590055 in declaration order, after the last field
     * key 590045.
     */
    static public final int Action_MeetingCustomLayoutStoredList_kStringSwitchLayout = 590052;
    static public final int Action_MeetingCustomLayoutStoredList_kMore = 590053;
    static public final int Action_MeetingCustomLayoutStoredList_kPrevPage = 590054;
    static public final int Action_MeetingCustomLayoutStoredList_kNextPage = 590055;
}
