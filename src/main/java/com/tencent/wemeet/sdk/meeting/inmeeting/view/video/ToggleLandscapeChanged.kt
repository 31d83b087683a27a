/*
 * Immutable value holding a single flag, isLandscape, compared by value.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
data class ToggleLandscapeChanged(val isLandscape: Boolean)
