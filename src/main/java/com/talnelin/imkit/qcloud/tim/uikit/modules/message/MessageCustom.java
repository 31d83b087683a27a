/*
 * Plain data holder for a custom message: a version, a business ID such as one of the two
 * constants below, content text and the user who performed the action.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.message;

/**
 * 自定义消息.
 */
@Deprecated
public class MessageCustom {

    public static final String BUSINESS_ID_AV_CALL = "av_call";

    public static final String BUSINESS_ID_GROUP_CREATE = "group_create";

    public int version = 0;
    public String businessID;
    public String content;
    public String opUser;

    public MessageCustom() {

    }

}
