package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 展示搜索输入事件
 */
@WemeetModule(name = "app")
class ShowSearchInput
