/*
 * Property delegate that remembers the last image resource id set, starting at -1, and on each set
 * makes the supplied ImageView visible before loading that resource.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.view.View
import android.widget.ImageView
import kotlin.reflect.KProperty

class ImageViewImageResourcePropDelegate(private val lazyImg: () -> ImageView) {
    private var resource: Int = -1

    /**
     * Returns the stored id, not a value read back from the view.
     */
    operator fun getValue(any: Any, property: KProperty<*>): Int {
        return resource
    }

    operator fun setValue(any: Any, property: KProperty<*>, resId: Int) {
        resource = resId
        lazyImg().visibility = View.VISIBLE
        lazyImg().setImageResource(resId)
    }
}
