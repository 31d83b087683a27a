/*
 * A vertical LinearLayout that remembers its anchor. layoutGravity reads the gravity from the
 * FrameLayout params it is given.
 */
package com.tencent.wemeet.sdk.uikit.tips

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

internal class TipsContainer(context: Context, val anchor: View) : LinearLayout(context) {
    val layoutGravity: Int
        get() = (layoutParams as FrameLayout.LayoutParams).gravity
}
