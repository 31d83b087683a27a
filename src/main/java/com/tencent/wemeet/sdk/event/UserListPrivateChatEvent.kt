package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 在会议内与某个人会话
 */
@WemeetModule(name = "app")
class UserListPrivateChatEvent(var data: Variant.Map)
