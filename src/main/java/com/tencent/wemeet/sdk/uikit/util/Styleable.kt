package com.tencent.wemeet.sdk.uikit.util

import kotlin.annotation.AnnotationTarget

/**
 * Annotation indicates that this property has a corresponding [TypedArray] attr.
 *
 * @param type The type of the attr. Use TYPE_UNKNOWN if you're not sure about this.
 * @param index The index of the attr inside the corresponding [TypedArray]
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Styleable(val index: Int, val type: Int = TYPE_UNKNOWN)
