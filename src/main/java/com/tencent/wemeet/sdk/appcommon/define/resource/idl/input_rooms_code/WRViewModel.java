/*
 * Ids in the 540000 range for a view model that takes a rooms code and a password: int properties
 * for loading state, completion, errors, cast UI, dialog text and a password letter filter, plus
 * int actions sent back from the UI. Map properties and map actions have their field keys declared
 * as long constants below them, grouped by the map they belong to. Field groups follow the order
 * of their maps, with small gaps between groups.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.input_rooms_code;

public class WRViewModel {
        public static final int Prop_InputRoomsCode_kPtrInputRoomsSupportWecastCode = 540010;
        public static final int Prop_InputRoomsCode_kMapInputRoomsLoadingStatusChange = 540011;
        public static final int Prop_InputRoomsCode_kMapActionComplete = 540012;
        public static final int Prop_InputRoomsCode_kMapActionError = 540013;
        public static final int Prop_InputRoomsCode_kMapInputRoomsCastUpdateUi = 540014;
        public static final int Prop_InputRoomsCode_kMapUiData = 540015;
        public static final int Prop_InputRoomsCode_kMapRoomsPwdDialogUI = 540016;
        public static final int Prop_InputRoomsCode_kMapRoomsPasswordFilterLetter = 540017;
        /**
         * This single key, 540020, sits three above the last property id, 540017; each later
         * property field group starts four above the previous group's last key, for example 540030
         * then 540034.
         */
        public static final long Prop_InputRoomsCode_InputRoomsLoadingStatusChangeFields_kBooleanLoadingStatus = 540020;
        public static final long Prop_InputRoomsCode_ActionCompleteFields_kStringSchemeUrl = 540024;
        public static final long Prop_InputRoomsCode_ActionCompleteFields_kPtrMeetingItem = 540025;
        public static final long Prop_InputRoomsCode_ActionErrorFields_kIntegerResult = 540029;
        public static final long Prop_InputRoomsCode_ActionErrorFields_kStringErrorMsg = 540030;
        public static final long Prop_InputRoomsCode_InputRoomsCastUpdateUiFields_kBooleanMakeSureButtonState = 540034;
        public static final long Prop_InputRoomsCode_UiDataFields_kStringTitle = 540038;
        public static final long Prop_InputRoomsCode_UiDataFields_kStringSubtitle = 540039;
        public static final long Prop_InputRoomsCode_UiDataFields_kStringHint = 540040;
        public static final long Prop_InputRoomsCode_UiDataFields_kStringButtonOk = 540041;
        public static final long Prop_InputRoomsCode_UiDataFields_kStringButtonCancel = 540042;
        public static final long Prop_InputRoomsCode_UiDataFields_kStringReadMoreText = 540043;
        public static final long Prop_InputRoomsCode_UiDataFields_kBooleanShowReadMore = 540044;
        public static final long Prop_InputRoomsCode_UiDataFields_kStringWindowTitle = 540045;
        /**
         * The password dialog group is the largest, ten keys from 540049 to 540058, covering its
         * visibility, texts, error line, button states and loading state.
         */
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogVisible = 540049;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogTitle = 540050;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogEdittextHint = 540051;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogPositiveText = 540052;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogNegativeText = 540053;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogErrPwd = 540054;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogErrPwdVisible = 540055;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogNegativeEnable = 540056;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogPositiveEnable = 540057;
        public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogLoadingVisible = 540058;
        /**
         * The filter group, 540062 to 540064, holds two string keys and one boolean key.
         */
        public static final long Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kStringMatchRegular = 540062;
        public static final long Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kStringPattern = 540063;
        public static final long Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kBooleanEnLetterEnable = 540064;
        /**
         * Action ids start at 540071; of the six map actions, three have field keys in this file:
         * 540072, 540075 and 540077.
         */
        public static final int Action_InputRoomsCode_kBooleanPullupWecastStatus = 540071;
        public static final int Action_InputRoomsCode_kMapQueryCastMeeting = 540072;
        public static final int Action_InputRoomsCode_kMapCastToPermissionSettingOK = 540073;
        public static final int Action_InputRoomsCode_kMapCastToPermissionSettingCancel = 540074;
        public static final int Action_InputRoomsCode_kMapActionInputRoomsCode = 540075;
        public static final int Action_InputRoomsCode_kMapClickReadMore = 540076;
        public static final int Action_InputRoomsCode_kMapOnPasswordTextChanged = 540077;
        public static final int Action_InputRoomsCode_kMapClickPasswordDialogNegative = 540078;
        /**
         * The query action and the input action both carry a rooms-code string, under distinct
         * keys 540081 and 540092, so each payload must use its own key.
         */
        public static final long Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsCode = 540081;
        public static final long Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsPassword = 540082;
        public static final long Action_InputRoomsCode_ActionInputRoomsCodeFields_kStringRoomsCode = 540092;
        public static final long Action_InputRoomsCode_OnPasswordTextChangedFields_kStringPassword = 540099;
}
