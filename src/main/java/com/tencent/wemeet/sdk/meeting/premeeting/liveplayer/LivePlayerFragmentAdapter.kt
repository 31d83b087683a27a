/*
 * Serves pager pages by index from the fragment list. The list must be non-null whenever pages are
 * requested, because both methods force-unwrap it and a null list throws NullPointerException.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class LivePlayerFragmentAdapter(fm: FragmentManager, private var fragmentList: List<out Fragment>?) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return fragmentList!!.size
    }
}
