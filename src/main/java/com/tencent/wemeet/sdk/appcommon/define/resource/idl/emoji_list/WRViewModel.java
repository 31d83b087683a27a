/*
 * Integer ids for an emoji-list view model: one int property id for a map of emoji items, plus
 * long ids for the four fields inside each item.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.idl.emoji_list;

public class WRViewModel {
        public static final int Prop_EmojiList_kMapEmojiItem = 460010;
        public static final long Prop_EmojiList_EmojiItemFields_kIntegerIndex = 460013;
        public static final long Prop_EmojiList_EmojiItemFields_kStringPath = 460014;
        public static final long Prop_EmojiList_EmojiItemFields_kBooleanFromToolBar = 460015;
        public static final long Prop_EmojiList_EmojiItemFields_kBooleanFromActonSheet = 460016;
}
