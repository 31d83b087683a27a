package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 选择联系人事件
 */
@WemeetModule(name = "app")
class SelectContactsEvent(var contacts: Variant.Map)
