/*
 * Event holding the parsed link parameters as a Variant.Map in a mutable field, assigned once in
 * init.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 外链跳转参数解析成功事件
 */
@WemeetModule(name = "app")
class ExternalLinkSchemeParseSuccessfulEvent(value: Variant.Map) {
    var value: Variant.Map

    init {
        this.value = value
    }
}
