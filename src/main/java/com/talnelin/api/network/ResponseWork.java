package com.talnelin.api.network;

/**
 * Base of every answer of the open API: success, a message, and the extra arguments the caller
 * handed to the request, returned unchanged by position.
 */
public class ResponseWork {
    private transient Object[] positionParams;

    public boolean isSuccess() {
        return false;
    }

    public String getMessage() {
        return null;
    }

    public Object getPositionParams(int position) {
        if (positionParams == null || position < 0 || position >= positionParams.length) {
            return null;
        }
        return positionParams[position];
    }

    public void setPositionParams(Object... positionParams) {
        this.positionParams = positionParams;
    }
}
