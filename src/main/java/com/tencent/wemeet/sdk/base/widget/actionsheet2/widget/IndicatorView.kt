/*
 * Page indicator bound to a ViewPager: setViewPager registers it as a page-change listener, then
 * styles the dots and draws them for the adapter's page count. On each page selection it re-reads
 * the count and current item and redraws. Fewer than two pages draw no dots.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.PageIndicatorView

@WemeetModule(name = "app")
class IndicatorView(ctx: Context, attr: AttributeSet) : PageIndicatorView(ctx, attr), ViewPager.OnPageChangeListener {

    companion object {
        const val MAX_POINT_COUNT = 6
    }

    private var mViewPager: ViewPager? = null

    fun setViewPager(viewPager: ViewPager) {
        // Fails fast because initIndicatorView reads the adapter's count through a non-null
        // assertion.
        if (viewPager.adapter == null) throw IllegalStateException("ViewPager does not have adapter instance.")
        mViewPager = viewPager
        viewPager.addOnPageChangeListener(this)
        initIndicatorView()
    }

    private fun initIndicatorView() {
        setCurrentPageDrawable(R.drawable.wm_indi_se)
        setOtherPageDrawable(R.drawable.wm_indi_unse)
        setIndicatorInfo(Variant.CREATOR.ofMap(
            "maxPagePointCount" to MAX_POINT_COUNT,
            "textColor" to "#FFF9F9F9".toColorOrDefault(),
            "backgroundColor" to "#00000000".toColorOrDefault(),
            "dotColor" to "#FFFFFFFF".toColorOrDefault()
        ))

        updateDot(mViewPager!!.adapter!!.count)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    private fun updateDot(count: Int) {
        // 少于两页时不显示指示点
        val pages = if (count < 2) 0 else count
        // A count of 1 gives setPages(0, currentItem), while a count of 5 gives setPages(5,
        // currentItem).
        setPages(pages, mViewPager!!.currentItem)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        // Re-reads the adapter count so pages added or removed since binding are reflected, and
        // uses currentItem rather than the position argument.
        updateDot(mViewPager!!.adapter!!.count)
    }
}
