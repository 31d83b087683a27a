/*
 * Shared constants: router action bit flags, media permission type codes, and the string keys and
 * integer codes used to describe alerts and toasts and to report alert results.
 */
package com.tencent.wemeet.sdk.wmp

object Constant {
    /**
     * Each flag is a distinct single bit, so flags can be OR-ed into one Int and tested with AND.
     * For example, Clear or NoHistory gives 2 or 4, which is 6.
     */
    enum class RouterActionFlag(val flag: Int) {
        kRouterActionFlagDefault(1),
        kRouterActionFlagClear(1 shl 1),
        kRouterActionFlagNoHistory(1 shl 2),
        kRouterActionFlagBringToFront(1 shl 3),
        kRouterActionFlagDestroy(1 shl 5),
        kRouterActionFlagPresentNewNavigation(1 shl 8),
        kRouterActionFlagDestroyAll(1 shl 13),
    }

    enum class SwitchMediaPermissionType(val type: Int) {
        UP_AUDIO(1), //上麦
        UP_VIDEO(2), //上视频
        UP_SHARE_SCREEN(3), //上共享
    }

    /**
     * Keys for an alert's field map.
     */
    const val ALERT_FIELD_ICON = "icon" //非必需字段

    const val ALERT_FIELD_TITLE = "title"
    const val ALERT_FIELD_CONTENT = "content"
    const val ALERT_FIELD_POSITIVE = "positive"
    const val ALERT_FIELD_NEGATIVE = "negative"
    const val ALERT_FIELD_CHECKBOX = "checkbox" //非必需字段
    const val ALERT_FIELD_CHECKBOX_STATE = "checkbox_state" //checkbox存在时，必需

    const val ALERT_FIELD_POSITIVE_COLOR = "positive_color"
    const val ALERT_FIELD_CONTENT_AlIGNMENT = "content_alignment"
    const val ALERT_FIELD_CONTENT_COLOR = "content_color"
    const val ALERT_FIELD_CONTENT_LINE_SPACE = "content_line_space"
    const val ALERT_FIELD_TYPE = "alert_type"

    const val ALERT_FIELD_SUB_CHECKBOX = "checkbox_sec"
    const val ALERT_FIELD_SUB_CHECKBOX_STATE = "checkbox_sec_state" //checkbox存在时，必需


    /**
     * Toast keys reuse the same strings as the alert content and icon keys.
     */
    const val TOAST_FIELD_CONTENT = "content"
    const val TOAST_FIELD_ICON = "icon" //非必需字段
    const val TOAST_FIELD_DURATION = "duration" //非必需字段
    const val TOAST_FIELD_FLAGS = "flags"

    /**
     * Integer codes that report which alert action was taken.
     */
    const val ALERT_RESULT_NEGATIVE = 0
    const val ALERT_RESULT_NEUTRAL = 1
    const val ALERT_RESULT_POSITIVE = 2
    const val ALERT_RESULT_CONTENT_LINK = 2

    /**
     * Values paired with the ALERT_FIELD_CONTENT_AlIGNMENT key.
     */
    const val ALERT_CONTENT_AlIGNMENT_LEFT = 0
    const val ALERT_CONTENT_AlIGNMENT_CENTER = 1
    const val ALERT_CONTENT_AlIGNMENT_RIGHT = 2

}
