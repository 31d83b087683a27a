/*
 * Lets callers write clazz.findPropertiesWithAnnotation<A>(), taking the annotation class from the
 * reified type argument.
 */
package com.tencent.wemeet.sdk.reflection

/**
 * 查找某个Class中指定注解的属性列表。
 *
 * 注意：
 * 属性包括`var`和`val`声明的属性。
 */
inline fun <T : Any, reified A : Annotation> Class<T>.findPropertiesWithAnnotation(): AnnotatedKotlinProperties<T, A> {
    val finder = KotlinAnnotationReflection(this, A::class.java)
    return finder.findPropertiesWithAnnotation()
}
