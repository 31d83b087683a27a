package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 显示普通搜索视图事件
 */
@WemeetModule(name = "app")
class ShowNormalSearchVIewEvent
