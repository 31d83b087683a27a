/*
 * Immutable event pairing an activity name with an integer status, compared by value.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
data class WemeetActivityLifecycleEvent(val activityName: String, val status: Int)
