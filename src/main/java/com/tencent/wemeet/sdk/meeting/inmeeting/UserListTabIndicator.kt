/*
 * Builds equal-width TextView tabs from a list of titles and keeps them in mTabs so a title can
 * later be changed by index. A tap only reports the tab's index to the listener; the bold,
 * coloured highlight does not move until initTabs is called again.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * The "in meeting / waiting room" tab strip above the member lists. The selected tab is bold and
 * coloured; a tap on any tab is reported with its index.
 */
@WemeetModule(name = "app")
class UserListTabIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    @WemeetModule(name = "app")
    interface ITabClickListener {
        fun onTabClick(idx: Int)
    }

    private val mTabs = ArrayList<TextView>()

    init {
        orientation = HORIZONTAL
    }

    fun initTabs(titles: List<String>, selectedIndex: Int, listener: ITabClickListener) {
        // Clearing both the views and the list keeps mTabs indices equal to the title indices.
        removeAllViews()
        mTabs.clear()
        titles.forEachIndexed { idx, title ->
            val tab = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                // An index outside the titles leaves every tab unselected.
                val selected = idx == selectedIndex
                typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                setTextColor(ContextCompat.getColor(context, if (selected) R.color.wm_b3 else R.color.wm_k6))
                setOnClickListener { listener.onTabClick(idx) }
            }
            mTabs.add(tab)
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    fun updateTabTitle(idx: Int, title: String) {
        // An index with no tab is ignored.
        mTabs.getOrNull(idx)?.text = title
    }
}
