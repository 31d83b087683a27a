package com.talnelin.netdisk.bean;

/**
 * Answer of GetPDSTokenByuserId; data is null when the user has no token.
 */
public class TokenBeanClass extends BaseBean {
    private PDSTokenData data;

    public PDSTokenData getData() {
        return data;
    }

    public void setData(PDSTokenData data) {
        this.data = data;
    }
}
