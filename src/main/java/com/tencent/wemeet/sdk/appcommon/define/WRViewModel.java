/*
 * Defines numeric identifiers, grouped by view model, for the properties each view model exposes
 * and the actions it accepts, plus the keys used inside their map and array values. Every
 * top-level identifier is an int named Prop_<group>_k... or Action_<group>_k..., and the name
 * usually carries a type word such as Map, String, Boolean, Integer, Array or Ptr. Every key
 * inside one of those values is a long whose name adds a <Name>Fields segment matching its parent,
 * so kMapUiData pairs with UiDataFields. Each group sits in its own ascending numeric band, and no
 * two constants here share a value. The class holds no state and no methods, so callers only read
 * these constants.
 */
package com.tencent.wemeet.sdk.appcommon.define;

/**
 * Pure constant holder: nothing here is computed at run time, so changing a value changes the key
 * callers send or look up, and every other place that uses the same number must change with it.
 */
public class WRViewModel {
    /**
     * The HistoricalCloudRecord band runs from 101 to 120, and the five field keys 104 to 108
     * below are read from each entry of this array property.
     */
    public static final int Prop_HistoricalCloudRecord_kArrayRecordList = 101;
    /**
     * Field keys are declared long while top-level ids are int, so a field key cannot be passed
     * where an int id is expected without an explicit cast.
     */
    public static final long Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordShareId = 104;
    public static final long Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordTitle = 105;
    public static final long Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordContent = 106;
    public static final long Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsMoreTips = 107;
    public static final long Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsTranscoding = 108;

    /**
     * Declared after its sibling's field keys but numbered 102, so declaration order is not
     * numeric order; look values up by name rather than position.
     */
    public static final int Prop_HistoricalCloudRecord_kStringTitle = 102;

    public static final int Action_HistoricalCloudRecord_kStringOpenCloudRecord = 116;
    /**
     * The map sent with this action is keyed by UpdateListFields, which here has the single key
     * 120 for the meeting code.
     */
    public static final int Action_HistoricalCloudRecord_kMapUpdateList = 117;

    public static final long Action_HistoricalCloudRecord_UpdateListFields_kStringMeetingCode = 120;

    /**
     * The InputRoomsCode band starts at 132 (declared further down) with properties 133 to 139,
     * field keys 142 to 186, actions 193 to 200 and action field keys 203 to 221.
     */
    public static final int Prop_InputRoomsCode_kMapInputRoomsLoadingStatusChange = 133;

    public static final long Prop_InputRoomsCode_InputRoomsLoadingStatusChangeFields_kBooleanLoadingStatus = 142;

    public static final int Prop_InputRoomsCode_kMapActionComplete = 134;
    public static final long Prop_InputRoomsCode_ActionCompleteFields_kStringSchemeUrl = 146;
    /**
     * Same ActionComplete map as the scheme URL key above; a reader of property 134 may find
     * either key.
     */
    public static final long Prop_InputRoomsCode_ActionCompleteFields_kPtrMeetingItem = 147;
    public static final int Prop_InputRoomsCode_kMapActionError = 135;
    /**
     * ActionError carries a numeric result at 151 alongside a message string at 152, both inside
     * the map of property 135.
     */
    public static final long Prop_InputRoomsCode_ActionErrorFields_kIntegerResult = 151;
    public static final long Prop_InputRoomsCode_ActionErrorFields_kStringErrorMsg = 152;
    public static final int Prop_InputRoomsCode_kMapInputRoomsCastUpdateUi = 136;
    public static final int Prop_InputRoomsCode_kMapUiData = 137;
    /**
     * Key 156 belongs to InputRoomsCastUpdateUi (property 136), not to UiData (137), even though
     * it is declared after the UiData property; the Fields segment of the name, not the position,
     * tells which map it belongs to.
     */
    public static final long Prop_InputRoomsCode_InputRoomsCastUpdateUiFields_kBooleanMakeSureButtonState = 156;
    /**
     * UiData keys run contiguously from 160 to 167, for example the title is 160 and the window
     * title is 167.
     */
    public static final long Prop_InputRoomsCode_UiDataFields_kStringTitle = 160;
    public static final long Prop_InputRoomsCode_UiDataFields_kStringSubtitle = 161;
    public static final long Prop_InputRoomsCode_UiDataFields_kStringHint = 162;
    public static final long Prop_InputRoomsCode_UiDataFields_kStringButtonOk = 163;
    public static final long Prop_InputRoomsCode_UiDataFields_kStringButtonCancel = 164;
    public static final long Prop_InputRoomsCode_UiDataFields_kStringReadMoreText = 165;
    public static final long Prop_InputRoomsCode_UiDataFields_kBooleanShowReadMore = 166;
    public static final long Prop_InputRoomsCode_UiDataFields_kStringWindowTitle = 167;

