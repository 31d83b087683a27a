/*
 * Copies XML attribute values into a view's properties marked with @Styleable. process obtains a
 * TypedArray for the given attribute ids and default style, finds the annotated properties of
 * viewClass by reflection, and passes each one whose index has a value to setAttr. setAttr picks
 * the TypedArray getter from the property's Java type and the annotation's type code, then writes
 * the result through the property setter.
 */
package com.tencent.wemeet.sdk.uikit.util

import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.tencent.wemeet.sdk.reflection.AnnotatedKotlinProperty
import com.tencent.wemeet.sdk.reflection.KotlinAnnotationReflection

object StyleableBinding {
    private const val TAG = "Styleable"

    fun <V : View> process(
        view: V,
        viewClass: Class<V>,
        attrs: AttributeSet?,
        defAttrStyle: Int,
        attr: IntArray
    ) {
        // With no attribute set there is nothing to read, so no TypedArray is obtained.
        if (attrs == null)
            return

        val array = view.context.obtainStyledAttributes(attrs, attr, defAttrStyle, 0)

        // Process properties with `@Styleable` annotation
        KotlinAnnotationReflection(
            viewClass,
            Styleable::class.java
        ).findPropertiesWithAnnotation().forEach { prop ->
            val styleable = prop.annotation
            // An attribute absent from the XML leaves the property at its current value.
            if (array.hasValue(styleable.index)) {
                @Suppress("UNCHECKED_CAST")
                setAttr(view, styleable, array, prop as AnnotatedKotlinProperty<V, Any?, Styleable>)
            }
        }

        array.recycle()
    }

    private fun <V : View> setAttr(
        view: V,
        styleable: Styleable,
        typedArray: TypedArray,
        prop: AnnotatedKotlinProperty<V, Any?, Styleable>
    ) {
        val index = styleable.index
        val type = styleable.type

        val value: Any? = when (prop.type) {
            // Int properties need a type code; TYPE_UNKNOWN or any other code throws
            // AssertionError.
            Int::class.java -> when (type) {
                TYPE_COLOR -> typedArray.getColor(index, 0)
                TYPE_DIMEN -> typedArray.getDimensionPixelSize(index, 0)
                TYPE_INTEGER -> typedArray.getInt(index, 0)
                TYPE_REF -> typedArray.getResourceId(index, 0)
                else -> throw AssertionError()
            }
            String::class.java, CharSequence::class.java -> typedArray.getString(index)
            Float::class.java -> when (type) {
                TYPE_FLOAT -> typedArray.getFloat(index, 0f)
                TYPE_DIMEN -> typedArray.getDimension(index, 0f)
                else -> throw AssertionError()
            }
            Boolean::class.java -> typedArray.getBoolean(index, false)
            else -> throw AssertionError()
        }

        prop.set(view, value)

        // Logs the value read back through the getter after setting.
        Log.d(TAG, "apply: prop = ${prop.name}, type = ${prop.type}, value = ${prop.get(view)}")
    }
}
