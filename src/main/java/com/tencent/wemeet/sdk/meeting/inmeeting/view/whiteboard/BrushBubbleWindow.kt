/*
 * Builds a bubble panel with two grids, one of brush thicknesses and one of brush colors, backed
 * by lists the caller assigns to brushThicknessDataList and brushColorDataList. A tap in either
 * grid clears the selected flag on every item of that list, sets it on the tapped item, redraws
 * that grid and then passes the item's thickness or color to onItemClickCallback. Both adapters
 * report zero items until their list is assigned, so the grids stay empty until then. After
 * assigning or changing the lists, the caller calls refreshUI to redraw both grids, and calls
 * updateBottomArrowLocation to move the arrow under a given anchor view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.ThicknessChooseView

/**
 * Bubble view for choosing the brush thickness and color
 */
@WemeetModule(name = "app")
open class BrushBubbleWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {
    /**
     * Receives the thickness or color of the tapped item; when it is null, taps still update the
     * selection.
     */
    var onItemClickCallback: InMeetingWhiteBoardToolbar.OnToolbarItemClickCallback? = null
    private val mBrushThicknessAdapter: BrushThicknessAdapter = BrushThicknessAdapter()
    private val mBrushColorAdapter: BrushColorAdapter = BrushColorAdapter()

    /**
     * Selection lives in each bean's selected flag, which the click handlers write and the
     * adapters read when binding cells.
     */
    lateinit var brushColorDataList: List<BrushColorBean>
    lateinit var brushThicknessDataList: List<BrushThicknessBean>

    /**
     * True only once both lists have been assigned.
     */
    val hasInit: Boolean
        get() = this::brushColorDataList.isInitialized && this::brushThicknessDataList.isInitialized

