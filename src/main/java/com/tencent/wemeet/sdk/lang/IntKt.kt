/*
 * True when this Int and flag share any set bit, so 6.hasFlag(2) is true and any value with flag 0
 * is false.
 */
package com.tencent.wemeet.sdk.lang

fun Int.hasFlag(flag: Int) = and(flag) != 0
