/*
 * Defines integer codes for chat code: action codes plus enumerations for update kinds, message
 * item kinds, room modes, extension items, member user status and allowed-chat types. Each group
 * has a prefix naming it and is preceded by an empty source-retention annotation named for it.
 * Every group counts up from 0 or 1 without gaps and numbers independently, so the same integer,
 * such as 1, means different things in different groups and only has meaning together with its
 * prefix.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * All fields are compile-time int constants that readers inline, so renumbering here changes other
 * classes only once they are rebuilt.
 */
public class ViewModelDefine {
    /**
     * Like every annotation in this class it is kept only in source and has no elements, so it
     * adds no run-time check on the values used with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChattingAction {
    }

    /**
     * Chatting actions run from 1 to 33 without gaps; 0 is not assigned, so a zero code matches
     * none of them.
     */
    public static final int Chatting_kActionSendTextMessage = 1;
    public static final int Chatting_kActionSendImageMessage = 2;
    public static final int Chatting_kActionSendMixedMessage = 3;
    public static final int Chatting_kActionRecallMessage = 4;
    public static final int Chatting_kActionChangeSendConfig = 5;
    public static final int Chatting_kActionLogEvent = 6;
    public static final int Chatting_kActionClose = 7;
    public static final int Chatting_kActionPopDock = 8;
    public static final int Chatting_kActionSaveInputHeight = 9;
    public static final int Chatting_kActionSetPrivateChatUser = 10;
    public static final int Chatting_kActionGetMoreMsgList = 11;
    public static final int Chatting_kActionGetIsShowOrientationChangeToast = 12;
    public static final int Chatting_kActionPrivateChatAuthorityClick = 13;
    public static final int Chatting_kActionPrivateChatSelectUserClick = 14;
    public static final int Chatting_kActionGetChatKeyClick = 15;
    public static final int Chatting_kActionChatKeyTipsClose = 16;
    public static final int Chatting_kActionAlertClearRecord = 17;
    public static final int Chatting_kActionClickRedPacketRecipient = 18;
    public static final int Chatting_kActionClickRedPacketCard = 19;
    public static final int Chatting_kActionSnapToBottom = 20;
    public static final int Chatting_kActionClickUnreadTips = 21;
    public static final int Chatting_kActionReSendMessage = 22;
    public static final int Chatting_kActionChatExtensionExpand = 23;
    public static final int Chatting_kActionChatExtensionItem = 24;
    public static final int Chatting_kActionDeleteMsg = 25;
    public static final int Chatting_kActionDownloadMsg = 26;
    public static final int Chatting_kActionRefreshImage = 27;
    public static final int Chatting_kActionClickPreviewImage = 28;
    public static final int Chatting_kActionSaveImageClick = 29;
    public static final int Chatting_kActionMsgCopyClick = 30;
    public static final int Chatting_kActionTakePic2Sending = 31;
    public static final int Chatting_kActionSendImagesLog = 32;
    public static final int Chatting_kActionPermissionCamera = 33;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChattingChatExtensionItemType {
    }

    /**
     * Extension item types also start at 1, leaving 0 outside the three kinds.
     */
    public static final int Chatting_kExtensionTypeAlbum = 1;
    public static final int Chatting_kExtensionTypeTakePhoto = 2;
    public static final int Chatting_kExtensionTypeRedPackets = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChattingUpdateType {
    }

    /**
     * Update types start at 0, making Add the value an unassigned Java int field holds by default.
     */
    public static final int Chatting_kUpdateType_Add = 0;
    public static final int Chatting_kUpdateType_Recall = 1;
    public static final int Chatting_kUpdateType_More = 2;
    public static final int Chatting_kUpdateType_Reset = 3;
    public static final int Chatting_kUpdateType_Update = 4;
    public static final int Chatting_kUpdateType_Remove = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChattingMsgItemType {
    }

    /**
     * Message item kinds run 0 to 3, with Text as the zero value.
     */
    public static final int Chatting_kMsgItemType_Text = 0;
    public static final int Chatting_kMsgItemType_Emoji = 1;
    public static final int Chatting_kMsgItemType_Link = 2;
    public static final int Chatting_kMsgItemType_Image = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChattingChattingRoomMode {
    }

    /**
     * The two room modes fit in 0 and 1, with MeetingRoom as 0.
     */
    public static final int Chatting_kChattingRoomMode_MeetingRoom = 0;
    public static final int Chatting_kChattingRoomMode_WaitingRoom = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatRecordAction {
    }

