/*
 * A server answer whose data is a single string, next to BaseBean's code and msg.
 */
package com.talnelin.meeting.bean;

public class StringBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