    public static final int Prop_InputRoomsCode_kMapRoomsPwdDialogUI = 138;
    /**
     * The ten password dialog keys run contiguously from 171 to 180 and are all read from the map
     * of property 138.
     */
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogVisible = 171;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogTitle = 172;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogEdittextHint = 173;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogPositiveText = 174;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogNegativeText = 175;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kStringDialogErrPwd = 176;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogErrPwdVisible = 177;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogNegativeEnable = 178;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogPositiveEnable = 179;
    public static final long Prop_InputRoomsCode_RoomsPwdDialogUIFields_kBooleanDialogLoadingVisible = 180;

    public static final int Prop_InputRoomsCode_kMapRoomsPasswordFilterLetter = 139;
    /**
     * The three filter keys 184 to 186 live in the map of property 139.
     */
    public static final long Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kStringMatchRegular = 184;
    public static final long Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kStringPattern = 185;
    public static final long Prop_InputRoomsCode_RoomsPasswordFilterLetterFields_kBooleanEnLetterEnable = 186;

    /**
     * Numbered 132, the lowest value in the InputRoomsCode band, although it is declared after
     * every other InputRoomsCode property.
     */
    public static final int Prop_InputRoomsCode_kPtrInputRoomsSupportWecastCode = 132;
    public static final int Action_InputRoomsCode_kBooleanPullupWecastStatus = 193;
    public static final int Action_InputRoomsCode_kMapQueryCastMeeting = 194;
    /**
     * Query keys 203 and 204 go into the map sent with action 194, so a room code and password
     * travel together in one action.
     */
    public static final long Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsCode = 203;
    public static final long Action_InputRoomsCode_QueryCastMeetingFields_kStringRoomsPassword = 204;
    /**
     * Actions 195 and 196 have no field keys declared here.
     */
    public static final int Action_InputRoomsCode_kMapCastToPermissionSettingOK = 195;
    public static final int Action_InputRoomsCode_kMapCastToPermissionSettingCancel = 196;
    public static final int Action_InputRoomsCode_kMapActionInputRoomsCode = 197;
    /**
     * Key 214 is a different number from the 203 used for the room code of the query action, so
     * each action's map must use its own constant.
     */
    public static final long Action_InputRoomsCode_ActionInputRoomsCodeFields_kStringRoomsCode = 214;
    public static final int Action_InputRoomsCode_kMapClickReadMore = 198;
    public static final int Action_InputRoomsCode_kMapOnPasswordTextChanged = 199;
    /**
     * The password text key 221 belongs to the map of action 199; action 200 that follows has no
     * field keys declared here.
     */
    public static final long Action_InputRoomsCode_OnPasswordTextChangedFields_kStringPassword = 221;
    public static final int Action_InputRoomsCode_kMapClickPasswordDialogNegative = 200;

    /**
     * The InviteQrCode band spans 236 to 262: two map properties, their field keys 240 to 252, one
     * action and that action's key.
     */
    public static final int Prop_InviteQrCode_kMapUiData = 236;
    public static final int Prop_InviteQrCode_kMapQrCodeUrl = 237;


