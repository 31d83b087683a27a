/*
 * Places the visible children in one left-to-right row, separated by their start and end margins,
 * and aligns each one vertically by a gravity read from XML. onMeasure walks the children from
 * last to first and measures each against the parent width minus the space already claimed by the
 * children after it, so earlier children are squeezed first. onLayout then places the children in
 * forward order using those measured sizes. The generate and check methods keep every child on
 * MarginLayoutParams, so the margin lookups always find margins.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.ranges.coerceAtLeast

@WemeetModule(name = "app")
class LinkedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Gravity is matched by exact value, so only CENTER, CENTER_VERTICAL and BOTTOM move a child.
     * Any other value, including TOP or a combined flag such as BOTTOM|END, leaves the child at
     * the top padding edge.
     */
    var gravity: Int = Gravity.CENTER_VERTICAL
        private set

    init {
        // With null attrs, as when the view is built in code, gravity stays CENTER_VERTICAL.
        // Because the setter is private, this is the only place gravity changes.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(
                    it,
                    R.styleable.WMLinkedLayout,
                    defStyleAttr,
                    0
                )
            gravity =
                typedArray.getInt(R.styleable.WMLinkedLayout_android_gravity, Gravity.CENTER_VERTICAL)
            typedArray.recycle()
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * Returning false for plain LayoutParams makes ViewGroup convert them through
     * generateLayoutParams(p) when a child is added, so every child ends up with margins.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The starting offset is the left padding, and each visible child adds its own start margin.
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                left += getChildMarginStart(child)
                var yTop = paddingTop
                // Children are placed inside the vertical padding.
                val innerHeight = height - paddingTop - paddingBottom
                when (gravity) {
                    Gravity.CENTER, Gravity.CENTER_VERTICAL -> {
                        // For example, inner height 100 and child 40 give yTop = paddingTop + 30.
                        val y = (innerHeight - child.measuredHeight) / 2
                        yTop += y
                    }
                    Gravity.BOTTOM -> {
                        yTop += innerHeight - child.measuredHeight
                    }
                }
                // The bottom edge is the child's measured bottom.
                child.layout(left, yTop, child.measuredWidth + left, yTop + child.measuredHeight)
                // For example, left 10, width 40 and end margin 4 give 54.
                left += child.measuredWidth + getChildMarginEnd(child)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        // The loop runs in reverse, so the last child is measured with only padding and its own
        // margins used up. Each earlier child also has the accumulated width of later children
        // counted as used. For example, with a parent width of 300, no padding and a last child
        // 100 wide with margins 5 and 5, the next child gets 300 minus 110 minus its own margins.
        for (i in childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child.visibility != GONE) {
                val marginStart = getChildMarginStart(child)
                val marginEnd = getChildMarginEnd(child)

                // The used width includes this child's own margins, so its spec leaves room for
                // them.
                val allWidth = width + marginStart + marginEnd
                measureChild(child, widthMeasureSpec, allWidth, heightMeasureSpec, 0)

                width = if (width == 0) {
                    child.measuredWidth + marginStart + marginEnd
                } else {
                    width + (child.measuredWidth + marginStart + marginEnd)
                }

                // Height tracks the tallest child only; vertical margins are never added.
                height = height.coerceAtLeast(child.measuredHeight)
            }
        }
        val heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        // Width always comes from the parent spec, and the summed width only limits children.
        // Height is the spec size under EXACTLY, otherwise the tallest child plus vertical padding.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.EXACTLY -> heightSize
                else -> height + paddingTop + paddingBottom
            }
        )
    }

    /**
     * Works like ViewGroup.measureChildWithMargins, except that no margins are read here. The
     * caller folds horizontal margins into widthUsed, and vertical margins are not subtracted at
     * all.
     */
    private fun measureChild(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        val lp = child.layoutParams

        // getChildMeasureSpec subtracts padding plus widthUsed from the parent size and clamps the
        // result at zero. A child with no room left is therefore measured against a size of 0.
        val childWidthMeasureSpec = getChildMeasureSpec(
            parentWidthMeasureSpec,
            paddingLeft + paddingRight + widthUsed,
            lp.width
        )
        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec,
            paddingTop + paddingBottom + heightUsed,
            lp.height
        )

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    private fun getChildLayoutParams(index: Int): MarginLayoutParams? {
        return getChildLayoutParams(getChildAt(index))
    }

    private fun getChildLayoutParams(child: View?): MarginLayoutParams? {
        // The nullable cast yields null for a missing child or missing params. Non-margin params
        // would throw, which checkLayoutParams prevents for children added through the ViewGroup.
        return child?.layoutParams as MarginLayoutParams?
    }

    private fun getChildMarginStart(index: Int): Int {
        return getChildLayoutParams(index)?.marginStart ?: 0
    }

    private fun getChildMarginStart(child: View): Int {
        return getChildLayoutParams(child)?.marginStart ?: 0
    }

    private fun getChildMarginEnd(child: View): Int {
        return getChildLayoutParams(child)?.marginEnd ?: 0
    }
}
