/*
 * Feeds a ViewPager one page per MenuViewHandler, so the page count is the size of the handler
 * list. instantiateItem puts the handler's onCreateView result into the container and returns a
 * view from the same handler as the page key; destroyItem removes the handler's view by position.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet2.MenuViewHandler

@WemeetModule(name = "app")
class SheetViewPagerAdapter(private val mMenuListViewHandlers: List<MenuViewHandler>) :
    PagerAdapter() {
    override fun getCount() = mMenuListViewHandlers.size

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(mMenuListViewHandlers[position].onCreateView(container))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        container.addView(mMenuListViewHandlers[position].onCreateView(container))
        return mMenuListViewHandlers[position].onCreateView(container)
    }

    /**
     * This is a reference comparison, so a page matches only when the key that instantiateItem
     * returned is the page view object itself.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
