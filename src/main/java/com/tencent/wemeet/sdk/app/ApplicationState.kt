/*
 * Set by AppGlobals when the started-activity count crosses zero.
 */
package com.tencent.wemeet.sdk.app

/**
 * @desc APP进前台或者后台.
 */
enum class ApplicationState {
    FOREGROUND,
    BACKGROUND
}
