/*
 * Distinct request codes from 10001 upward, so a result callback can tell which started page or
 * permission request it answers.
 */
package com.tencent.wemeet.sdk.util.constant

/**
 * 页面请求码
 */
object ReqCodeConstant {
    const val REQ_CODE_OVERLAY_PERMISSION = 10001
    const val REQ_CODE_MEDIA_PROJECTION_PERMISSION = 10002
    const val REQ_CODE_FOR_DOCS = 10003
    const val REQ_CODE_FOR_MESSAGE_CENTER_SETTING = 10004
    const val REQ_CODE_SEND_CAMERA = 10005
    const val REQ_CODE_SEND_PHOTO = 10006

}
