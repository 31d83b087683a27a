package com.talnelin.api.open.service;

/**
 * A server answer that reports failure: its code and message.
 */
public class MWNetworkException extends Exception {
    private final int code;

    public MWNetworkException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
