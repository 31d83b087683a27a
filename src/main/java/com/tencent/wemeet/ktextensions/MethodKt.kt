/*
 * Tells whether a reflected method carries the public modifier.
 */
package com.tencent.wemeet.ktextensions

import java.lang.reflect.Method
import java.lang.reflect.Modifier

fun Method.isPublic(): Boolean {
    return Modifier.isPublic(this.modifiers)
}
