/*
 * Carries a string tag, "0" by default, for list items to extend.
 */
package com.tencent.wemeet.sdk.base.widget.list

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
open class EasyListData {

    var tag: String = "0"
}
