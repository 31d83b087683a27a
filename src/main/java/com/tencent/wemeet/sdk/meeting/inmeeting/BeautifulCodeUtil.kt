/*
 * Adds or removes a badge on a text view that shows a meeting code. When meeting_code_type in the
 * info map is 1, it places the background drawable, with the tip text drawn in it, at the view's
 * end and sets the padding beside it. Any other type clears the view's compound drawables.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.LocaleDrawable
import com.tencent.wemeet.sdk.util.DimenUtil

/**
 * 靓号工具类
 */
@WemeetModule(name = "app")
object BeautifulCodeUtil {
    fun updateBeautifulCodePic(view: TextView, info: Variant.Map) {
        val codeType = info.getInt("meeting_code_type")

        if (codeType == 1) {
            val drawable = view.resources.getDrawable(R.drawable.wm_beautiful_code_background)
            val localeDrawable = LocaleDrawable(drawable)
            localeDrawable.text = info.getString("beautiful_code_tips")
            localeDrawable.setTextColor(R.color.wm_beautiful_code_text_color)
            // The text size is 8 dp converted to pixels for the current density.
            localeDrawable.setTextSize(DimenUtil.dp2px(8F).toFloat())
            // Relative placement puts the badge at the end side, which is the left in
            // right-to-left layouts.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                localeDrawable,
                null)
            view.compoundDrawablePadding =
                view.context.resources.getDimensionPixelSize(R.dimen.wm_beautiful_code_padding)
        } else {
            // This clears all four positions, not just the end one, and leaves
            // compoundDrawablePadding as it was.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }
}
