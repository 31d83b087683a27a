/*
 * Extends BaseBean with one data field of type PDSTokenData, exposed through a getter and setter.
 */
package com.talnelin.netdisk.bean;

public class PDSTokenBean extends BaseBean {
    private PDSTokenData data;

    public PDSTokenData getData() {
        return data;
    }

    public void setData(PDSTokenData data) {
        this.data = data;
    }
}
