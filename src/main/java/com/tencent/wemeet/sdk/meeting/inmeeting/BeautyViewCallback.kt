/*
 * Hooks for beauty-view updates. Every method has an empty default body, so an implementer
 * overrides only the updates it handles.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface BeautyViewCallback {

    fun handleCameraUpdate(cameraID: String) {
    }

    fun handleBeautyLevelUpdate(level: Int) {
    }

    fun handleHorizSwitchUpdate(enabled: Boolean) {
    }

    fun handleBackgroundBlurUpdate(isChecked: Boolean) {
    }
}
