/*
 * String keys used as Bundle and Intent extra names when opening screens. ChatActivity reads
 * CHAT_INFO and CHAT_TO_CONVERSATION, plus the three CHAT_INTO_* keys.
 */
package com.aldavex.qcloud.tim.uikit.business;

public class Constants {
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String ICON_URL = "icon_url";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGOUT = "logout";

    public static final String ROOM = "room";

    public static final String CHAT_INFO = "chatInfo";

    public static final String CHAT_TO_CONVERSATION = "chatToConversation";

    public static final String USERINFO = "userInfo";

    /**
     * CHAT_INTO_TYPE, CHAT_INTO_ID and CHAT_INTO_NAME let a caller open a chat without passing a
     * serialized ChatInfo.
     */
    public static final String CHAT_INTO_TYPE = "chatInfoType";

    public static final String CHAT_INTO_ID = "chatInfoId";

    public static final String CHAT_INTO_NAME = "chatInfoName";

}