    /**
     * The nine UiData keys run contiguously from 240 to 248 inside the map of property 236.
     */
    public static final long Prop_InviteQrCode_UiDataFields_kStringQrcodeInviteText = 240;
    public static final long Prop_InviteQrCode_UiDataFields_kStringQrcodeExpiredText = 241;
    public static final long Prop_InviteQrCode_UiDataFields_kStringQrcodeFailedText = 242;
    public static final long Prop_InviteQrCode_UiDataFields_kStringInviteDescText = 243;
    public static final long Prop_InviteQrCode_UiDataFields_kStringReloadText = 244;
    public static final long Prop_InviteQrCode_UiDataFields_kStringQrcodeInviteTitleText = 245;
    public static final long Prop_InviteQrCode_UiDataFields_kStringQrcodeInviteTipsText = 246;
    public static final long Prop_InviteQrCode_UiDataFields_kStringQrcodeLoadFailedPrefix = 247;
    public static final long Prop_InviteQrCode_UiDataFields_kStringQrcodeLoadFailedHyperlinkTitle = 248;

    /**
     * The single key of the QrCodeUrl map (property 237).
     */
    public static final long Prop_InviteQrCode_QrCodeUrlFields_kStringQrcodeUrl = 252;

    /**
     * The map sent with this action carries one key, 262, for the meeting code.
     */
    public static final int Action_InviteQrCode_kMapQueryQrCodeUrl = 259;

    public static final long Action_InviteQrCode_QueryQrCodeUrlFields_kStringMeetingCode = 262;

    /**
     * The MainRecordButton band spans 274 to 287; two boolean properties sit beside a UiData map
     * whose keys are 279 and 280.
     */
    public static final int Prop_MainRecordButton_kBooleanShowSwitchMenu = 274;
    public static final int Prop_MainRecordButton_kBooleanShowNewIcon = 275;

    public static final int Prop_MainRecordButton_kMapUiData = 276;

    public static final long Prop_MainRecordButton_UiDataFields_kIntegerMainBtnType = 279;
    public static final long Prop_MainRecordButton_UiDataFields_kStringMainBtnText = 280;

    /**
     * The only action of this group; its name carries the Boolean type word.
     */
    public static final int Action_MainRecordButton_kBooleanButtonClicked = 287;

    /**
     * The MessageCenterEntrance band uses 298, 299 and 305 and declares no field keys.
     */
    public static final int Prop_MessageCenterEntrance_kBooleanHasUnreadMessage = 298;
    public static final int Prop_MessageCenterEntrance_kBooleanMessageCenterEnable = 299;

    /**
     * The name carries no type word after k, unlike most actions here.
     */
    public static final int Action_MessageCenterEntrance_kMessageCenterClick = 305;
    /**
     * The PracticeCenter band spans 316 to 332; the WechatBindUrl map of property 316 is read
     * through keys 319 and 320.
     */
    public static final int Prop_PracticeCenter_kMapWechatBindUrl = 316;

    public static final long Prop_PracticeCenter_WechatBindUrlFields_kStringUrl = 319;
    public static final long Prop_PracticeCenter_WechatBindUrlFields_kStringTitle = 320;

    /**
     * Like the message center action, this name has no type word; action 112 that follows takes a
     * map keyed by 331 and 332.
     */
    public static final int Action_PracticeCenter_kQueryWechatBindUrl = 327;
    public static final int Action_PracticeCenter_kMapBindWechat = 328;

    public static final long Action_PracticeCenter_BindWechatFields_kStringAuthCode = 331;
    public static final long Action_PracticeCenter_BindWechatFields_kStringState = 332;

    /**
     * The PstnJoin band spans 344 to 366; each entry of this array is read through the six
     * PstnNumbers keys 348 to 353.
     */
    public static final int Prop_PstnJoin_kArrayPstnNumbers = 344;

    /**
     * Its UiData map uses keys 357 to 359, a separate range from the array entry keys.
     */
    public static final int Prop_PstnJoin_kMapUiData = 345;

