/*
 * Maps the two scroll directions onto the RecyclerView orientation constants that
 * DiscreteScrollView gives its LinearLayoutManager.
 */
package com.tencent.wemeet.sdk.view.discretescrollview

import androidx.recyclerview.widget.RecyclerView

/** Scroll direction of a [DiscreteScrollView]. */
enum class DSVOrientation(internal val recyclerOrientation: Int) {
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL)
}
