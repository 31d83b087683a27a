/*
 * Lists the message element kinds, each with an integer code. getByType scans the values in
 * declaration order and returns None for any code that no constant matches.
 */
package com.talnelin.imkit.model.element;

/**
 * 消息元素类型
 */
public enum IMElementType {
    None(0),
    Text(1),    //文本
    Custom(2),  //自定义消息
    Image(3),   //图片
    Sound(4),   //语音
    Video(5),   //视频
    File(6),    //文件
    Location(7),    //位置
    Face(8),    //表情
    GroupTips(9),   //群tips
    Merger(10),      //消息列表
    /**
     * Its code, 101, sits outside the 0 to 10 run, so lookups must match it exactly.
     */
    CustomIndividualCard(101),      //个人名片
    ;

    private int type;

    IMElementType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * For example, getByType(7) returns Location, and getByType(11) returns None.
     */
    public static IMElementType getByType(int type) {
        for (IMElementType messageType : IMElementType.values()) {
            if (messageType.type == type) {
                return messageType;
            }
        }
        return None;
    }
}
