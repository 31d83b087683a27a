/*
 * Scales each item of a discrete scroll view by its distance from the centre. From how much of the
 * item is visible, it also sets the mask alpha and enables or disables the red packet controls
 * inside it. The nested Builder writes the pivots and minScale into one instance and derives
 * maxMinDiff only in build, so setters must come before build.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.view.discretescrollview.transform.DiscreteScrollItemTransformer
import com.tencent.wemeet.sdk.view.discretescrollview.transform.Pivot
import kotlin.math.abs

/**
 * 画廊式缩放变换，并根据条目可见区域切换遮罩透明度与点击状态
 */
@WemeetModule("app")
class GalleryTransformerExt : DiscreteScrollItemTransformer {

    /**
     * Applied to the item before scaling so the scale is taken around these points; both default
     * to centre.
     */
    private var pivotX: Pivot = Pivot.X.CENTER.create()
    private var pivotY: Pivot = Pivot.Y.CENTER.create()

    private var minScale = 0.8f
    private var maxMinDiff = 0.2f

    override fun transformItem(item: View, position: Float) {
        pivotX.setOn(item)
        pivotY.setOn(item)

        // Linear in |position|: at 0.5 the scale is 0.8 + 0.2 × 0.5 = 0.9, and at ±2 it drops to
        // 0.6, below minScale.
        val scale: Float = minScale + maxMinDiff * (1 - abs(position))
        item.scaleX = scale
        item.scaleY = scale

        val maskView: View = item.findViewById(R.id.maskView)
        maskView.visibility = View.VISIBLE
        val width = item.width
        val rect = Rect()
        // Fills rect with the item's on-screen part in its own coordinates, so left > 0 means it
        // is clipped on the left.
        item.getLocalVisibleRect(rect)


        val isLandScape: Boolean =
            maskView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // First match wins. With width 100, rect 0..70 hits the 80% branch, 0..100 counts as fully
        // visible, and 0..90 falls to else with alpha 0.2 in any orientation.
        when {
            // 左侧被裁切，不可点击
            rect.left > 0 && rect.right > 0 -> {
                maskView.alpha = if (isLandScape) 0.4f else 0.2f
                switchViewClick(item = item, enable = false)
            }
            // 可见宽度不足 80%，不可点击
            rect.left == 0 && rect.right < width * 0.8 -> {
                maskView.alpha = if (isLandScape) 0.4f else 0.2f
                switchViewClick(item = item, enable = false)
            }
            // 完整可见，可点击
            rect.left == 0 && rect.right == width -> {
                maskView.alpha = 0f
                switchViewClick(item = item, enable = true)
            }

            else -> {
                maskView.alpha = 0.2f
                switchViewClick(item = item, enable = false)
            }
        }
    }

    /**
     * Both branches touch the same three views, so the item layout must contain rpItemCover with
     * its icon and text, plus rpItemDetail.
     */
    private fun switchViewClick(item: View, enable: Boolean) {
        if (enable) {
            item.findViewById<RedPacketItemCoverView>(R.id.rpItemCover).findViewById<ImageView>(
                R.id.ivOpenRedPacketIcon
            ).isEnabled = true
            item.findViewById<RedPacketItemCoverView>(R.id.rpItemCover)
                .findViewById<TextView>(R.id.tvRedPacketDetails).isEnabled = true
            item.findViewById<RedPacketItemDetailView>(R.id.rpItemDetail).touchEnable = true
        } else {
            item.findViewById<RedPacketItemCoverView>(R.id.rpItemCover).findViewById<ImageView>(
                R.id.ivOpenRedPacketIcon
            ).isEnabled = false
            item.findViewById<RedPacketItemCoverView>(R.id.rpItemCover)
                .findViewById<TextView>(R.id.tvRedPacketDetails).isEnabled = false
            item.findViewById<RedPacketItemDetailView>(R.id.rpItemDetail).touchEnable = false
        }
    }


    @WemeetModule("app")
    class Builder {

        /**
         * Setters mutate this one instance and build returns it, so every build call on a Builder
         * yields the same object.
         */
        private var transformer =  GalleryTransformerExt()
        private var maxScale: Float = 1f

        fun setMinScale(minScale: Float): Builder {
            transformer.minScale = minScale
            return this
        }

        fun setMaxScale(maxScale: Float): Builder {
            this.maxScale = maxScale
            return this
        }

        fun setPivotX(pivotX: Pivot.X): Builder {
            return setPivotX(pivotX.create())
        }

        fun setPivotX(pivot: Pivot): Builder {
            assertAxis(pivot, Pivot.AXIS_X)
            transformer.pivotX = pivot
            return this
        }

        fun setPivotY(pivotY: Pivot.Y): Builder {
            return setPivotY(pivotY.create())
        }

        fun setPivotY(pivot: Pivot): Builder {
            assertAxis(pivot, Pivot.AXIS_Y)
            transformer.pivotY = pivot
            return this
        }

        fun build(): GalleryTransformerExt {
            // For example, minScale 0.7 and maxScale 1.2 give 0.5, so the centred item scales to
            // 1.2.
            transformer.maxMinDiff = (maxScale - transformer.minScale)
            return transformer
        }

        /**
         * Throws IllegalArgumentException for a pivot of the other axis, such as a Y pivot given
         * to setPivotX.
         */
        private fun assertAxis(pivot: Pivot, axis: Int) {
            if (pivot.axis != axis) {
                throw IllegalArgumentException("You passed a Pivot for wrong axis.")
            }
        }

    }


}