    public static final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemExtension = 348;
    public static final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemLanguage = 349;
    public static final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemCompleted = 350;
    public static final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemSwitchboard = 351;
    public static final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemLocationName = 352;
    public static final long Prop_PstnJoin_PstnNumbersFields_kStringPstnNumberItemPhoneNumberDisplay = 353;

    public static final long Prop_PstnJoin_UiDataFields_kStringTitle = 357;
    public static final long Prop_PstnJoin_UiDataFields_kStringDesc = 358;
    public static final long Prop_PstnJoin_UiDataFields_kStringCopyNumber = 359;

    /**
     * No field keys are declared for the map of this action.
     */
    public static final int Action_PstnJoin_kMapCopyPstnNumber = 366;

    /**
     * The QuickMeetingTips band spans 380 to 421; this UIData map (upper-case UI, unlike the other
     * groups) is read through keys 386 to 394.
     */
    public static final int Prop_QuickMeetingTips_kMapUIData = 380;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringSubject = 386;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringInviter = 387;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringMeetingInfo = 388;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringMeetingHint = 389;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringJoinBtnText = 390;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringLaterBtnText = 391;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringMicText = 392;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringCameraText = 393;
    public static final long Prop_QuickMeetingTips_UIDataFields_kStringSpeakerText = 394;

    /**
     * Actions 416 to 421 are declared before the properties 381 to 383 below, although those
     * properties have lower numbers.
     */
    public static final int Action_QuickMeetingTips_kStringMeetingCode = 416;
    public static final int Action_QuickMeetingTips_kStringJoinMeeting = 417;
    public static final int Action_QuickMeetingTips_kLaterJoinMeeting = 418;
    public static final int Action_QuickMeetingTips_kBooleanCheckMicState = 419;
    public static final int Action_QuickMeetingTips_kBooleanCheckCameraState = 420;
    public static final int Action_QuickMeetingTips_kBooleanCheckSpeakerState = 421;

    /**
     * Each of the three default-state maps 381, 382 and 383 has two keys, a boolean and a string,
     * for example 398 and 399 for the microphone.
     */
    public static final int Prop_QuickMeetingTips_kMapMicOnDefault = 381;
    public static final long Prop_QuickMeetingTips_MicOnDefaultFields_kBooleanMicState = 398;
    public static final long Prop_QuickMeetingTips_MicOnDefaultFields_kStringMicText = 399;
    public static final int Prop_QuickMeetingTips_kMapCameraOnDefault = 382;
    public static final long Prop_QuickMeetingTips_CameraOnDefaultFields_kBooleanCameraState = 403;
    public static final long Prop_QuickMeetingTips_CameraOnDefaultFields_kStringCameraText = 404;
    public static final int Prop_QuickMeetingTips_kMapSpeakerOnDefault = 383;
    public static final long Prop_QuickMeetingTips_SpeakerOnDefaultFields_kBooleanSpeakerState = 408;
    public static final long Prop_QuickMeetingTips_SpeakerOnDefaultFields_kStringSpeakerText = 409;

    /**
     * The TranscodeProgress band spans 432 to 451, with UiData keys 436 to 439 in the map of
     * property 432.
     */
    public static final int Prop_TranscodeProgress_kMapUiData = 432;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringTitleText = 436;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringTipsText = 437;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringMiniTitleText = 438;
    public static final long Prop_TranscodeProgress_UiDataFields_kStringStopBtnText = 439;
    /**
     * The Progress map of property 433 carries both a display string at 443 and an integer at 444.
     */
    public static final int Prop_TranscodeProgress_kMapProgress = 433;
    public static final long Prop_TranscodeProgress_ProgressFields_kStringProgressText = 443;
    public static final long Prop_TranscodeProgress_ProgressFields_kIntegerProgress = 444;

    /**
     * The only action in the TranscodeProgress band; no field keys are declared for it.
     */
    public static final int Action_TranscodeProgress_kClickStopButton = 451;

