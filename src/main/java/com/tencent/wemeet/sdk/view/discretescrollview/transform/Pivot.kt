/*
 * Turns a Pivot's stored value into pivotX or pivotY of a view. A non-negative value is a pixel
 * offset; the two negative markers mean half or all of the view's current size. The X and Y enums
 * build the three usual pivots for each axis.
 */
package com.tencent.wemeet.sdk.view.discretescrollview.transform

import android.view.View

/** The point of an item that scaling keeps in place, on one axis. */
class Pivot(val axis: Int, private val pivotPoint: Int) {

    /**
     * The size is read when this is called, so call it after layout; a view that is still 0 wide
     * gets pivot 0 in every case.
     */
    fun setOn(view: View) {
        if (axis == AXIS_X) {
            view.pivotX = when (pivotPoint) {
                PIVOT_CENTER -> view.width * 0.5f
                PIVOT_MAX -> view.width.toFloat()
                else -> pivotPoint.toFloat()
            }
        } else {
            view.pivotY = when (pivotPoint) {
                PIVOT_CENTER -> view.height * 0.5f
                PIVOT_MAX -> view.height.toFloat()
                else -> pivotPoint.toFloat()
            }
        }
    }

    enum class X(private val pivotPoint: Int) {
        LEFT(0), CENTER(PIVOT_CENTER), RIGHT(PIVOT_MAX);

        fun create() = Pivot(AXIS_X, pivotPoint)
    }

    enum class Y(private val pivotPoint: Int) {
        TOP(0), CENTER(PIVOT_CENTER), BOTTOM(PIVOT_MAX);

        fun create() = Pivot(AXIS_Y, pivotPoint)
    }

    companion object {
        const val AXIS_X = 0
        const val AXIS_Y = 1
        private const val PIVOT_CENTER = -1
        private const val PIVOT_MAX = -2
    }
}