    init {
        // Inflates with this view as root, so the findViewById calls below find the grids and the
        // arrow inside this panel.
        View.inflate(context, R.layout.wm_layout_brush_bubble_window, this)
        val gvThickness = findViewById<GridView>(R.id.gvThickness)
        gvThickness.adapter = mBrushThicknessAdapter
        gvThickness.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                choseBrushThickness(position)
                // The grid is redrawn with the new selection before the callback runs.
                onItemClickCallback?.onBrushThicknessSelect(
                    brushThicknessDataList[position].thickness
                )
            }
        val gvColor = findViewById<GridView>(R.id.gvColor)
        gvColor.adapter = mBrushColorAdapter
        gvColor.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                choseBrushColor(position)
                onItemClickCallback?.onBrushColorSelect(
                    brushColorDataList[position].color
                )
            }
    }

    fun updateBottomArrowLocation(anchorView: View) {
        // Skipped while the bubble is not visible.
        if (visibility == View.VISIBLE) {
            val ivArrow = findViewById<ImageView>(R.id.ivArrow)
            val lp = ivArrow.layoutParams as ConstraintLayout.LayoutParams
            // Centers the arrow under the anchor: anchor x plus half the width difference, minus
            // the start margin from resources. For example, x 200, anchor width 60, arrow width 20
            // and margin 16 give 200 + 20 - 16 = 204.
            lp.marginStart = anchorView.x.toInt() + (anchorView.width - findViewById<ImageView>(R.id.ivArrow).width) / 2 -
                    resources.getDimension(R.dimen.wm_white_board_attribute_margin_start).toInt()
            ivArrow.layoutParams = lp
        }
    }

    private fun choseBrushColor(position: Int) {
        // Clearing every flag first leaves exactly one selected item; position must be a valid
        // index into the list.
        for (item in brushColorDataList) {
            item.selected = false
        }
        brushColorDataList[position].selected = true
        mBrushColorAdapter.notifyDataSetChanged()
    }

    private fun choseBrushThickness(position: Int) {
        for (item in brushThicknessDataList) {
            item.selected = false
        }
        brushThicknessDataList[position].selected = true
        mBrushThicknessAdapter.notifyDataSetChanged()
    }

    // Turns a 0xRRGGBB value into an opaque color
    private fun getArgb(rgb: Int): Int {
        // For example, 0x3366CC gives red 0x33, green 0x66, blue 0xCC and alpha 255.
        return Color.argb(
            255,
            (rgb shr 16 and 0xFF),
            (rgb shr 8 and 0xFF),
            (rgb and 0xFF)
        )
    }

    /**
     * Both adapters use this holder, and each fills only its own field.
     */
    @WemeetModule(name = "app")
    private class ViewHolder {
        var thicknessView: ThicknessChooseView? = null
        var colorView: ImageView? = null
    }

    @WemeetModule(name = "app")
    inner class BrushThicknessAdapter : BaseAdapter() {
        override fun getCount(): Int {
            // Returning zero before the list is assigned keeps the grid from reading an
            // uninitialized list.
            return if (::brushThicknessDataList.isInitialized) brushThicknessDataList.size else 0
        }

        override fun getItem(position: Int): Any {
            return brushThicknessDataList.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val contentView: View
            // A new cell stores its holder in its tag, and a recycled cell gets the holder back
            // from that tag.
            if (convertView == null) {
                val thicknessView = LayoutInflater.from(context)
                    .inflate(R.layout.wm_item_white_board_thickness, parent, false)
                holder = ViewHolder()
                holder.thicknessView =
                    thicknessView.findViewById<View>(R.id.ivWhiteBoardThicknessChose) as ThicknessChooseView
                holder.thicknessView?.initColor(
                    Color.BLACK, ContextCompat.getColor(
                        context, R.color.wm_white_board_brush_thickness_chose_color
                    )
                )
                // The preview's thickness comes from BRUSH_THICKNESS_ARR by position, not from the
                // bean, and is set only when the cell is first inflated.
                holder.thicknessView?.setThickness(BRUSH_THICKNESS_ARR[position])
                thicknessView.tag = holder
                contentView = thicknessView
            } else {
                contentView = convertView
                holder = convertView.tag as ViewHolder
            }
            val item = getItem(position) as BrushThicknessBean
            // Selection is applied again on every bind, because a recycled cell still shows its
            // old state.
            holder.thicknessView?.choseState = item.selected
            return contentView
        }
    }

    @WemeetModule(name = "app")
    inner class BrushColorAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return if (::brushColorDataList.isInitialized) brushColorDataList.size else 0
        }

        override fun getItem(position: Int): Any {
            return brushColorDataList.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val contentView: View
            if (convertView == null) {
                val colorView = LayoutInflater.from(context)
                    .inflate(R.layout.wm_item_white_board_color, parent, false)
                holder = ViewHolder()
                holder.colorView = colorView.findViewById(R.id.ivWhiteBoardColorChose)
                colorView.tag = holder
                contentView = colorView
            } else {
                contentView = convertView
                holder = convertView.tag as ViewHolder
            }
            val item = getItem(position) as BrushColorBean
            // White uses its own drawable resource; other colors tint the cell's current drawable.
            if (item.color == RGB_WHITE) {
                holder.colorView?.setImageResource(R.drawable.wm_shape_white_board_color_bg_white)
            } else {
                // mutate() gives this cell its own drawable state, so tinting it does not change
                // other cells that load the same resource.
                val drawable = holder.colorView?.drawable?.mutate()
                if (drawable is GradientDrawable) {
                    drawable.setColor(getArgb(item.color))
                }
            }
            // The selected cell shows the selection background, and every other cell has its
            // background cleared.
            if (item.selected) {
                holder.colorView?.setBackgroundResource(R.drawable.wm_shape_white_board_color_selected)
            } else {
                holder.colorView?.background = null
            }
            return contentView
        }
    }

    @WemeetModule(name = "app")
    companion object {
        /**
         * Matched against bean colors, which hold 0xRRGGBB values with no alpha.
         */
        private const val RGB_WHITE = 0xFFFFFF
        private val BRUSH_THICKNESS_ARR = intArrayOf(3, 6, 9, 12, 15)
    }

    /**
     * Needed after assigning or changing either list, because nothing else notifies the adapters.
     */
    fun refreshUI() {
        mBrushThicknessAdapter.notifyDataSetChanged()
        mBrushColorAdapter.notifyDataSetChanged()
    }
}
