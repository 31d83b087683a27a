/*
 * Validates a share request taken from web page parameters and hands it to a sharing object built
 * for the requested channel. handleShareDirectly checks that the channel, type and data keys are
 * present. It then checks that the channel parses to one of four share sub-types and that the type
 * parses to 1, builds WebpageSharingParams from the data map, and calls send. Outcomes reach the
 * caller only through the optional CallBack, which must be set with setCallBack before the
 * request. Either sharing callback clears it after reporting, so one registration serves one
 * share.
 */
package com.tencent.wemeet.sdk.webview

import androidx.appcompat.app.AppCompatActivity

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeQQ
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeChat
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWeWork
import com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.ViewModelDefine.Share_kShareSubTypeWechatTimeLine
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.sharing.WebpageSharingFactory
import com.tencent.wemeet.sdk.sharing.WebpageSharingParams
import com.tencent.wemeet.sdk.sharing.thumb.Thumb

@WemeetModule(name = "app")
class JsShareTool(val activity: AppCompatActivity) {
    /**
     * This is set only by setCallBack and reset to null by the completion and error callbacks
     * created in send.
     */
    private var callBack : CallBack? = null
    fun handleShareDirectly(params : Map<*, *>){
        // A missing key is only logged, and the callback is not notified.
        if(!params.containsKey("channel") || !params.containsKey("type") || !params.containsKey("data")) {
            WeMeetLog.fault("Log", "share params wrong")
            return
        }

        // These casts sit outside any try, so a value that is not a non-null String throws to the
        // caller.
        val channel = params["channel"] as String
        val type = params["type"] as String

        // 判断是否支持分享
        if(!isChannelValid(channel)) {
            callBack?.onError("unsupported share channel: ${channel}")
            WeMeetLog.i("Log", "unsupported share channel: ${channel}")
            return
        }

        if(!isTypeValid(type)) {
            callBack?.onError("unsupported share type: ${type}")
            WeMeetLog.i("Log", "unsupported share type: ${type}")
            return
        }


        // The cast of data to a Map also throws to the caller. Errors in the fields inside data
        // are caught by getWebPageSharingParams, which returns null.
        val webPageSharingParams = getWebPageSharingParams(params["data"] as Map<*, *>)

        if (webPageSharingParams != null) {
            send(channel, webPageSharingParams)
        } else {
            callBack?.onError("get web page sharing params wrong")
        }
    }

    private fun getWebPageSharingParams(data: Map<*, *>) : WebpageSharingParams? {
        try {
            // A missing or non-string image_url, title, desc or share_url fails its cast and lands
            // in the catch, which returns null.
            val imageUrl = data["image_url"] as String
            val thumb = Thumb("JsShareTool", R.mipmap.ic_logo, imageUrl, "")

            val title = data["title"] as String
            val desc = data["desc"] as String
            return WebpageSharingParams(
                title,
                desc,
                data["share_url"] as String,
                thumb,
                activity.packageName,
                activity.getString(R.string.wm_app_name),
                "",
                ""
            )
        } catch (e: Exception) {
            WeMeetLog.e("Log", "get Web Page Sharing Params wrong: $e")
            return null
        }
    }

    private fun send(channel: String, webPageSharingParams: WebpageSharingParams) {
        WeMeetLog.i("Log", "on share send by JsShareTool")
        // toInt cannot fail here because isChannelValid already parsed the same string
        // successfully.
        val sharing = WebpageSharingFactory.create(channel.toInt(),  webPageSharingParams)
        // Both handlers clear callBack after reporting, so later events from the same sharing
        // object are not forwarded. Nothing in this class calls onCancel.
        sharing.onSendCompleteCallback = {
            callBack?.onComplete()
            callBack = null
            WeMeetLog.i("Log", "on share onComplete")
        }
        sharing.errorCallback = {
            callBack?.onError(it.errorMessage)
            callBack = null
            WeMeetLog.e("Log", "on share errorCallback :${it.errorMessage}")
        }
        sharing.send(activity)
    }

    /**
     * A non-numeric channel such as "abc" throws NumberFormatException, which is logged, and the
     * method returns false.
     */
    private fun isChannelValid(channel : String): Boolean {
        try {
            val intChannel = channel.toInt()

            return (intChannel == Share_kShareSubTypeQQ
                    || intChannel == Share_kShareSubTypeWeChat
                    || intChannel == Share_kShareSubTypeWeWork
                    || intChannel == Share_kShareSubTypeWechatTimeLine)
        } catch (e: Exception) {
            WeMeetLog.e("Log", "is channel valid exception :${e}")
        }
        return false
    }

    private fun isTypeValid(type : String): Boolean {
        try {
            val intType = type.toInt()
            // Only type 1 is accepted. For example, "2" returns false here, and "x" returns false
            // through the catch.
            return intType == 1
        } catch (e: Exception) {
            WeMeetLog.e("Log", "is type valid exception :${e}")
        }
        return false
    }

    @WemeetModule(name = "app")
    interface CallBack {
        fun onComplete()
        fun onCancel()
        fun onError(msg: String)
    }

    /**
     * Returns this, so calls can be chained as in
     * JsShareTool(activity).setCallBack(cb).handleShareDirectly(params).
     */
    fun setCallBack(callBack : CallBack): JsShareTool {
        this.callBack = callBack
        return this
    }

}
