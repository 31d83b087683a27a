package com.tencent.wemeet.sdk.appcommon.mvvm.annotation

/**
 * Marks a view method that receives the value of view-model property [name]; bound by
 * [StatefulViewAnnotationProcessor] when the view model is created.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class VMProperty(val name: Int)
