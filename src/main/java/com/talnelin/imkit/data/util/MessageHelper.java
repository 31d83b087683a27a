/*
 * Builds a message key "createTime_seqID_flag", with flag 1 for own messages, so 1000, 5, true
 * gives "1000_5_1".
 */
package com.talnelin.imkit.data.util;

/**
 * 消息帮助类
 */

public class MessageHelper {

    public static String generateMessageIdentityKey(long createTime , long seqID , boolean isSelf) {
        return String.format("%d_%d_%d"
                , createTime
                , seqID
                , isSelf ? 1 : 0
        );
    }

}
