/*
 * Hosts both a dot and a text page indicator inflated from wm_page_indicator, and shows only one
 * of them depending on the page count. setIndicatorInfo sets the page-count limit and the text
 * indicator's colors. setPages records the state in one shared IndicatorData and, in a posted
 * block, hides one indicator and feeds the other. The drawable setters pass straight through to
 * the dot indicator.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule("app")
open class PageIndicatorView(ctx: Context, attr: AttributeSet) : FrameLayout(ctx, attr) {
    private val mData = IndicatorData(0, 0)
    /**
     * Largest page count that is still shown as dots. With the default of 1, any count above 1
     * switches to text.
     */
    private var maxPointerPages = 1

    init {
        inflate(ctx, R.layout.wm_page_indicator, this)
    }

    fun setIndicatorInfo(params:Variant.Map){
        maxPointerPages = params.get("maxPagePointCount").asInt()
        findViewById<PageIndicatorTextView>(R.id.pageTextView).initColors(params)
    }

    val pageCount: Int get() = mData.totalPages
    val currentPage: Int get() = mData.currentPage

    fun setPages(pages: Int, currentPage: Int = 0) {
        mData.totalPages = pages
        mData.currentPage = currentPage
        // The choice and the update run later in a posted block, so they read maxPointerPages and
        // mData as they stand when the block runs, not as they were when setPages was called.
        post {
            // Too many pages for dots: fall back to the text indicator
            val indicator: PageIndicator = if (maxPointerPages < pages) {
                findViewById<PageIndicatorDotView>(R.id.pageDotView).visibility = View.GONE
                findViewById<PageIndicatorTextView>(R.id.pageTextView)
            } else {
                findViewById<PageIndicatorTextView>(R.id.pageTextView).visibility = View.GONE
                findViewById<PageIndicatorDotView>(R.id.pageDotView)
            }
            (indicator as View).visibility = View.VISIBLE
            // The same mData object is passed on every call.
            indicator.update(mData)
        }
    }

    fun setCurrentPageDrawable(drawableId: Int) {
        findViewById<PageIndicatorDotView>(R.id.pageDotView).setCurrentPageDrawable(drawableId)
    }

    fun setOtherPageDrawable(drawableId: Int) {
        findViewById<PageIndicatorDotView>(R.id.pageDotView).setOtherPageDrawable(drawableId)
    }

}
