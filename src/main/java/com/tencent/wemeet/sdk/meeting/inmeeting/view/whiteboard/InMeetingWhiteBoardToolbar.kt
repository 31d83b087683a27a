/*
 * Builds a row of equally wide toolbar buttons and shows a bubble window for choosing brush color
 * and thickness. Each button is identified by its Int tag, which is its item index. Clicks forward
 * that index to the callback, and highlighting changes only when updateItemSelectStatus is called.
 * That call also records which button the bubble's arrow points at. showBrushBubbleWindow builds
 * the bubble's data the first time and afterwards only updates selected flags. Each layout pass
 * re-aims the arrow while the bubble is visible, and the landscape and portrait modes change the
 * row's background, top line and size.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.setTopCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DimenUtil

import java.util.ArrayList

@WemeetModule(name = "app")
class InMeetingWhiteBoardToolbar : FrameLayout,
    android.view.View.OnClickListener {
    /**
     * Holds the index last passed as selected to updateItemSelectStatus; -1 matches no button
     * until then. createOrRefreshButton reads it so that a rebuilt button keeps its highlight.
     */
    private var lastSelectItemId = -1

    /**
     * The three constructors do not chain to one another, so each one inflates the same toolbar
     * layout into this frame itself.
     */
    constructor(context: Context) : super(context) {
        inflate(
            getContext(),
            R.layout.wm_panel_in_meeting_cooperation_toolbar,
            this
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(
            getContext(),
            R.layout.wm_panel_in_meeting_cooperation_toolbar,
            this
        )
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(
            getContext(),
            R.layout.wm_panel_in_meeting_cooperation_toolbar,
            this
        )
    }

    fun createOrRefreshButton(
        itemIndex: Int,
        itemText: String,
        btnConfig: ButtonConfig,
    ) {
        val layoutRoot: LinearLayout = findViewById(R.id.layoutRoot)
        layoutRoot.run {
            // create button
            var button = getToolBarButton(itemIndex)
            if (button == null) {
                button = Button(context).apply {
                    // Width 0 with weight 1 splits the row equally among the weighted children;
                    // with four buttons, each gets a quarter of the width.
                    this@run.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                    })
                }
            }

            // This tag is the key that getToolBarButton, onClick and updateItemSelectStatus all
            // match on.
            button.tag = itemIndex
            button.text = itemText
            button.background = null
            button.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DimenUtil.dp2px(R.dimen.wm_textSize10dp).toFloat()
            )
            // Restores the selected look if this index was the last one selected; for example, a
            // refreshed button 2 stays highlighted after updateItemSelectStatus(2, 0).
            updateButtonUI(button, lastSelectItemId == itemIndex)
            button.setTopCompoundDrawablesWithIntrinsicBounds(btnConfig.drawableRes)
            button.setOnClickListener(this@InMeetingWhiteBoardToolbar)
            button.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Scans layoutRoot's children in order and returns the first Button whose tag equals
     * itemIndex, or null when none matches, as for -1.
     */
    fun getToolBarButton(itemIndex: Int): Button? {
        val layoutRoot: LinearLayout = findViewById(R.id.layoutRoot)
        layoutRoot.run {
            val childCount: Int = childCount
            for (i in 0 until childCount) {
                val childView: View = getChildAt(i)
                if (childView is Button && childView.tag == itemIndex) {
                    return childView
                }
            }
        }
        return null
    }

    /**
     * A selected button gets the selected state and the selected color resource; any other button
     * gets black text.
     */
    private fun updateButtonUI(btnView: Button, itemSelected: Boolean) {
        btnView.isSelected = itemSelected
        btnView.setTextColor(
            if (itemSelected) ContextCompat.getColor(
                context,
                R.color.wm_white_board_tool_selected_color
            ) else Color.BLACK
        )
    }

    override fun onClick(v: View?) {
        // Only views with an Int tag are forwarded. The toolbar does not change any highlight on
        // click; it waits for updateItemSelectStatus.
        if (v?.tag is Int) {
            val itemIndex = v.tag as Int
            onItemClickCallback?.onCooperationToolbarItemClick(itemIndex)
        }
    }

    /**
     * Changes only the two named buttons: updateItemSelectStatus(2, 0) highlights button 2, clears
     * button 0 and leaves button 1 as it was. An unSelectItemId that matches no tag just leaves
     * that part out.
     */
    fun updateItemSelectStatus(selectItemId: Int, unSelectItemId: Int) {
        lastSelectItemId = selectItemId
        val layoutRoot: LinearLayout? = findViewById(R.id.layoutRoot)
        layoutRoot?.run {
            if ("publish_release" != "publish_release") WeMeetLog.d(
                "Log",
                "updateItemSelectStatus:$selectItemId, $unSelectItemId, $childCount"
            )
            val childCount: Int = childCount
            for (i in 0 until childCount) {
                val childView: View = getChildAt(i)
                val tag = childView.tag
                // Children without an Int tag are skipped and keep their current look.
                if (tag !is Int) {
                    continue
                }
                if (tag == selectItemId) {
                    if ("publish_release" != "publish_release") WeMeetLog.d("Log","setupBtnDrawable:$tag, true")
                    updateButtonUI(childView as Button, true)
                } else if (tag == unSelectItemId) {
                    if ("publish_release" != "publish_release") WeMeetLog.d("Log","setupBtnDrawable:$tag, false")
                    updateButtonUI(childView as Button, false)
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-aims the bubble's arrow after each layout pass, when the button positions are up to
        // date.
        updateBubbleWindowArrow()
    }

    /**
     * Returns false when there is no bubble window or when it is invisible or gone.
     */
    fun isShowBubbleWindow(): Boolean {
        val bubbleWindow: BrushBubbleWindow? = findViewById(R.id.bubbleWindow)
        return (bubbleWindow != null && bubbleWindow.getVisibility() == View.VISIBLE
                )
    }

    /**
     * Hides the window first, so it reappears only after its data and callback are set; with show
     * false it simply stays hidden.
     */
    fun showBrushBubbleWindow(show: Boolean, colorList: Variant.List, thicknessList: Variant.List) {
        val bubbleWindow: BrushBubbleWindow? = findViewById(R.id.bubbleWindow)
        bubbleWindow?.setVisibility(INVISIBLE)
        if (show) {
            if (!findViewById<BrushBubbleWindow>(R.id.bubbleWindow).hasInit) {
                // On first display, beans are built from each map's "color_int" or "thickness" and
                // "selected" entries, in list order.
                val brushColorList: MutableList<BrushColorBean> = ArrayList()
                val brushThicknessList: MutableList<BrushThicknessBean> = ArrayList()
                val size = colorList.sizeDeprecated()
                for (i in 0 until size) {
                    val colorInfo = colorList.get(i).asMap()
                    val colorInt: Int = colorInfo.getInt("color_int")
                    val selected = colorInfo.getBoolean("selected")
                    brushColorList.add(BrushColorBean(colorInt, selected))
                }
                val size2 = thicknessList.sizeDeprecated()
                for (i in 0 until size2) {
                    val thicknessInfo = thicknessList.get(i).asMap()
                    val thicknessInt: Int = thicknessInfo.getInt("thickness")
                    val selected = thicknessInfo.getBoolean("selected")
                    brushThicknessList.add(BrushThicknessBean(thicknessInt, selected))
                }
                findViewById<BrushBubbleWindow>(R.id.bubbleWindow)?.let {
                    it.brushColorDataList = brushColorList }
                findViewById<BrushBubbleWindow>(R.id.bubbleWindow)?.let {
                    it.brushThicknessDataList = brushThicknessList }
            } else {
                // On later displays the existing beans are kept and only their selected flags are
                // copied, matching incoming entry i to stored entry i. This means the stored lists
                // must have at least as many entries as the incoming ones, in the same order. The
                // mutable copy is never assigned back to the window.
                val brushColorList: MutableList<BrushColorBean> =
                    findViewById<BrushBubbleWindow>(R.id.bubbleWindow)?.brushColorDataList?.toMutableList() ?: arrayListOf()
                val brushThicknessList: MutableList<BrushThicknessBean> =
                    findViewById<BrushBubbleWindow>(R.id.bubbleWindow)?.brushThicknessDataList?.toMutableList() ?: arrayListOf()
                val size = colorList.sizeDeprecated()
                for (i in 0 until size) {
                    val colorInfo = colorList.get(i).asMap()
                    val selected = colorInfo.getBoolean("selected")
                    brushColorList.get(i).selected = selected
                }
                val size2 = thicknessList.sizeDeprecated()
                for (i in 0 until size2) {
                    val thicknessInfo = thicknessList.get(i).asMap()
                    val selected = thicknessInfo.getBoolean("selected")
                    brushThicknessList.get(i).selected = selected
                }
            }
            findViewById<BrushBubbleWindow>(R.id.bubbleWindow)?.run {
                // Passes the toolbar's current callback to the bubble, so brush choices reach the
                // same listener as toolbar clicks.
                this.onItemClickCallback = this@InMeetingWhiteBoardToolbar.onItemClickCallback
                updateBubbleWindowArrow()
                this.setVisibility(VISIBLE)
                this.refreshUI()
            }
        }
    }

    private fun updateBubbleWindowArrow() {
        if (!isShowBubbleWindow()) {
            return
        }
        // The arrow follows the button of the last selected item; when no button has that tag, the
        // arrow is left where it was.
        val button: Button? = getToolBarButton(lastSelectItemId)
        val bubbleWindow: BrushBubbleWindow? = findViewById(R.id.bubbleWindow)
        bubbleWindow?.run {
            // update arrow location
            if (button != null) {
                updateBottomArrowLocation(button)
            }
        }
    }

    /**
     * In landscape, the top line is hidden but keeps its space, the row gets a drawable
     * background, and its width and height come from dimension resources.
     */
    fun changeToLandscapeMode() {
        run {
            val viewTopLine: View = findViewById(R.id.viewTopLine)
            viewTopLine.visibility = View.INVISIBLE
        }
        run {
            val layoutRoot: LinearLayout = findViewById(R.id.layoutRoot)
            layoutRoot.setBackgroundResource(R.drawable.wm_white_board_toolbar_bg)
        }
        run {
            val layoutRoot: LinearLayout = findViewById(R.id.layoutRoot)
            layoutRoot.layoutParams?.run {
                width = resources.getDimension(R.dimen.wm_white_board_toolbar_width).toInt()
                height = resources.getDimension(R.dimen.wm_white_board_toolbar_height).toInt()
            }
        }
    }

    /**
     * In portrait, the top line is shown, the background is plain white, and the row spans its
     * parent's width while keeping the same height resource.
     */
    fun changeToPortraitMode() {
        run {
            val viewTopLine: View = findViewById(R.id.viewTopLine)
            viewTopLine.visibility = View.VISIBLE
        }
        run {
            val layoutRoot: LinearLayout = findViewById(R.id.layoutRoot)
            layoutRoot.setBackgroundColor(Color.WHITE)
        }
        run {
            val layoutRoot: LinearLayout = findViewById(R.id.layoutRoot)
            layoutRoot.layoutParams?.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = resources.getDimension(R.dimen.wm_white_board_toolbar_height).toInt()
            }
        }
    }

    @WemeetModule(name = "app")
    interface OnToolbarItemClickCallback {
        fun onCooperationToolbarItemClick(itemIndex: Int)
        fun onBrushColorSelect(color: Int)
        fun onBrushThicknessSelect(thickness: Int)
    }

    /**
     * Setting the callback also hands it straight to the bubble window, instead of waiting for the
     * next showBrushBubbleWindow.
     */
    var onItemClickCallback: OnToolbarItemClickCallback? = null
        set(value) {
            field = value
            findViewById<BrushBubbleWindow>(R.id.bubbleWindow)?.onItemClickCallback = value
        }

    @WemeetModule(name = "app")
    data class ButtonConfig(val actionId: Int,
                       @DrawableRes val drawableRes: Int)
}
