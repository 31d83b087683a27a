package com.tencent.wemeet.sdk.appcommon.modularization.internal

/**
 * Runtime retention lets getModuleName read the annotation through reflection.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class WemeetModule(val name: String) {
    companion object {
        // Classes without the annotation belong to the "app" module
        fun getModuleName(clazz: Class<*>): String = clazz.getAnnotation(WemeetModule::class.java)?.name ?: "app"
    }
}
