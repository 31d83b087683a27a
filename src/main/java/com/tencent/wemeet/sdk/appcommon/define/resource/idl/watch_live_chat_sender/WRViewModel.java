/*
 * Numeric ids for the watch-live chat sender, split into actions and properties. Int ids name each
 * action or property, and long ids name fields nested under the map id that shares their prefix,
 * such as the five UiData fields 830014–830018 under 830011. All thirteen values are distinct.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.watch_live_chat_sender;

public class WRViewModel {
    public static final long Action_WatchLiveChatSender_EnableWatchLiveChatFields_kBooleanEnableChat = 830034L;
    public static final long Action_WatchLiveChatSender_SendMessageWithLoginFields_kStringContent = 830030L;
    public static final long Action_WatchLiveChatSender_WatchLiveRoomOrientationChangedFields_kIntegerOrientation = 830038L;
    public static final int Action_WatchLiveChatSender_kMapEnableWatchLiveChat = 830026;
    public static final int Action_WatchLiveChatSender_kMapSendMessageWithLogin = 830025;
    public static final int Action_WatchLiveChatSender_kMapWatchLiveRoomOrientationChanged = 830027;
    public static final long Prop_WatchLiveChatSender_UiDataFields_kBooleanMsgSenderEdittextEnable = 830018L;
    public static final long Prop_WatchLiveChatSender_UiDataFields_kIntegerDescClickRangeEnd = 830017L;
    public static final long Prop_WatchLiveChatSender_UiDataFields_kIntegerDescClickRangeStart = 830016L;
    public static final long Prop_WatchLiveChatSender_UiDataFields_kStringHint = 830015L;
    public static final long Prop_WatchLiveChatSender_UiDataFields_kStringTitle = 830014L;
    public static final int Prop_WatchLiveChatSender_kMapUiData = 830011;
    /**
     * This property id names a string directly, so it has no field keys of its own.
     */
    public static final int Prop_WatchLiveChatSender_kStringInputText = 830010;
}
