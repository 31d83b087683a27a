package com.talnelin.api.open.model.im;

/**
 * Envelope of the Retrofit services' answers: {"code": 200, "msg": "...", "data": T}. Code 200 is
 * success; 501 means the session has expired.
 */
public class BaseResponse<T> {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
