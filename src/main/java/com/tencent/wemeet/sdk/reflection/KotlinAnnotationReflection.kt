/*
 * Finds, by reflection, the properties of one class that carry a given annotation, and caches the
 * result per class and annotation pair in a static cache shared by all instances. The scan picks
 * declared methods named <property>$annotations that bear the annotation. It then resolves a
 * public get<Name> getter and, using the getter's return type, an optional public set<Name>
 * setter.
 */
package com.tencent.wemeet.sdk.reflection

import com.tencent.wemeet.ktextensions.isPublic
import java.lang.reflect.Method

class KotlinAnnotationReflection<T, A : Annotation>(
    private val clazz: Class<T>,
    private val annotationClass: Class<A>,
) {
    companion object {
        private val propertiesCache = PropertiesCache()
        private const val annotationPostfix = "\$annotations"
    }

    /**
     * The first call for a pair scans the class. Later calls return the same cached list instance,
     * so any change a caller makes to it is seen by every later caller.
     */
    fun findPropertiesWithAnnotation(): AnnotatedKotlinProperties<T, A> {
        val cached = propertiesCache.get(clazz, annotationClass)
        if (cached != null) {
            return cached
        }
        val found = findPropertiesWithAnnotationInternal()
        propertiesCache.put(clazz, annotationClass, found)
        return found
    }

    private fun findPropertiesWithAnnotationInternal(): AnnotatedKotlinProperties<T, A> {
        val properties = AnnotatedKotlinProperties<T, A>()

        // 在修饰后注解名称会带有$annotations后缀
        val annotatedMethodNames = clazz.declaredMethods
            .filter { it.name.endsWith(annotationPostfix) }
            .filter { it.isAnnotationPresent(annotationClass) }

        for (methodName in annotatedMethodNames) {
            val annotation = methodName.getAnnotation(annotationClass) ?: continue
            // Strips the suffix, e.g. "count$annotations" gives "count", which leads to "getCount"
            // and "setCount".
            val propertyName = methodName.name.substring(0, methodName.name.length - annotationPostfix.length)

            // Only declared methods are searched, so inherited getters are not found. A missing
            // getter throws NoSuchMethodException out of findPropertiesWithAnnotation, and a
            // failed isPublic check throws IllegalStateException.
            val getter = findGetter(propertyName)
            val returnType = getter.returnType
            val setter = findSetter(propertyName, returnType)

            properties.add(
                AnnotatedKotlinProperty(
                    propertyName,
                    annotation,
                    getter,
                    setter
                )
            )
        }

        return properties
    }

    private fun findGetter(propertyName: String): Method {
        // Kotlin中默认使用get前缀
        val getterName = "get${propertyName.capitalize()}"
        return clazz.getDeclaredMethod(getterName).apply {
            check(isPublic())
        }
    }

    /**
     * The parameter type must exactly equal the getter's return type. A missing setter returns
     * null, which makes the property read-only. A setter that fails the isPublic check still
     * throws IllegalStateException.
     */
    private fun findSetter(propertyName: String, propertyType: Class<*>): Method? {
        // Kotlin中默认使用set前缀
        val setterName = "set${propertyName.capitalize()}"
        return try {
            clazz.getDeclaredMethod(setterName, propertyType).apply {
                check(isPublic())
            }
        } catch (ex: NoSuchMethodException) {
            // Kotlin中val对应的属性是没有setter的，这里返回null
            null
        }
    }
}
