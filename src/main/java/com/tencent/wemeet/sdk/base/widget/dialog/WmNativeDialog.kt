/*
 * Builds a confirm dialog from a Variant.Map of options and reports button presses back through an
 * InteractiveHandler. makeNativeDialog reads the keys and picks either a plain layout or one with
 * up to two checkboxes. Both layouts then go through makeCommonDialog, which sets the title,
 * content, colours and negative button and blocks the back key. onUpdate can later change the
 * content and positive text of a dialog that is already built.
 */
package com.tencent.wemeet.sdk.base.widget.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.InteractiveHandler
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.dialog.WmDialog

@WemeetModule(name = "app")
class WmNativeDialog constructor(context: Context) : WmDialog(context) {

    /**
     * Returns this, so the call can be chained on the new dialog.
     */
    fun makeNativeDialog(param: Variant.Map, context: Context, handler: InteractiveHandler): WmNativeDialog {
        // Optional keys fall back to an empty string, which later means "leave this element out".
        // positive and title are read without a has() check.
        val negative = if (param.has("negative")) param.getString("negative") else ""
        val positive = param.getString("positive")
        val title = param.getString("title")
        val content = if (param.has("content")) param.getString("content") else ""

        val checkBox = if (param.has("checkbox")) param.getString("checkbox") else ""
        // Checked only when the key exists and is true, so a missing state means unchecked.
        val checkBoxChecked = param.has("checkbox_state") && param.getBoolean("checkbox_state")
        val subCheckBox = if (param.has("checkbox_sec")) param.getString("checkbox_sec") else ""
        val subCheckBoxChecked = param.has("checkbox_sec_state") && param.getBoolean("checkbox_sec_state")

        // Plain path: the positive press sends code 2 with no extra data.
        if (checkBox.isEmpty() && subCheckBox.isEmpty()) {
            if (positive.isNotEmpty()) {
                positiveBtn(positive) { _, _ ->
                    handler.interactive(this, 2)
                }
            }

            makeCommonDialog(title, content, context, param, negative, handler)

            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "alert_hashcode = ${hashCode()}")
            }
            return this
        }

        // Each checkbox is added on its own, so either one can appear without the other.
        if (checkBox.isNotEmpty()) {
            checkBox(checkBox, checkBoxChecked)
        }
        if (subCheckBox.isNotEmpty()) {
            subCheckBox(subCheckBox, subCheckBoxChecked)
        }

        if (positive.isNotEmpty()) {
            positiveBtn(positive) { _, _ ->
                val data = Variant.ofMap()
                // States are read when the button is clicked, and only for boxes that are shown.
                // With both shown, the map holds checkbox_state and checkbox_sec_state.
                if (checkBox.isNotEmpty()) {
                    data.set("checkbox_state", checked())
                }
                if (subCheckBox.isNotEmpty()) {
                    data.set("checkbox_sec_state", subChecked())
                }
                handler.interactive(this, 2, data)
            }
        }
        makeCommonDialog(title, content, context, param, negative, handler)

        return this
    }

    /**
     * Sets the positive button colour even when no positive button was added. The negative press
     * sends code 0.
     */
    private fun makeCommonDialog(title: String, content: String, context: Context, param: Variant.Map, negative: String, handler: InteractiveHandler) {
        if (title.isNotEmpty()) {
            title(title)
        }
        if (content.isNotEmpty()) {
            val defaultContentColor = ContextCompat.getColor(context, R.color.wm_k6)
            // content_color is optional; if it is missing, the wm_k6 default stays.
            val customContentColor = getCustomColor(defaultContentColor, param.get("content_color"))
            content(content, customContentColor)
        }
        val defaultPositiveColor = ContextCompat.getColor(context, R.color.wm_b3)
        val customPositiveButtonColor = getCustomColor(defaultPositiveColor, param.get("positive_color"))
        positiveBtnColor(customPositiveButtonColor)

        if (negative.isNotEmpty()) {
            negativeBtn(negative) { _, _ ->
                handler.interactive(this, 0)
            }
        }
        // Consume the back key so the dialog can't be dismissed with it
        setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    /**
     * Puts "#" in front of the variant's string, so "FF8800" becomes "#FF8800". An invalid
     * variant, or an IllegalArgumentException while parsing, keeps the given default.
     */
    private fun getCustomColor(color : Int, variant : Variant): Int {
        var customColor: Int = color
        if (variant.isValid()) {
            try {
                customColor = ("#" + variant.asString()).toColorOrDefault()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                WeMeetLog.e("Log", "getCustomColor: $Unit");
            }
        }
        return customColor
    }

    fun onUpdate(param: Variant.Map) {
        // The new content is applied as given, without the custom colour used at build time.
        if (param.has("content")) {
            content(param.getString("content"))
        }

        if (param.has("positive")) {
            val positive = param.getString("positive")
            // Empty positive text is ignored, so the button label is never blanked.
            if (!TextUtils.isEmpty(positive)) {
                updatePositiveBtnText(positive)
            }
        }
    }

    override fun show() {
        WeMeetLog.i("Log", "ready to show alert")
        // Calls the parent show with an empty lambda after logging.
        super.show {}
    }
}
