package com.tencent.wemeet.sdk.appcommon.modularization.internal

/**
 * Runtime retention lets getModuleName read the annotation through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class WemeetModule(val name: String) {
    companion object {
        // Classes without the annotation belong to the "app" module
        fun getModuleName(clazz: Class<*>): String = clazz.getAnnotation(WemeetModule::class.java)?.name ?: "app"
    }
}
