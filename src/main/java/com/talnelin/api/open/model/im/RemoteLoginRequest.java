/*
 * Request body carrying one code string, set through its setter.
 */
package com.talnelin.api.open.model.im;

public class RemoteLoginRequest {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
