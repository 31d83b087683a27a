/*
 * Gives a fragment methods to add and remove visibility observers, while the implementer supplies
 * the list. The copy-on-write list lets observers be removed while it is being iterated, and add
 * does not check for duplicates.
 */
package com.tencent.wemeet.sdk.fragment

import java.util.concurrent.CopyOnWriteArrayList

interface ObservableFragment {
    fun addOnHiddenChangedObserver(observer: OnFragmentVisibilityChangedListener) {
        fragmentVisibilityChangedListeners.add(observer)
    }

    fun removeOnHiddenChangedObserver(observer: OnFragmentVisibilityChangedListener) = fragmentVisibilityChangedListeners.remove(observer)
    val fragmentVisibilityChangedListeners: CopyOnWriteArrayList<OnFragmentVisibilityChangedListener>
}
