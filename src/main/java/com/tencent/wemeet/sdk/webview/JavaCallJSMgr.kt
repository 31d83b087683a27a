/*
 * Builds javascript: URL strings that call a named page function. String arguments are JSON-quoted
 * and then escaped further, while other values are inserted in their toString form.
 * wrapBaseJCallJS packs a success flag into a JSON status object and passes it as a single
 * quoted-string argument to a callback.
 */
package com.tencent.wemeet.sdk.webview

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import org.json.JSONObject

@WemeetModule(name = "app")
object JavaCallJSMgr {

    private const val JCALLJS_HEAD = "javascript:"

    fun wrapJCallJS(jsMethod: String): String {
        return JCALLJS_HEAD + jsMethod
    }

    /**
     * Each argument is followed by a comma, and the last comma is then deleted, so callers must
     * pass at least one argument. For example, ("f", "a", 2, null) gives javascript:f("a",2,null).
     */
    fun wrapJCallJS(jsMethod: String, vararg params: Any?): String {
        val paramStr = StringBuilder()
        for(p in params) {
            val format = if (p is String) quoteJs(p) else p
            paramStr.append(format).append(",")
        }

        paramStr.deleteCharAt(paramStr.lastIndex)

        val p = "${JCALLJS_HEAD}${jsMethod}($paramStr)"

        paramStr.clear()

        return p
    }

    fun <T> wrapJCallJS(jsMethod: String,  value: T): String {
        return wrapJCallJS("$jsMethod(${if(value is String) quoteJs(value) else value})")
    }

    private fun quoteJs(value: String): String {
        return JSONObject.quote(value)
            .replace("%", "\\u0025")
            .replace("\u2028", "\\u2028")
            .replace("\u2029", "\\u2029")
    }

    /**
     * If suc is true the result is code 1 with SUCCESS!, otherwise code 0 with FAIL!. The JSON is
     * quoted again, so ("7","cb",true) yields javascript:cb("{\"code\":1,...}") and the page
     * receives text that it must parse itself.
     */
    fun wrapBaseJCallJS(callBackId: String, callback: String, suc: Boolean): String {
        // 返回结果
        var code = 0
        var resMessage = MESSAGE_FAIL
        if(suc) {
            code = 1
            resMessage = MESSAGE_SUC
        }

        val msgObj = JSONObject()
        msgObj.put("code", code)
        msgObj.put("message", resMessage)
        msgObj.put("callId", callBackId)

        return wrapJCallJS("${callback}(${quoteJs(msgObj.toString())})")
    }


    const val MESSAGE_SUC = "SUCCESS!"
    const val MESSAGE_FAIL = "FAIL!"

    const val METHOD_UPDATE_TOKEN = "UpdateToken"
    const val METHOD_UPDATE_PAY_TOKEN = "UpdatePayWebToken"
    const val METHOD_UPDATE_MEETING_INFO = "UpdateMeetingInfo"
    const val METHOD_ON_ROLE_TYPE_CHANGE = "OnRoleTypeChange"
    const val METHOD_ON_RECEIVE_TRANSPARENT_MSG = "OnReceiveTransparentMsg"
    const val METHOD_ON_RECEIVE_WX_CODE = "OnReceiveWxCode"

}
