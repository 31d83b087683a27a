package com.talnelin.meeting.bean;

import java.io.Serializable;

/**
 * Common part of the meeting server's answers: code "1" success, "0" refused (limit hit),
 * "3" already in a meeting; msg is the server's text.
 */
public class BaseBean implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
