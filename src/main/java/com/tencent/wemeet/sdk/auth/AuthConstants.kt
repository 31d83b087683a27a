/*
 * Holds the auth module's shared constants: the result codes that login processors return and pass
 * to callbacks, third-party app IDs, and the enterprise WeChat state and schema values. The
 * enterprise WeChat agent ID is not stored. It is worked out on each read by picking a schema from
 * the running app's package name and building the ID from that schema's last six characters.
 */
package com.tencent.wemeet.sdk.auth

import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog

/**
 * 鉴权常量声明
 */
object AuthConstants {

    //QQ AuthAppId
    const val AUTH_QQ_APP_ID = "YOUR_QQ_APP_ID"

    /** 登录成功 */
    const val CODE_SUCCESS = 0

    /** 登录异常/错误 */
    const val CODE_FAIL = -1

    /** 登录出错 */
    const val CODE_ERROR = 1

    /** 登录取消 */
    const val CODE_CANCEL = 2

    /**  登录功能未安装*/
    const val CODE_NOT_INSTALL = 3

    /**  登录功能鉴权失效*/
    const val CODE_AUTH_EXPIRE = 4

    /**  第三方应用未安装*/
    const val CODE_AUTH_3RD_APP_NOT_INSTATLLED = 5

    /**  用户未在第三方应用可见范围内*/
    const val CODE_AUTH_USER_NOT_IN_3RD_APP_RANGE = 6

    //企业微信登陆信息
    //State默认值
    const val AUTH_WEWORK_STATE = "wwapitest"

    //State长度限制
    const val AUTH_WEWORK_STATE_TEXT_LENGTH = 16

    /**
     * Read once, when this object is first initialised; isAppProduction instead reads the package
     * name again on every call.
     */
    private val isAppDev = AppGlobals.application.getPackageName().equals("com.tencent.wemeet.dev")

    private fun isAppProduction(): Boolean {
        return AppGlobals.application.getPackageName().equals("com.tencent.wemeet.app")
    }

    //企业微信跳转Schema
    var AUTH_WEWORK_SCHEMA = "YOUR_WEWORK_AUTH_SCHEMA"

    //企业ID
    var AUTH_WEWORK_ENTERPRISE_ID = "YOUR_WEWORK_CORP_ID"

    //agentId 区分多应用企业微信登陆，由跳转Schema末6位加前缀"1"得到
    val AUTH_WEWORK_AGENT_ID: String
        get() {
            // The production package and any unmatched package use the same schema; only the dev
            // package uses a different one.
            if(isAppProduction()){
               return getWeworkAgentId("YOUR_WEWORK_AUTH_SCHEMA")
            }
            else if(isAppDev){
                return getWeworkAgentId("YOUR_WEWORK_DEV_AUTH_SCHEMA")
            }
            else{
               return getWeworkAgentId("YOUR_WEWORK_AUTH_SCHEMA")
            }
        }


    /**
     * Keeps the last six characters and puts "1" in front. For example, a schema ending in 654321
     * gives "1654321". A schema shorter than six characters makes substring throw.
     */
    fun getWeworkAgentId(weWorkScheme: String):String{
        val schemeSuffix = weWorkScheme.substring(weWorkScheme.length-6)
        WeMeetLog.i("Log" , "getWeworkAgentId = 1"+ schemeSuffix)
        return "1"+schemeSuffix
    }



    //微信登陆信息
    val AUTH_WECHAT_APPID: String
        get() {
            return "YOUR_WECHAT_APP_ID"
        }
}
