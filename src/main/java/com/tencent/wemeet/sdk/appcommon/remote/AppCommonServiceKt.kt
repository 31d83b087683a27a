/*
 * Shared registry of hosted view models keyed by id, plus the counter that issues those ids.
 */
package com.tencent.wemeet.sdk.appcommon.remote

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

private const val TAG = "AppCommonService"
internal val viewModels = ConcurrentHashMap<Int, ViewModelHolder>()
internal val viewModelIdCounter = AtomicInteger()
