/*
 * Defines the integer codes for in-meeting chat: chat-record events and calls, chat calls and
 * events, conversation, element, message-status, group, face, business-type, find-reason, room,
 * message-type, image-level, image-format and situation values, and the emoji-resource calls and
 * events. Each group is a run of public static final ints, and a source-retention @IntDef lets
 * Android lint check ints annotated with it; the compiler discards the annotation. CallFunc and
 * Event codes are numbered separately, so one name can carry two numbers: GetMsgID is 2 among
 * chat-record events but 4 among chat-record calls. Because the constants are inlined into
 * compiled callers, changing a number affects only the code recompiled against the new value.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every member is static, so this class acts only as a namespace for the constants and
 * annotations.
 */
public class ModelDefine {

    // chatRecord
    public static final int ChatRecord_kEventMsgList = 1;
    /**
     * Chat-record events run 1 to 6 with nothing at 0, so a default int is not a valid event.
     */
    public static final int ChatRecord_kEventGetMsgID = 2;
    public static final int ChatRecord_kEventGetKeyFromServerSuc = 3;
    public static final int ChatRecord_kEventFindMsgList = 4;
    public static final int ChatRecord_kEventChatKeyReady = 5;
    public static final int ChatRecord_kEventChatSaveResult = 6;

    @IntDef({
        ChatRecord_kEventMsgList,
        ChatRecord_kEventGetMsgID,
        ChatRecord_kEventGetKeyFromServerSuc,
        ChatRecord_kEventFindMsgList,
        ChatRecord_kEventChatKeyReady,
        ChatRecord_kEventChatSaveResult,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatRecordChatRecordEvent {}

    /**
     * These call codes are numbered apart from the events above, so a handler must know which of
     * the two sets an int came from before reading it.
     */
    public static final int ChatRecord_kCallFuncSaveMsg = 1;
    public static final int ChatRecord_kCallFuncGetMsgList = 2;
    public static final int ChatRecord_kCallFuncFindMsg = 3;
    public static final int ChatRecord_kCallFuncGetMsgID = 4;
    public static final int ChatRecord_kCallFuncUpdateMsgStatus = 5;
    public static final int ChatRecord_kCallFuncDeleteMsg = 6;
    public static final int ChatRecord_kCallFuncDeleteAllMsg = 7;
    /**
     * ChatRecord_kCallFuncGetIMModuleReady is 8, while Chat_kCallFuncGetIMModuleReady below is 20;
     * the shared suffix does not imply a shared number.
     */
    public static final int ChatRecord_kCallFuncGetIMModuleReady = 8;
    public static final int ChatRecord_kCallFuncUpdateMsgFromServer = 9;
    public static final int ChatRecord_kCallFuncSetAllMsgFail = 10;

    @IntDef({
        ChatRecord_kCallFuncSaveMsg,
        ChatRecord_kCallFuncGetMsgList,
        ChatRecord_kCallFuncFindMsg,
        ChatRecord_kCallFuncGetMsgID,
        ChatRecord_kCallFuncUpdateMsgStatus,
        ChatRecord_kCallFuncDeleteMsg,
        ChatRecord_kCallFuncDeleteAllMsg,
        ChatRecord_kCallFuncGetIMModuleReady,
        ChatRecord_kCallFuncUpdateMsgFromServer,
        ChatRecord_kCallFuncSetAllMsgFail,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatRecordChatRecordCallFunc {}

    // Chat
    public static final int Chat_kCallFuncCreateConversation = 1;
    /**
     * Chat call codes run 1 to 40 without gaps, and all forty appear in the wemeetChatChatCallFunc
     * list below.
     */
    public static final int Chat_kCallFuncDeleteConversation = 2;
    public static final int Chat_kCallFuncCreateChatGroup = 3;
    public static final int Chat_kCallFuncJoinChatGroup = 4;
    public static final int Chat_kCallFuncLeaveChatGroup = 5;
    public static final int Chat_kCallFuncDeleteChatGroup = 6;
    public static final int Chat_kCallFuncSendTextMessage = 7;
    public static final int Chat_kCallFuncSendEmojiMessage = 8;
    public static final int Chat_kCallFuncRevokeChatMessage = 9;
    public static final int Chat_kCallFuncGetMsgList = 10;
    public static final int Chat_kCallFuncOnGetMsgList = 11;
    public static final int Chat_kCallFuncResetUnRead = 12;
    public static final int Chat_kCallFuncGetUnRead = 13;
    public static final int Chat_kCallFuncFindMsg = 14;
    public static final int Chat_kCallFuncGenerateIMUserName = 15;
    public static final int Chat_kCallFuncParseIMUserName = 16;
    public static final int Chat_kCallFuncSetPrivateChatUserInfo = 17;
    public static final int Chat_kCallFuncGetPrivateChatUserInfo = 18;
    public static final int Chat_kCallFuncIncUnreadCount = 19;
    public static final int Chat_kCallFuncGetIMModuleReady = 20;
    public static final int Chat_kCallFuncGetChatKey = 21;
    public static final int Chat_kCallFuncGetMsgIDReady = 22;
    public static final int Chat_kCallFuncSetChatKeyTipsState = 23;
    public static final int Chat_kCallFuncGetChatKeyTipsState = 24;
    public static final int Chat_kCallFuncSendTextMessageToWaitingRoom = 25;
    public static final int Chat_kCallFuncSendEmojiMessageToWaitingRoom = 26;
    public static final int Chat_kCallFuncSendTextMessageToWatchLiveRoom = 27;
    public static final int Chat_kCallFuncUpdateMySelfProfileNickName = 28;
    public static final int Chat_kCallFuncReLogin = 29;
    /**
     * New codes go after the highest value; inserting one in the middle would shift every later
     * number, while compiled callers keep their old inlined copies.
     */
    public static final int Chat_kCallFuncRealSendMessage = 30;
    public static final int Chat_kCallFuncSendImageMessage = 31;
    public static final int Chat_kCallFuncSendImageMessageToWaitingRoom = 32;
    public static final int Chat_kCallFuncDownloadMsgElemMessage = 33;
    public static final int Chat_kCallFuncGetChatExtensionConfig = 34;
    public static final int Chat_kCallFuncReSendMsg = 35;
    public static final int Chat_kCallFuncRealSendExMessage = 36;
    public static final int Chat_kCallFuncCancelSendMessage = 37;
    public static final int Chat_kCallFuncDeleteMessage = 38;
    public static final int Chat_kCallFuncDownloadStatus = 39;
    public static final int Chat_kCallFuncIsInLiveRoom = 40;

    /**
     * A field dropped from this list but kept above would still compile, yet lint would report it
     * wherever a wemeetChatChatCallFunc value is expected.
     */
    @IntDef({
        Chat_kCallFuncCreateConversation,
        Chat_kCallFuncDeleteConversation,
        Chat_kCallFuncCreateChatGroup,
        Chat_kCallFuncJoinChatGroup,
        Chat_kCallFuncLeaveChatGroup,
        Chat_kCallFuncDeleteChatGroup,
        Chat_kCallFuncSendTextMessage,
        Chat_kCallFuncSendEmojiMessage,
        Chat_kCallFuncRevokeChatMessage,
        Chat_kCallFuncGetMsgList,
        Chat_kCallFuncOnGetMsgList,
        Chat_kCallFuncResetUnRead,
        Chat_kCallFuncGetUnRead,
        Chat_kCallFuncFindMsg,
        Chat_kCallFuncGenerateIMUserName,
        Chat_kCallFuncParseIMUserName,
        Chat_kCallFuncSetPrivateChatUserInfo,
        Chat_kCallFuncGetPrivateChatUserInfo,
        Chat_kCallFuncIncUnreadCount,
        Chat_kCallFuncGetIMModuleReady,
        Chat_kCallFuncGetChatKey,
        Chat_kCallFuncGetMsgIDReady,
        Chat_kCallFuncSetChatKeyTipsState,
        Chat_kCallFuncGetChatKeyTipsState,
        Chat_kCallFuncSendTextMessageToWaitingRoom,
        Chat_kCallFuncSendEmojiMessageToWaitingRoom,
        Chat_kCallFuncSendTextMessageToWatchLiveRoom,
        Chat_kCallFuncUpdateMySelfProfileNickName,
        Chat_kCallFuncReLogin,
        Chat_kCallFuncRealSendMessage,
        Chat_kCallFuncSendImageMessage,
        Chat_kCallFuncSendImageMessageToWaitingRoom,
        Chat_kCallFuncDownloadMsgElemMessage,
        Chat_kCallFuncGetChatExtensionConfig,
        Chat_kCallFuncReSendMsg,
        Chat_kCallFuncRealSendExMessage,
        Chat_kCallFuncCancelSendMessage,
        Chat_kCallFuncDeleteMessage,
        Chat_kCallFuncDownloadStatus,
        Chat_kCallFuncIsInLiveRoom
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatCallFunc {}

    /**
     * Chat events run 1 to 29 on their own numbering: GetMsgList is 10 as a call but 14 as an
     * event.
     */
    public static final int Chat_kEventLogin = 1;
    public static final int Chat_kEventLogout = 2;
    public static final int Chat_kEventChatConnectChanged = 3;
    public static final int Chat_kEventForceOffline = 4;
    public static final int Chat_kEventJoinChatGroup = 5;
    public static final int Chat_kEventLeaveChatGroup = 6;
    public static final int Chat_kEventUserSigExpired = 7;
    public static final int Chat_kEventNewChatMessage = 8;
    public static final int Chat_kEventConversatonUpdate = 9;
    public static final int Chat_kEventGroupUpdate = 10;
    /**
     * kEventRevokeChatMessage (11) and kEventMsgRevoked (18) are separate codes, so a handler
     * switching on one does not catch the other.
     */
    public static final int Chat_kEventRevokeChatMessage = 11;
    public static final int Chat_kEventCreateConversation = 12;
    public static final int Chat_kEventDeleteConversaton = 13;
    public static final int Chat_kEventGetMsgList = 14;
    public static final int Chat_kEventResetUnReadMsg = 15;
    public static final int Chat_kEventSendMsgResult = 16;
    public static final int Chat_kEventFindMsg = 17;
    public static final int Chat_kEventMsgRevoked = 18;
    public static final int Chat_kEventPrivateChatUserChange = 19;
    public static final int Chat_kEventNewEmojiMessage = 20;
    public static final int Chat_kEventChatReady = 21;
    public static final int Chat_kEventChatMSGIDReady = 22;
    public static final int Chat_kEventChatUpdateList = 23;
    public static final int Chat_kEventSendingMsg = 24;
    public static final int Chat_kEventResendingMsg = 25;
    public static final int Chat_kEventUploadMsgProgress = 26;
    public static final int Chat_kEventDownloadMsgProgress = 27;
    public static final int Chat_kEventCancelMsgResult = 28;
    public static final int Chat_kEventDeleteMsg = 29;

    @IntDef({
        Chat_kEventLogin,
        Chat_kEventLogout,
        Chat_kEventChatConnectChanged,
        Chat_kEventForceOffline,
        Chat_kEventJoinChatGroup,
        Chat_kEventLeaveChatGroup,
        Chat_kEventUserSigExpired,
        Chat_kEventNewChatMessage,
        Chat_kEventConversatonUpdate,
        Chat_kEventGroupUpdate,
        Chat_kEventRevokeChatMessage,
        Chat_kEventCreateConversation,
        Chat_kEventDeleteConversaton,
        Chat_kEventGetMsgList,
        Chat_kEventResetUnReadMsg,
        Chat_kEventSendMsgResult,
        Chat_kEventFindMsg,
        Chat_kEventMsgRevoked,
        Chat_kEventPrivateChatUserChange,
        Chat_kEventNewEmojiMessage,
        Chat_kEventChatReady,
        Chat_kEventChatMSGIDReady,
        Chat_kEventChatUpdateList,
        Chat_kEventSendingMsg,
        Chat_kEventResendingMsg,
        Chat_kEventUploadMsgProgress,
        Chat_kEventDownloadMsgProgress,
        Chat_kEventCancelMsgResult,
        Chat_kEventDeleteMsg
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatEvent {}

    /**
     * Invalid takes 0, so an unset conversation type reads as invalid rather than as a one-to-one,
     * group or system conversation.
     */
    public static final int Chat_kConversationInvalid = 0;
    public static final int Chat_kConversation2C = 1;
    public static final int Chat_kConversationGroup = 2;
    public static final int Chat_kConversationSystem = 3;

    @IntDef({
        Chat_kConversationInvalid,
        Chat_kConversation2C,
        Chat_kConversationGroup,
        Chat_kConversationSystem
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatConversationType {}

    /**
     * Unknow sits at -1 below the real element types 0 to 9, so an unset int reads as text (0),
     * not as unknown.
     */
    public static final int Chat_kTIMElemUnknow = -1;
    public static final int Chat_kTIMElemText = 0;
    public static final int Chat_kTIMElemImage = 1;
    public static final int Chat_kTIMElemSound = 2;
    public static final int Chat_kTIMElemCustom = 3;
    public static final int Chat_kTIMElemFile = 4;
    public static final int Chat_kTIMElemGroupTips = 5;
    public static final int Chat_kTIMElemFace = 6;
    public static final int Chat_kTIMElemLocation = 7;
    public static final int Chat_kTIMElemGroupReport = 8;
    public static final int Chat_kTIMElemVideo = 9;

    @IntDef({
            Chat_kTIMElemUnknow,
            Chat_kTIMElemText,
            Chat_kTIMElemImage,
            Chat_kTIMElemSound,
            Chat_kTIMElemCustom,
            Chat_kTIMElemFile,
            Chat_kTIMElemGroupTips,
            Chat_kTIMElemFace,
            Chat_kTIMElemLocation,
            Chat_kTIMElemGroupReport,
            Chat_kTIMElemVideo
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatElemType {}

    /**
     * Message statuses run 1 to 7 with nothing at 0, so zero is not a valid status.
     */
    public static final int Chat_kTIMMsgSending = 1;
    public static final int Chat_kTIMMsgSendSucc = 2;
    public static final int Chat_kTIMMsgSendFail = 3;
    public static final int Chat_kTIMMsgDeleted = 4;
    public static final int Chat_kTIMMsgLocalImported = 5;
    public static final int Chat_kTIMMsgRevoked = 6;
    public static final int Chat_kTIMMsgCanceled = 7;

    @IntDef({
            Chat_kTIMMsgSending,
            Chat_kTIMMsgSendSucc,
            Chat_kTIMMsgSendFail,
            Chat_kTIMMsgDeleted,
            Chat_kTIMMsgLocalImported,
            Chat_kTIMMsgRevoked,
            Chat_kTIMMsgCanceled
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatMsgStatus {}

    /**
     * Group types run 0 to 4, with kTIMGroupPublic at 0 as the value of an unset int.
     */
    public static final int Chat_kTIMGroupPublic = 0;
    public static final int Chat_kTIMGroupPrivate = 1;
    public static final int Chat_kTIMGroupChatRoom = 2;
    public static final int Chat_kTIMGroupBChatRoom = 3;
    public static final int Chat_kTIMGroupAVChatRoom = 4;

    @IntDef({
        Chat_kTIMGroupPublic,
        Chat_kTIMGroupPrivate,
        Chat_kTIMGroupChatRoom,
        Chat_kTIMGroupBChatRoom,
        Chat_kTIMGroupAVChatRoom,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatGroupType {}

    /**
     * kFaceElemIndexBegin (-1) and kFaceElemIndexEnd (8) bracket the real faces, so indexes 0 to 7
     * give kFaceElemIndexEnd - kFaceElemIndexBegin - 1 = 8 faces.
     */
    public static final int Chat_kFaceElemIndexBegin = -1;
    public static final int Chat_kFaceElemIndexOk = 0;
    public static final int Chat_kFaceElemIndexHandsup = 1;
    public static final int Chat_kFaceElemIndexThumb = 2;
    public static final int Chat_kFaceElemIndexApplaud = 3;
    public static final int Chat_kFaceElemIndexWulian = 4;
    public static final int Chat_kFaceElemIndexZiya = 5;
    public static final int Chat_kFaceElemIndexTouxiao = 6;
    public static final int Chat_kFaceElemIndexPotiweixiao = 7;
    public static final int Chat_kFaceElemIndexEnd = 8;

    @IntDef({
        Chat_kFaceElemIndexBegin,
        Chat_kFaceElemIndexOk,
        Chat_kFaceElemIndexHandsup,
        Chat_kFaceElemIndexThumb,
        Chat_kFaceElemIndexApplaud,
        Chat_kFaceElemIndexWulian,
        Chat_kFaceElemIndexZiya,
        Chat_kFaceElemIndexTouxiao,
        Chat_kFaceElemIndexPotiweixiao,
        Chat_kFaceElemIndexEnd,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatFaceElemIndex {}

    /**
     * Business types do not share numbers with element types: a face is 1 here but 6 as
     * Chat_kTIMElemFace, and a picture is 4 here but 1 as Chat_kTIMElemImage.
     */
    public static final int Chat_kChatElemBizTypeText = 0;
    public static final int Chat_kChatElemBizTypeFace = 1;
    public static final int Chat_kChatElemBizTypeRedPacket = 2;
    public static final int Chat_kChatElemBizTypeRedPacketReceipt = 3;
    public static final int Chat_kChatElemBizTypePic = 4;

    @IntDef({
            Chat_kChatElemBizTypeText,
            Chat_kChatElemBizTypeFace,
            Chat_kChatElemBizTypeRedPacket,
            Chat_kChatElemBizTypeRedPacketReceipt,
            Chat_kChatElemBizTypePic
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatElemBizType {}

    /**
     * Three of these names use an upper-case K after the prefix; Java names are case-sensitive, so
     * references must use that exact spelling.
     */
    public static final int Chat_kChatFindMsgReasonUnknow = 0; // 未知
    public static final int Chat_kChatFindMsgReasonRevoke = 1; // 本地撤回
    public static final int Chat_kChatFindMsgReasonPushRevoke = 2; // 服务器推送撤回
    public static final int Chat_KChatFindMsgReasonReSend = 3; // 查询某条消息，重发失败
    public static final int Chat_KChatFindMsgReasonDownload = 4; // 查询某条消息，下载远端文件失败
    public static final int Chat_KChatFindMsgReasonOnReceiveSelf = 5; // 查询failIds，收到自己消息

    @IntDef({
        Chat_kChatFindMsgReasonUnknow,
        Chat_kChatFindMsgReasonRevoke,
        Chat_kChatFindMsgReasonPushRevoke,
        Chat_KChatFindMsgReasonReSend,
        Chat_KChatFindMsgReasonDownload,
        Chat_KChatFindMsgReasonOnReceiveSelf,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatFindMsgReason {}

    /**
     * kRoomTypeNone is declared last but holds -1, so the meeting room (0) is what an unset int
     * reads as.
     */
    public static final int Chat_kRoomTypeMeeting = 0;
    public static final int Chat_kRoomTypeWaitingroom = 1;
    public static final int Chat_kRoomTypeWatchLiveRoom = 2;
    public static final int Chat_kRoomTypeNone = -1;
    @IntDef({
            Chat_kRoomTypeMeeting,
            Chat_kRoomTypeWaitingroom,
            Chat_kRoomTypeWatchLiveRoom,
            Chat_kRoomTypeNone,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatRoomType {}

    /**
     * Message types run 0 to 5; the red-packet send type is 3 here but 2 as a business type, so
     * the two sets are not interchangeable by value.
     */
    public static final int Chat_kMsgType_Normal = 0;
    public static final int Chat_kMsgType_Tip = 1;
    public static final int Chat_kMsgType_PrivateChat = 2;
    public static final int Chat_kMsgType_RedPacketSend = 3;
    public static final int Chat_kMsgType_RedPacketReceipt = 4;
    public static final int Chat_kMsgType_BulletEmoji = 5;
    @IntDef({
            Chat_kMsgType_Normal,
            Chat_kMsgType_Tip,
            Chat_kMsgType_PrivateChat,
            Chat_kMsgType_RedPacketSend,
            Chat_kMsgType_RedPacketReceipt,
            Chat_kMsgType_BulletEmoji,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatMsgType {}

    /**
     * The original level is 0, so an unset int selects the uncompressed original.
     */
    public static final int Chat_kMsgImageLevel_Orig = 0; // 原图 - 不压缩
    public static final int Chat_kMsgImageLevel_Compression = 1; // 缩略图 - 压缩
    public static final int Chat_kMsgImageLevel_HD = 2;  // 高清图 - 不压缩
    @IntDef({
        Chat_kMsgImageLevel_Orig,
        Chat_kMsgImageLevel_Compression,
        Chat_kMsgImageLevel_HD,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatMsgImageLevel {}

    /**
     * Formats start at 1 and the unknown format takes 5, so 0 falls outside the set altogether.
     */
    public static final int Chat_kMsgFormat_Jpg = 1; // jpg格式
    public static final int Chat_kMsgFormat_Gif = 2; // gif格式
    public static final int Chat_kMsgFormat_Png = 3; // png格式
    public static final int Chat_kMsgFormat_Bmp = 4; // bmp格式
    public static final int Chat_kMsgFormat_Unknow = 5;
    @IntDef({
            Chat_kMsgFormat_Jpg,
            Chat_kMsgFormat_Gif,
            Chat_kMsgFormat_Png,
            Chat_kMsgFormat_Bmp,
            Chat_kMsgFormat_Unknow,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatMsgImageFormat {}

    // 会中聊天
    public static final int Chat_kChatSituation_InMeeting = 1;
    // 会后聊天
    public static final int Chat_kChatSituation_AfterMeeting = 2;
    // 等候室聊天
    public static final int Chat_kChatSituation_WaitingRoom = 3;
    /**
     * Situations run 1 to 3, leaving 0 outside the set.
     */
    @IntDef({
        Chat_kChatSituation_InMeeting,
        Chat_kChatSituation_AfterMeeting,
        Chat_kChatSituation_WaitingRoom,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatChatSituation {}


    /**
     * Emoji-resource calls start at 0, unlike the chat calls above, which start at 1.
     */
    public static final int EmojiRes_kCallFuncGetEmojiResList = 0;
    public static final int EmojiRes_kCallFuncGetOneEmojiRes = 1;
    public static final int EmojiRes_kCallFuncReportClick = 2;
    public static final int EmojiRes_kCallFuncReportExplore = 3;
    public static final int EmojiRes_kCallFuncSetEntranceType = 4;

    @IntDef({
            EmojiRes_kCallFuncGetEmojiResList,
            EmojiRes_kCallFuncGetOneEmojiRes,
            EmojiRes_kCallFuncReportClick,
            EmojiRes_kCallFuncReportExplore,
            EmojiRes_kCallFuncSetEntranceType,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetEmojiResEmojiResCallFunc {}

    /**
     * The only emoji-resource event is 0, so an unset int matches it.
     */
    public static final int EmojiRes_kEventEmojiResComplete = 0;

    @IntDef({
            EmojiRes_kEventEmojiResComplete,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetEmojiResEmojiResEvent {}
}
