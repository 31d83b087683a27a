/*
 * Turns any failure into one exception type with an int code. handleException passes an
 * ApiException through unchanged, marks an IOException as ERROR_NETWORK and marks anything else as
 * ERROR_UNKNOWN.
 */
package com.talnelin.meeting.http.exception;

import java.io.IOException;

/** A failed call: the http status (or ERROR_NETWORK / ERROR_UNKNOWN) and a message. */
public class ApiException extends Exception {

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_NETWORK = 1002;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Throwable cause, int code) {
        // Takes the cause's message, which may be null, and keeps the cause for its stack trace.
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        // A SocketTimeoutException is an IOException, so it maps to 1002; a JsonSyntaxException
        // from Gson is a RuntimeException and maps to 1000.
        return new ApiException(e, e instanceof IOException ? ERROR_NETWORK : ERROR_UNKNOWN);
    }
}
