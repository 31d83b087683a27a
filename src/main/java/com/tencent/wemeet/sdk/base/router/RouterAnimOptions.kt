/*
 * Class annotation kept at runtime so it can be read by reflection, carrying enter and exit
 * animation resource ids and a scene-transition flag; the zero defaults are never valid Android
 * resource ids.
 */
package com.tencent.wemeet.sdk.base.router

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@WemeetModule(name = "app")
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RouterAnimOptions(
    val enterAnimRes: Int = 0,
    val exitAnimRes: Int = 0,
    val sceneTransition: Boolean = false,
)
