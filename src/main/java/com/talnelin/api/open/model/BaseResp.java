package com.talnelin.api.open.model;

import com.talnelin.api.network.ResponseWork;

/**
 * Envelope of the open API answers: {"code": 200, "msg": "...", "data": ...}. Subclasses hold the
 * data. Code 200 is success; 501 means the session has expired.
 */
public class BaseResp extends ResponseWork {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_SESSION_EXPIRED = 501;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