    /**
     * ChatRecord actions begin at 0, unlike the Chatting actions, and give similar names other
     * numbers: ClickPreviewImage is 6 here but 28 in Chatting, so codes cannot be carried from one
     * group to the other.
     */
    public static final int ChatRecord_kActionLogEvent = 0;
    public static final int ChatRecord_kActionClose = 1;
    public static final int ChatRecord_kActionGetMoreMsgList = 2;
    public static final int ChatRecord_kActionAlertClearRecord = 3;
    public static final int ChatRecord_kActionCopy = 4;
    public static final int ChatRecord_kActionLoadChatRecord = 5;
    public static final int ChatRecord_kActionClickPreviewImage = 6;
    public static final int ChatRecord_kActionSaveImageClick = 7;
    public static final int ChatRecord_kActionMsgCopyClick = 8;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetEmojiChatAction {
    }

    /**
     * EmojiChat actions cover 1 to 11; SendMessage (1) and SendEmojiMessage (7) are distinct
     * codes.
     */
    public static final int EmojiChat_kActionSendMessage = 1;
    public static final int EmojiChat_kActionSetResponseEmojiMsg = 2;
    public static final int EmojiChat_kActionClickRedPacketBullet = 3;
    public static final int EmojiChat_kActionClickRedPacketRecipientBullet = 4;
    public static final int EmojiChat_kActionHideOrShowBulletPanel = 5;
    public static final int EmojiChat_kActionHoverOrClickBulletPanel = 6;
    public static final int EmojiChat_kActionSendEmojiMessage = 7;
    public static final int EmojiChat_kActionQuickReplyTextClick = 8;
    public static final int EmojiChat_kActionCloseQuickReplyText = 9;
    public static final int EmojiChat_kActionQuickReplyEmojiClick = 10;
    public static final int EmojiChat_kActionCloseQuickReplyEmoji = 11;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetEmojiListAction {
    }

    public static final int EmojiList_kActionClickItem = 1;
    public static final int EmojiList_kActionReportExplore = 2;
    public static final int EmojiList_kActionSetEntranceType = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateChatMembersAction {
    }

    /**
     * PrivateChatMembers actions run 1 to 8, and SetPrivateChatUser is 2 here while the Chatting
     * group gives it 10.
     */
    public static final int PrivateChatMembers_kActionSelectItem = 1;
    public static final int PrivateChatMembers_kActionSetPrivateChatUser = 2;
    public static final int PrivateChatMembers_kActionClose = 3;
    public static final int PrivateChatMembers_kActionPrivateChatSelectUserClick = 4;
    public static final int PrivateChatMembers_kActionUserListUpdate = 5;
    public static final int PrivateChatMembers_kActionSearchUser = 6;
    public static final int PrivateChatMembers_kActionSearchFocus = 7;
    public static final int PrivateChatMembers_kActionSearchCancel = 8;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateChatMembersUserStatus {
    }

    /**
     * Status 0 is kUserNormal; 1 and 2 are the two AllItem variants as named.
     */
    public static final int PrivateChatMembers_kUserNormal = 0;
    public static final int PrivateChatMembers_kUserAllItem = 1;
    public static final int PrivateChatMembers_kWaitingUserAllItem = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateChatMemberItemAction {
    }

    /**
     * The member item group has a single action, numbered 1.
     */
    public static final int PrivateChatMemberItem_kActionSetUserInfo = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateChatAuthorityAction {
    }

    /**
     * Authority actions run 1 to 3; PrivateChatAuthorityClick is 3 here but 13 among the Chatting
     * actions.
     */
    public static final int PrivateChatAuthority_kActionSelect_AllowChat = 1;
    public static final int PrivateChatAuthority_kActionSelect_Cancel = 2;
    public static final int PrivateChatAuthority_kActionPrivateChatAuthorityClick = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetPrivateChatAuthorityAllowChatType {
    }

    /**
     * Allowed-chat types run 0 to 3, with Normal as 0.
     */
    public static final int PrivateChatAuthority_kAllowChatNormal = 0;
    public static final int PrivateChatAuthority_kAllowChatOnlyPublic = 1;
    public static final int PrivateChatAuthority_kAllowChatOnlySendToHost = 2;
    public static final int PrivateChatAuthority_kAllowChatOnlyHost = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface wemeetChatImagePreviewAction {
    }

    /**
     * The preview group starts at 1 like most action groups here: DownImageMsg is 1 and BindMsgId
     * is 2.
     */
    public static final int ChatImagePreview_kActionDownImageMsg = 1;
    public static final int ChatImagePreview_kActionBindMsgId = 2;
}
