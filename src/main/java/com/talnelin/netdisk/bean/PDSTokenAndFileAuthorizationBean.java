/*
 * Extends BaseBean with a single data field holding a PDSTokenAndFileAuthorizationData payload,
 * exposed through a plain getter and setter.
 */
package com.talnelin.netdisk.bean;

public class PDSTokenAndFileAuthorizationBean extends BaseBean{
    private PDSTokenAndFileAuthorizationData data;

    public PDSTokenAndFileAuthorizationData getData() {
        return data;
    }

    public void setData(PDSTokenAndFileAuthorizationData data) {
        this.data = data;
    }
}
