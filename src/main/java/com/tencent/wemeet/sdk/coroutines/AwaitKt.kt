/*
 * Typed wrappers over the kotlinx awaitAll that wait for two or three Deferreds of different
 * types. They return the results as a Pair or Triple in argument order. If any Deferred fails,
 * awaitAll throws and no tuple is built.
 */
@file:WemeetModule(name = "app")

package com.tencent.wemeet.sdk.coroutines

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import kotlinx.coroutines.Deferred

suspend fun <T1, T2> awaitAll(
    deferred1: Deferred<T1>,
    deferred2: Deferred<T2>
): Pair<T1, T2> {
    val results = kotlinx.coroutines.awaitAll(deferred1, deferred2)
    // The casts match because awaitAll returns results in argument order.
    return Pair(results[0] as T1, results[1] as T2)
}

suspend fun <T1, T2, T3> awaitAll(
    deferred1: Deferred<T1>,
    deferred2: Deferred<T2>,
    deferred3: Deferred<T3>
): Triple<T1, T2, T3> {
    val results = kotlinx.coroutines.awaitAll(deferred1, deferred2, deferred3)
    return Triple(results[0] as T1, results[1] as T2, results[2] as T3)
}
