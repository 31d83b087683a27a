package com.tencent.wemeet.sdk.base.widget

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 通用指示器数据类
 * @param totalPages 总页数
 * @param currentPage 当前页数
 */
@WemeetModule(name = "app")
data class IndicatorData(var totalPages: Int, var currentPage: Int)