    /**
     * The WatchLiveChatReceiver band spans 462 to 474 and declares no actions; the single map
     * property is read through the eleven keys 464 to 474.
     */
    public static final int Prop_WatchLiveChatReceiver_kMapMessageElem = 462;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMessageConvId = 464;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageConvType = 465;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kBooleanMessageSelfIsHost = 466;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMsgType = 467;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgContent = 468;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kBooleanMessageMsgIsSelf = 469;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgSender = 470;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageServerTime = 471;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageRand = 472;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kIntegerMessageMessageSeq = 473;
    public static final long Prop_WatchLiveChatReceiver_MessageElemFields_kStringMessageMsgFormatTime = 474;

    /**
     * The WaterMark band spans 491 to 547; WaterMarkInfo keys run 495 to 519 and
     * ApplicationWaterMarkState keys run 523 to 524.
     */
    public static final int Prop_WaterMark_kMapWaterMarkInfo = 491;
    public static final int Prop_WaterMark_kMapApplicationWaterMarkState = 492;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsOpenWatermark = 495;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kIntegerWatermarkType = 496;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringMultiTips = 497;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringVersionInfo = 498;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringTitle = 499;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkTypeText = 500;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringSingleText = 501;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringMultiText = 502;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringWatermarkDescText = 503;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringApplicationText = 504;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringCancelText = 505;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringSingleRowPreviewText = 506;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringMultipleRowPreviewText = 507;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowWatermarkBtn = 508;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowMultiTips = 509;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowVersionInfo = 510;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringRouterJumpTo = 511;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringOpenWatermarkTitleText = 512;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringOpenWatermarkBtnText = 513;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringUpgradePromptText = 514;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kStringUpgradeBtnText = 515;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowUpgradeView = 516;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsKeepMultiRowsDisable = 517;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsDisableClickApplication = 518;
    public static final long Prop_WaterMark_WaterMarkInfoFields_kBooleanIsShowTips = 519;

    /**
     * The name matches key 518 in WaterMarkInfo but the value is 523; a reader must use the
     * constant that matches the map it reads, or the lookup hits the wrong number.
     */
    public static final long Prop_WaterMark_ApplicationWaterMarkStateFields_kBooleanIsDisableClickApplication = 523;
    public static final long Prop_WaterMark_ApplicationWaterMarkStateFields_kStringApplicationDisableTipsText = 524;

    /**
     * WaterMark actions run contiguously from 531 to 537; only 536 and 537 carry maps, keyed
     * below.
     */
    public static final int Action_WaterMark_kPtrOnCancelWaterMark = 531;
    public static final int Action_WaterMark_kBooleanOnOpenWaterMark = 532;
    public static final int Action_WaterMark_kPtrOnClickWindowClose = 533;
    public static final int Action_WaterMark_kIntegerOnChoiceWatermarkType = 534;
    public static final int Action_WaterMark_kPtrOnClickUpgradeButton = 535;
    public static final int Action_WaterMark_kMapOnApplicationWaterMark = 536;
    public static final int Action_WaterMark_kMapOnUpdateWatermarkInfo = 537;

    /**
     * Keys 540 and 541 belong to the map of action 536.
     */
    public static final long Action_WaterMark_OnApplicationWaterMarkFields_kBooleanIsOpenWatermark = 540;
    public static final long Action_WaterMark_OnApplicationWaterMarkFields_kIntegerWatermarkType = 541;
    /**
     * Declared before 545 and 546 but numbered 547; all three keys belong to the map of action
     * 537.
     */
    public static final long Action_WaterMark_OnUpdateWatermarkInfoFields_kStringFromWhere = 547;
    public static final long Action_WaterMark_OnUpdateWatermarkInfoFields_kBooleanIsOpenWatermark = 545;
    public static final long Action_WaterMark_OnUpdateWatermarkInfoFields_kIntegerWatermarkType = 546;
}
