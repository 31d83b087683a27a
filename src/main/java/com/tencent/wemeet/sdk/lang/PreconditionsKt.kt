package com.tencent.wemeet.sdk.lang

/**
 * check用
 */
fun debugCheck(value: () -> Boolean) {
}

/**
 * check用
 */
fun debugCheck(value: Boolean) {
}

/**
 * check用
 */
fun debugCheck(value: Boolean, lazyMessage: () -> String) {
}
