/*
 * Holds only an integer msgType, which is 0 until set.
 */
package com.talnelin.meeting.bean;

public class MsgBean {
    private int msgType;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

}
