/*
 * PagerAdapter that makes a fixed list of views look endless: it reports Integer.MAX_VALUE pages
 * and maps each position onto the list by modulo, reattaching the same view objects.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.guestguide

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(
    name = "app"
)
class GuestGuideImageViewPager(private val mViewList: List<View>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return Integer.MAX_VALUE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With three views, position 5 maps to index 2.
        val view = mViewList[position % mViewList.size]
        container.removeView(view)
        container.addView(view)
        return view
    }

    // Pages are reused cyclically, so nothing is removed here
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}

    companion object {
        const val TAG = "GuestGuideImageViewPager"
    }
}
