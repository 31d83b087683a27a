package com.tencent.wemeet.sdk.view.discretescrollview.transform

import android.view.View

/**
 * Styles an item of a gallery by its distance from the centre: [position] is 0 for the centred
 * item, -1 / 1 one item before / after it.
 */
interface DiscreteScrollItemTransformer {
    fun transformItem(item: View, position: Float)
}
