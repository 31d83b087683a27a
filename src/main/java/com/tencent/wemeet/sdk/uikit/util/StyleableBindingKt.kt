@file:JvmName("StyleableBindingKt")

package com.tencent.wemeet.sdk.uikit.util

import android.util.AttributeSet
import android.view.View

/**
 * Values for Styleable.type; Int properties accept COLOR, DIMEN, INTEGER or REF, Float properties
 * FLOAT or DIMEN.
 */
const val TYPE_UNKNOWN = 0
const val TYPE_COLOR = 1
const val TYPE_FLOAT = 2
const val TYPE_DIMEN = 3
const val TYPE_INTEGER = 4
const val TYPE_REF = 5

/**
 * Process declaration-site view attrs according to @[Styleable] marks. See [Styleable] for details.
 *
 * @param attrs The view attrs passed to view's Constructor.
 * @param defAttrStyle The attr for default style. REQUIRE: Don't pass in attr if you're using view that has no default style.
 * @param attr The resId of view's styleable attrs.
 */
inline fun <reified V : View> V.applyStyleableBinding(
    attrs: AttributeSet?,
    defAttrStyle: Int,
    attr: IntArray
) {
    // Reified V names the class scanned for annotated properties.
    StyleableBinding.process(this, V::class.java, attrs, defAttrStyle, attr)
}
