/*
 * Returned by JniUtil.enterEditText; holds text, edit width and start point.
 */
package com.tencent.tmboard.sdk.base

class TextEditInfo {
    var text: String = ""
    var editWidth: Float = 0f
    var startX: Float = 0f
    var startY: Float = 0f
}
