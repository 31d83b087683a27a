/*
 * Gives every child of a LinearLayout the same share of the layout's length along its orientation,
 * and puts back the children's declared sizes when the share is set to 0. onFinishInflate records
 * each child's declared width or height by index. setChildPercentage stores the share and applies
 * it at once. onMeasure applies a nonzero share again before each measure, so children follow the
 * layout's last measured size.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.widget.LinearLayout
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 带百分比限制的线性布局
 */
@WemeetModule("app")
open class PercentageLinearLayout : LinearLayout {

    /**
     * Fraction of the layout's length given to each child; 0 means children keep their recorded
     * sizes.
     */
    private var mPercentage: Float = 0f
    /**
     * Declared width (horizontal) or height (vertical) of each inflated child, keyed by child
     * index. It may hold MATCH_PARENT or WRAP_CONTENT values.
     */
    private val mChildOriginalSize = SparseIntArray()

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    )

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only children present at inflation are recorded, and only by position. Adding, removing
        // or reordering children later changes which size an index restores.
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (orientation == LinearLayout.HORIZONTAL) {
                mChildOriginalSize.put(index, child.layoutParams.width)
            } else {
                mChildOriginalSize.put(index, child.layoutParams.height)
            }
        }
        if ("publish_release" != "publish_release") WeMeetLog.d(
            "Log",
            "child original size: $mChildOriginalSize"
        )
    }

    /**
     * 设置子视图尺寸百分比
     * @param percentage 默认是0，为 0 时恢复子视图原始尺寸
     */
    fun setChildPercentage(percentage: Float) {
        if (mPercentage == percentage) return
        mPercentage = percentage
        applyChildPercentage(percentage)
    }

    private fun applyChildPercentage(percentage: Float) {
        // Uses the last measured size rather than a measure spec, so the share is taken of the
        // size from the previous layout pass.
        val totalSize = if (orientation == LinearLayout.HORIZONTAL) measuredWidth else measuredHeight
        if ("publish_release" != "publish_release") WeMeetLog.d(
            "Log",
            "applyChildPercentage: percentage = $percentage, totalSize = $totalSize"
        )
        // Before the first measure the size is 0 and nothing changes. A nonzero share is still
        // applied later from onMeasure, but a reset to 0 made at this point does not restore
        // sizes.
        if (totalSize == 0) return
        // Every child gets this same length, truncated: 1000px at 0.3 gives 300px. The children
        // together can exceed the layout when the share times the child count is above 1.
        val childTargetSize = (totalSize * percentage).toInt()

        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (orientation == HORIZONTAL) {
                if (percentage == 0f) {
                    child.layoutParams.width =
                        mChildOriginalSize.get(index, child.layoutParams.width)
                } else {
                    child.layoutParams.width = childTargetSize
                }
            } else {
                if (percentage == 0f) {
                    child.layoutParams.height =
                        mChildOriginalSize.get(index, child.layoutParams.height)
                } else {
                    child.layoutParams.height = childTargetSize
                }
            }
        }
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs before super, so the layout params already hold the shared size when LinearLayout
        // measures the children.
        if (mPercentage != 0f) applyChildPercentage(mPercentage)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        private const val LOG_TAG = "PercentageLayout"
    }
}
