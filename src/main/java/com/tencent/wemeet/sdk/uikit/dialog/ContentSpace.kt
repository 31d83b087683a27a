/*
 * Marker annotation kept at runtime, so it can be read through reflection.
 */
package com.tencent.wemeet.sdk.uikit.dialog

@Retention(AnnotationRetention.RUNTIME)
annotation class ContentSpace
