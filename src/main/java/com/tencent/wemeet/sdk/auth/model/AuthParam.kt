/*
 * Base for login parameters; each subclass reports its login method name.
 */
package com.tencent.wemeet.sdk.auth.model

abstract class AuthParam {
    /**
     * 登录方式
     */
    abstract val loginMethod: String
}
