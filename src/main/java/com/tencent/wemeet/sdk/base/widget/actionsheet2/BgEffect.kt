/*
 * A background effect on a view within a container, exposing a float value.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet2

import android.view.View
import android.view.ViewGroup

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface BgEffect {
    fun effect(vp: ViewGroup?, view: View?)
    val value: Float

}
