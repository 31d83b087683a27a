/*
 * String keys for intent extras and bundle entries shared across the chat UI; ChatActivity reads
 * CHAT_INFO, CHAT_CONFIG and the three CHAT_INTO_ keys.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business;

public class Constants {
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGOUT = "logout";
    public static final String USERINFO = "userInfo";
    public static final String CHAT_INFO = "chatInfo";
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String CHAT_CONFIG = "chatConfig";
    public static final String ICON_URL = "icon_url";
    /**
     * Fallback keys: ChatActivity builds a ChatInfo from these only when no serialized one is
     * under CHAT_INFO.
     */
    public static final String CHAT_INTO_ID = "chatInfoId";
    public static final String CHAT_INTO_TYPE = "chatInfoType";
    public static final String CHAT_INTO_NAME = "chatInfoName";
    public static final String ROOM = "room";
}
