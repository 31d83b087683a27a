package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 获取到邀请信息
 */
@WemeetModule(name = "app")
class SendWeChatMiniProgramInviteEvent(var value: Variant.Map)
