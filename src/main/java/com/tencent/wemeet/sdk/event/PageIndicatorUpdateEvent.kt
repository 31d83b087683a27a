package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 页面指示器刷新
 */
@WemeetModule(name = "app")
data class PageIndicatorUpdateEvent(val pageCount: Int, val currentPage: Int = -1)
