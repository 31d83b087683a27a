/*
 * Property handler that ignores every change; the sharing view model binds it to its "other" share
 * property so updates to that property do nothing.
 */
package com.tencent.wemeet.sdk.sharing.viewmodel

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class NoOpMapPropHandler6 internal constructor() : StatefulViewModel.MapPropChangedHandler {
    override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) {
        // NoOps.
    }
}
