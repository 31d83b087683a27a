/*
 * Finds the annotated handler methods of a view by reflection and registers one property-change
 * handler per method with the view model; each handler converts the raw Variant values to the
 * method's parameter types and invokes it. process walks the class chain and picks the methods,
 * bind chooses the handler kind by the first parameter type, and convert supplies defaults for
 * null values.
 */
package com.tencent.wemeet.sdk.appcommon.mvvm.annotation

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Binds every @VMProperty method of a view to its view model: the method is called with the
 * property's value, converted to the method's parameter type (one parameter: the new value; two:
 * new and old value).
 */
object StatefulViewAnnotationProcessor {

    fun process(view: Any, viewModel: StatefulViewModel) {
        var clazz: Class<*>? = view.javaClass
        // Only the view's own class decides whether superclasses are searched; a VMBindingOptions
        // on a superclass is not read.
        val searchSupers = clazz!!.getAnnotation(VMBindingOptions::class.java)?.searchSupers ?: false
        val seen = HashSet<String>()
        // Goes from the view's class upward, subclass first, so the subclass's version of a method
        // is the one that reaches seen and gets bound.
        while (clazz != null && clazz != Any::class.java) {
            for (method in clazz.declaredMethods) {
                val property = method.getAnnotation(VMProperty::class.java) ?: continue
                // an override already bound in a subclass is not bound twice
                if (!seen.add(method.name + method.parameterTypes.joinToString())) continue
                // Lets private and protected handler methods be invoked.
                method.isAccessible = true
                bind(view, viewModel, property.name, method)
            }
            if (!searchSupers) break
            clazz = clazz.superclass
        }
    }

    private fun bind(view: Any, viewModel: StatefulViewModel, prop: Int, method: Method) {
        val types = method.parameterTypes
        val two = types.size == 2
        fun call(newValue: Any?, oldValue: Any?) {
            try {
                when (types.size) {
                    0 -> method.invoke(view)
                    2 -> method.invoke(view, newValue, oldValue)
                    else -> method.invoke(view, newValue)
                }
            } catch (e: InvocationTargetException) {
                // Rethrows the handler's own exception rather than the reflection wrapper, so
                // failures inside a view method surface unchanged.
                throw e.targetException
            }
        }
        // Map, List and Variant parameters receive the values as they are; any other first
        // parameter type goes through convert, and the old value is converted only for a
        // two-parameter method, otherwise it is passed as null and dropped by call.
        when (types.getOrNull(0)) {
            // a handler without parameters only hears that the property changed
            null -> viewModel.bindProp(prop) { _: Variant, _: Variant -> call(null, null) }
            Variant.Map::class.java -> viewModel.bindProp(prop, object : StatefulViewModel.MapPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.Map, oldValue: Variant.Map) = call(newValue, oldValue)
            })
            Variant.List::class.java -> viewModel.bindProp(prop, object : StatefulViewModel.ListPropChangedHandler {
                override fun handlePropChanged(newValue: Variant.List, oldValue: Variant.List) = call(newValue, oldValue)
            })
            Variant::class.java -> viewModel.bindProp(prop) { newValue: Variant, oldValue: Variant -> call(newValue, oldValue) }
            else -> viewModel.bindProp(prop) { newValue: Variant, oldValue: Variant ->
                call(convert(newValue, types[0]), if (two) convert(oldValue, types[1]) else null)
            }
        }
    }

    private fun convert(v: Variant, type: Class<*>): Any? = when (type) {
        // A null Variant becomes the type's empty value instead of being converted: "" for String,
        // false, 0, 0L, 0.0 or 0f; for example a TYPE_NULL value bound to an Int parameter arrives
        // as 0.
        String::class.java -> if (v.type() == Variant.TYPE_NULL) "" else v.asString()
        java.lang.Boolean.TYPE, java.lang.Boolean::class.java -> v.type() != Variant.TYPE_NULL && v.asBoolean()
        Integer.TYPE, Integer::class.java -> if (v.type() == Variant.TYPE_NULL) 0 else v.asInt()
        // An int-typed Variant is read with asInt and widened, so a Long handler also accepts int
        // values; other types go through asInteger.
        java.lang.Long.TYPE, java.lang.Long::class.java -> when (v.type()) { Variant.TYPE_NULL -> 0L; Variant.TYPE_INT -> v.asInt().toLong(); else -> v.asInteger() }
        java.lang.Double.TYPE, java.lang.Double::class.java -> if (v.type() == Variant.TYPE_NULL) 0.0 else v.asDouble()
        java.lang.Float.TYPE, java.lang.Float::class.java -> if (v.type() == Variant.TYPE_NULL) 0f else v.asDouble().toFloat()
        Variant.Primitive::class.java -> v.asPrimitive()
        else -> v
    }
}
