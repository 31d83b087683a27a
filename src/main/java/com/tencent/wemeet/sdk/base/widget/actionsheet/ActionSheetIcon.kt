/*
 * Puts an action sheet icon into an ImageView. When label text is set, the icon is wrapped in a
 * LocaleDrawable that draws the text in the given color at 8dp. Otherwise the plain drawable
 * resource is shown.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.LocaleDrawable
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class ActionSheetIcon(
    var resId: Int,
    private var iconText: String? = null,
    private var iconTextColor: Int = 0
) {

    constructor(resId: Int) : this(resId, null, 0)

    fun inflateIcon(imageView: ImageView) {
        imageView.visibility = View.VISIBLE
        // Both null and empty text choose the plain resource branch.
        if (!TextUtils.isEmpty(iconText)) {
            // !! throws if the resource cannot be loaded.
            val res = ResourcesCompat.getDrawable(imageView.resources, resId, null)!!
            val resDrawable = LocaleDrawable(res)
            resDrawable.text = iconText!!
            resDrawable.setTextColor(iconTextColor)
            resDrawable.setTextSize(DimenUtil.dp2px(8f).toFloat())
            imageView.setImageDrawable(resDrawable)
        } else {
            imageView.setImageResource(resId)
        }
    }

}
