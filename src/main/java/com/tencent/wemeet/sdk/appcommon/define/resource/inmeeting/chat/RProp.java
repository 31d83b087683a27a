/*
 * Holds integer property ids for chat code, grouped by a name prefix such as ChattingVm or
 * EmojiChatVm followed by a k-named key. All values lie between 120009 and 120088 and no two share
 * a value, but a group's numbers need be neither contiguous nor ascending. Each group carries one
 * empty source-retention annotation placed after its first constant.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every field is a compile-time constant, so Java copies the value into each class that reads it;
 * a changed number here reaches those classes only after they are recompiled.
 */
public class RProp {
    public static final int ChattingImgPreview_kDownloadProgressCallbackInfo = 120009;
    /**
     * SOURCE retention makes the compiler drop this annotation, so it is absent from the class
     * file and invisible to reflection at run time; the same holds for every annotation below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropChattingImgPreviewChattingImgPreview {
    }

    public static final int ChattingImgPreview_kImgPreviewRevokeMsg = 120010;

    /**
     * ChattingVm ids span 120016 to 120039 but are declared out of order: 120025 to 120039 first,
     * then 120017 to 120024, then 120016, so declaration order is not numeric order.
     */
    public static final int ChattingVm_kChatKeyReady = 120025;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropChattingVmChattingVm {
    }

    public static final int ChattingVm_kGetChatKeyTipsState = 120026;

    public static final int ChattingVm_kSingleRedPacketStatusUpdate = 120027;

    public static final int ChattingVm_kUiData = 120028;

    public static final int ChattingVm_kChattingRoomMode = 120029;

    public static final int ChattingVm_kHideInputView = 120030;

    public static final int ChattingVm_kChattingRoomTitle = 120031;

    public static final int ChattingVm_kChattingUnreadMsgShow = 120032;

    public static final int ChattingVm_kUpdatePlusBtnConfig = 120033;

    public static final int ChattingVm_kUpdateChatExtension = 120034;

    public static final int ChattingVm_kShowCameraPreview = 120035;

    public static final int ChattingVm_kUploadProgressCallbackInfo = 120036;

    public static final int ChattingVm_kDownloadProgressCallbackInfo = 120037;

    public static final int ChattingVm_kShowMediaNotAccessible = 120038;

    public static final int ChattingVm_kPermissionInfo = 120039;

    public static final int ChattingVm_kIsDocked = 120017;

    public static final int ChattingVm_kCanDock = 120018;

    public static final int ChattingVm_kDockBtnText = 120019;

    public static final int ChattingVm_kInputHeight = 120020;

    public static final int ChattingVm_kInputText = 120021;

    public static final int ChattingVm_kMsgList = 120022;

    public static final int ChattingVm_kPrivateChatUserInfo = 120023;

    public static final int ChattingVm_kPrivateChatAuthorityInfo = 120024;

    public static final int ChattingVm_kMsgSendShortcut = 120016;

    /**
     * ChatRecordVm reuses key names such as kMsgList and kUiData from ChattingVm with its own
     * values (120045 versus 120022), so the prefix decides which number applies.
     */
    public static final int ChatRecordVm_kMsgList = 120045;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropChatRecordVmChatRecordVm {
    }

    public static final int ChatRecordVm_kClearMsgList = 120046;

    public static final int ChatRecordVm_kUiData = 120047;

    /**
     * EmojiChatVm counts down from 120056 to 120052, then from 120061 to 120057, together covering
     * 120052 to 120061 with no gaps.
     */
    public static final int EmojiChatVm_kShowOrHideBulletMsg = 120056;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropEmojiChatVmEmojiChatVm {
    }

    public static final int EmojiChatVm_kUnfoldBreathe = 120055;

    public static final int EmojiChatVm_kUnfoldState = 120054;

    public static final int EmojiChatVm_kUiData = 120053;

    public static final int EmojiChatVm_kMsgItem = 120052;

    public static final int EmojiChatVm_kIMEnabled = 120061;

    public static final int EmojiChatVm_kEnterOrLeaveWaitingRoom = 120060;

    public static final int EmojiChatVm_kPrivateChatAuthorityInfo = 120059;

    public static final int EmojiChatVm_kInputText = 120058;

    public static final int EmojiChatVm_kChatPanelState = 120057;

    public static final int EmojiListVm_kEmojiList = 120066;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropEmojiListVmEmojiListVm {
    }

    public static final int PrivateChatMemberItemVm_kUserInfo = 120081;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPrivateChatMemberItemVmPrivateChatMemberItemVm {
    }

    /**
     * PrivateChatMembersVm counts down from 120075 to 120072, apart from the single
     * PrivateChatMemberItemVm id 120081 above.
     */
    public static final int PrivateChatMembersVm_kAuthorityHintText = 120075;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPrivateChatMembersVmPrivateChatMembersVm {
    }

    public static final int PrivateChatMembersVm_kChatMemberLabelName = 120074;

    public static final int PrivateChatMembersVm_kPrivateChatUserInfo = 120073;

    public static final int PrivateChatMembersVm_kUserIndexList = 120072;

    /**
     * This kIsDocked is 120088, not the ChattingVm kIsDocked value 120017.
     */
    public static final int PrivateChatAuthorityVm_kIsDocked = 120088;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WRPropPrivateChatAuthorityVmPrivateChatAuthorityVm {
    }

    public static final int PrivateChatAuthorityVm_kAllowChatList = 120087;
}
