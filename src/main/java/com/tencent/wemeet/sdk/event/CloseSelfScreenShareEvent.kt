package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 关闭自己的共享事件
 */
@WemeetModule(name = "app")
public class CloseSelfScreenShareEvent
