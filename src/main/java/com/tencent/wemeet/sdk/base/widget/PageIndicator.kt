/*
 * Contract for views that display paging state from IndicatorData.
 */
package com.tencent.wemeet.sdk.base.widget

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface PageIndicator {
    fun update(data: IndicatorData)
}
