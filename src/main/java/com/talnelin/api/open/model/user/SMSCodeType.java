/*
 * Lists the SMS verification code kinds, each bound to a fixed integer from 1 to 4 that getType
 * returns.
 */
package com.talnelin.api.open.model.user;

/**
 * 短信类型
 */
public enum SMSCodeType {
    /**
     * 注册
     */
    Register(1),
    /**
    * 修改密码
    * */
    ChangePassword(2),
    /**
    * 修改手机号
    * */
    ChangePhone(3),
    /**
     * 其他登录方式绑定手机号
     * */
    Login(4);

    SMSCodeType(int type) {
        this.type = type;
    }

    private int type;

    public int getType() {
        return type;
    }
}
