package com.tencent.wemeet.sdk.appcommon.mvvm.annotation

/**
 * searchSupers: the @VMProperty methods of the view's superclasses are bound as well.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class VMBindingOptions(val searchSupers: Boolean = false)
