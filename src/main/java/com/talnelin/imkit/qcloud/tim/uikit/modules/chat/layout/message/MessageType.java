/*
 * Integer codes for chat message kinds, in separate ranges: negatives, built-in kinds 0 to 7,
 * custom kinds 100 to 108, and 10000.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message;

public interface MessageType {
    /**
     * The three negative codes cannot clash with any message code, all of which are zero or above.
     */
    int HEADER = -1;
    int MIDDLE_MINI = -2;
    int OTHER = -3;
    int TEXT = 0;
    int FILE = 1;
    int IMAGE = 2;
    int VIDEO = 3;
    int AUDIO = 4;
    int LOCATION = 5;
    int FACE = 6;
    int MERGER = 7;
    int CUSTOM = 100;
    int BIZ_CARD = 101;//个人名片
    int MEETING = 102;//会议
    int CALL = 103;
    int FULL_MEETING = 104;//全屏会议

    int SCHEDULE = 105;//半屏日程
    int FULL_SCHEDULE = 106;//全屏日程
    int BACKLOG = 107;//半屏待办
    int FULL_BACKLOG = 108;//全屏待办
    int MIN_CUSTOM_VIEW_TYPE = 10000;
}
